package demo.pixlpark.mylibrary.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's token: an anonymous one from /account/anonymous, replaced by the signed-in user's token
 * after a sign-in.
 */
public class UserToken {

    /**
     * Null when the response lacks the "userToken" key. The setter is the only other way to fill
     * it.
     */
    @SerializedName("userToken")
    @Expose
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
