/*
 * Holds six order-discussion strings that Gson maps from JSON, one per @SerializedName key. Each
 * has a getter and a setter that store and return the value unchanged, and toString prints all six
 * for logging.
 */
package demo.pixlpark.mylibrary.Models.config.localization.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**POJO, localization strings of the order discussion*/
public class Discuss {

    @Expose
    @SerializedName("sendError")
    private String sendError;


    /**
     * Gson matches the key reapetSend exactly as spelled. The field can be renamed freely, but
     * changing the key string means existing configs no longer fill this field, which then stays
     * null.
     */
    @Expose
    @SerializedName("reapetSend")
    private String reapetSend;

    @Expose
    @SerializedName("cancelSend")
    private String cancelSend;

    @Expose
    @SerializedName("sendHint")
    private String sendHint;


    @Expose
    @SerializedName("newMessage")
    private String newMessage;

    @Expose
    @SerializedName("empty")
    private String empty;


    public String getSendError() {
        return sendError;
    }
    public void setSendError(String sendError) {
        this.sendError = sendError;
    }


    public String getReapetSend() {
        return reapetSend;
    }
    public void setReapetSend(String reapetSend) { this.reapetSend = reapetSend; }


    public String getCancelSend() {
        return cancelSend;
    }
    public void setCancelSend(String cancelSend) {
        this.cancelSend = cancelSend;
    }


    public String getSendHint() {
        return sendHint;
    }
    public void setSendHint(String sendHint) {
        this.sendHint = sendHint;
    }


    public String getNewMessage() {
        return newMessage;
    }
    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }


    public String getEmpty() {
        return empty;
    }
    public void setEmpty(String empty) {
        this.empty = empty;
    }


    @Override
    public String toString() {
        // toString wraps each value in single quotes, so a missing string prints as, for example,
        // sendError='null' rather than as an empty value.
        return "Discuss{" +
                "sendError='" + sendError + '\'' +
                ", reapetSend='" + reapetSend + '\'' +
                ", cancelSend='" + cancelSend + '\'' +
                ", sendHint='" + sendHint + '\'' +
                ", newMessage='" + newMessage + '\'' +
                ", empty='" + empty + '\'' +
                '}';
    }
}
