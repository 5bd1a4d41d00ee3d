/*
 * Holds three order-dialog strings that Gson fills from the JSON keys named in each
 * @SerializedName. Plain getters and setters work on the same fields, and toString prints all
 * three for debugging.
 */
package demo.pixlpark.mylibrary.Models.config.localization.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** POJO, localization strings of the order dialogs*/
public class Dialog {


    /**
     * Gson matches on the key string, not the field name, so the key must match the incoming JSON
     * exactly. A key missing from the JSON leaves its field null, so any getter here can return
     * null.
     */
    @Expose
    @SerializedName("cancelTitle")
    private String cancelTitle;

    @Expose
    @SerializedName("errorMessage")
    private String errorMessage;

    @Expose
    @SerializedName("cancelMessage")
    private String cancelMessage;


    public String getCancelTitle() {
        return cancelTitle;
    }
    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }


    public String getErrorMessage() {
        return errorMessage;
    }
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    public String getCancelMessage() {
        return cancelMessage;
    }
    public void setCancelMessage(String cancelMessage) { this.cancelMessage = cancelMessage; }


    @Override
    public String toString() {
        return "Dialog{" +
                "cancelTitle='" + cancelTitle + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", cancelMessage='" + cancelMessage + '\'' +
                '}';
    }
}
