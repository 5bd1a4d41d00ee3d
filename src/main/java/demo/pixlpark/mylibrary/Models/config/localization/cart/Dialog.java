/*
 * Holds the cart dialog's five strings, which Gson fills when it reads the "dialog" object inside
 * the cart section; Cart exposes it through getDialog. Each accessor reads or writes one field
 * with no checks. toString prints all five in declaration order.
 */
package demo.pixlpark.mylibrary.Models.config.localization.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dialog {

    /**
     * Every field stays null unless its exact key appears in the JSON object, and Gson matches the
     * key text case-sensitively.
     */
    @SerializedName("deleteDescription")
    @Expose
    private String deleteDescription;
    @SerializedName("delete")
    @Expose
    private String delete;
    @SerializedName("notFoundTitle")
    @Expose
    private String notFoundTitle;
    @SerializedName("cancel")
    @Expose
    private String cancel;
    @SerializedName("notFoundMessage")
    @Expose
    private String notFoundMessage;

    public String getDeleteDescription() {
        return deleteDescription;
    }

    public void setDeleteDescription(String deleteDescription) {
        this.deleteDescription = deleteDescription;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getNotFoundTitle() {
        return notFoundTitle;
    }

    public void setNotFoundTitle(String notFoundTitle) {
        this.notFoundTitle = notFoundTitle;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getNotFoundMessage() {
        return notFoundMessage;
    }

    public void setNotFoundMessage(String notFoundMessage) {
        this.notFoundMessage = notFoundMessage;
    }

    @Override
    public String toString() {
        // Output is wrapped as Dialog{...}, the same prefix the custom editor's Dialog prints, so
        // the prefix alone does not show which one was logged.
        return "Dialog{" +
                "deleteDescription='" + deleteDescription + '\'' +
                ", delete='" + delete + '\'' +
                ", notFoundTitle='" + notFoundTitle + '\'' +
                ", cancel='" + cancel + '\'' +
                ", notFoundMessage='" + notFoundMessage + '\'' +
                '}';
    }
}
