/*
 * Holds the strings of a confirmation step. Gson fills each field from the JSON key named in its
 * @SerializedName, and a key absent from the input leaves its field null. The getters and setters
 * only read and write the fields, and Gson writes the fields directly, not through the setters.
 */
package demo.pixlpark.mylibrary.Models.config.localization.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Confirmation {

    @SerializedName("confirmTitle")
    @Expose
    private String confirmTitle;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("registerButton")
    @Expose
    private String registerButton;
    @SerializedName("authButton")
    @Expose
    private String authButton;
    @SerializedName("orderButton")
    @Expose
    private String orderButton;
    /**
     * The JSON key has a trailing underscore, so only description_ in the input reaches this field
     * and a plain description key is ignored. Renaming the Java field does not change the key.
     */
    @SerializedName("description_")
    @Expose
    private String description;

    public String getConfirmTitle() {
        return confirmTitle;
    }

    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegisterButton() {
        return registerButton;
    }

    public void setRegisterButton(String registerButton) {
        this.registerButton = registerButton;
    }

    public String getAuthButton() {
        return authButton;
    }

    public void setAuthButton(String authButton) {
        this.authButton = authButton;
    }

    public String getOrderButton() {
        return orderButton;
    }

    public void setOrderButton(String orderButton) {
        this.orderButton = orderButton;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
