/*
 * Holds a reply's status code and description, which stay -1 and "unKnow" until set.
 */
package lorritro.hearing.core.entity;

public class SimpleResponse {

    public int rspCode = -1;
    public String rspDesc = "unKnow";
}
