/*
 * Holds the reply to sign-in or sign-up: a success flag, a user token and an error text; toString
 * omits the error.
 */
package demo.pixlpark.mylibrary.Models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInUpResponse {


    /**
     * This is a Boolean object rather than a primitive, so a missing key makes isSuccess() return
     * null, and an if on it throws NullPointerException, unlike the primitive flags in the other
     * profile responses.
     */
    @Expose
    @SerializedName("isSuccess")
    private Boolean isSuccess;
    @Expose
    @SerializedName("userToken")
    private String  userToken;
    @Expose
    @SerializedName("error")
    private String  error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean success) {
        isSuccess = success;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }


    @Override
    public String toString() {
        return "SignInUpResponse{" +
                "isSuccess=" + isSuccess +
                ", userToken='" + userToken + '\'' +
                '}';
    }
}
