/*
 * Wraps the single string that Gson reads from the "securityStamp" key; it stays null when the key
 * is absent.
 */
package demo.pixlpark.mylibrary.Models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecurityStamp {


    @Expose
    @SerializedName("securityStamp")
    private String securityStamp;

    public String getSecurityStamp() {
        return securityStamp;
    }

    public void setSecurityStamp(String securityStamp) {
        this.securityStamp = securityStamp;
    }
}
