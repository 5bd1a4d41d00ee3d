/*
 * Holds the reply to a profile edit: a success flag and a user token, mapped by Gson from
 * "isSuccess" and "userToken".
 */
package demo.pixlpark.mylibrary.Models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileEditingResponse {



    /**
     * A primitive boolean, so a reply without this key reads as failure.
     */
    @Expose
    @SerializedName("isSuccess")
    private boolean  isSuccess;
    @Expose
    @SerializedName("userToken")
    private String  userToken;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
