/*
 * Carries the two strings that Gson reads from the confirmButton and confirmMessage keys in the
 * dialog object nested under Profile's dialog key.
 */
package demo.pixlpark.mylibrary.Models.config.localization.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dialog {

    @SerializedName("confirmButton")
    @Expose
    private String confirmButton;
    @SerializedName("confirmMessage")
    @Expose
    private String confirmMessage;

    public String getConfirmButton() {
        return confirmButton;
    }

    public void setConfirmButton(String confirmButton) {
        this.confirmButton = confirmButton;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }

    @Override
    public String toString() {
        // Both values are quoted, so a missing key prints as 'null'. For example, confirmButton
        // "OK" and confirmMessage "Sure?" give Dialog{confirmButton='OK', confirmMessage='Sure?'},
        // and Profile.toString embeds this text.
        return "Dialog{" +
                "confirmButton='" + confirmButton + '\'' +
                ", confirmMessage='" + confirmMessage + '\'' +
                '}';
    }
}
