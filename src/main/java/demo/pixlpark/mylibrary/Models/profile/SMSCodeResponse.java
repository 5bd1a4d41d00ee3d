/*
 * Holds the reply to an SMS code check: a user token, a success flag, a security stamp and an
 * error text, each mapped by Gson from the JSON key of the same name. The stamp uses the same key
 * as the SecurityStamp model.
 */
package demo.pixlpark.mylibrary.Models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A missing "isSuccess" reads as false. toString() prints the token but skips nothing, so it
 * should not go to shared logs.
 */
public class SMSCodeResponse {
    /**
     * The token and the string fields below stay null when their keys are absent, so each getter
     * can return null.
     */
    @Expose
    @SerializedName("userToken")
    private String userToken;
    @Expose
    @SerializedName("isSuccess")
    private boolean isSuccess;
    @Expose
    @SerializedName("securityStamp")
    private String securityStamp;
    /**
     * Only a string is read here; an error sent as an object or number does not fit this field.
     */
    @Expose
    @SerializedName("error")
    private String error;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }


    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getSecurityStamp() {
        return securityStamp;
    }

    public void setSecurityStamp(String securityStamp) {
        this.securityStamp = securityStamp;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "SMSCodeResponse{" +
                "isSuccess=" + isSuccess +
                ", securityStamp='" + securityStamp + '\'' +
                ", error='" + error + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
    }
}
