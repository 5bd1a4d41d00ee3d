package demo.pixlpark.mylibrary.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app token the server issues for the public key. The time is not part of the server's JSON:
 * TokenManager stamps it when the token is stored, and the expiry check reads it.
 */
public class AppToken {

    /**
     * Null when the response lacks the "appToken" key. There is no setter, so only parsing fills
     * it.
     */
    @SerializedName("appToken")
    @Expose
    private String appToken;

    /**
     * When the token was stored, in milliseconds (System.currentTimeMillis()). 0 until stamped.
     */
    private long time;

    public String getAppToken() {
        return appToken;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
