/*
 * Generic envelope for list-style server replies: a response code, a description and a payload of
 * type T that Gson parses.
 */
package lorritro.hearing.core.entity;

import com.google.gson.annotations.SerializedName;

public class MultiResponse<T> {

    /**
     * These defaults stay in place when a reply leaves out the keys, because Gson keeps field
     * initializers for a class that has a no-arg constructor.
     */
    public int rspCode = -1;
    public String rspDesc = "unKnow";

    @SerializedName(value = "userInfo", alternate = {"accounts", "contents", "Persons", "zts", "listenTests", "myTopics",
            "replys", "papers", "questions", "deviceVolumeIOS", "noiseDeviceVolumes", "inform2Client", "exchangeFlow", "account", "user", "user2Papers"})
    public T data;

    public int getRspCode() {
        return rspCode;
    }

    public void setRspCode(int rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspDesc() {
        return rspDesc;
    }

    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
