/*
 * Holds a list reply from the server, with its rows under the JSON key data.
 */
package lorritro.hearing.core.entity;

import java.util.List;

public class ListResponse<T> {

    public List<T> data;
}
