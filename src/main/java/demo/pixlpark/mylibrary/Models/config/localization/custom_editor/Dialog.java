/*
 * Holds the editor dialog's eight strings, which Gson fills from the "dialog" object inside the
 * custom editor section; CustomEditor exposes it through getDialog. It shares its simple name with
 * the cart's Dialog, so the imported package decides which keys a field of type Dialog reads.
 * Accessors pass values through with no checks, and toString lists all eight.
 */
package demo.pixlpark.mylibrary.Models.config.localization.custom_editor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dialog {

    /**
     * No key here carries the underscore suffix, so field and key names match one to one.
     */
    @SerializedName("pagesInterval")
    @Expose
    private String pagesInterval;
    @SerializedName("confirm")
    @Expose
    private String confirm;
    @SerializedName("allPages")
    @Expose
    private String allPages;
    /**
     * The key text must stay "allowsFormats" exactly; a differently spelled key in the config is
     * ignored and this field stays null.
     */
    @SerializedName("allowsFormats")
    @Expose
    private String allowsFormats;
    /**
     * The four delete keys are independent fields, so a JSON object that supplies only some of
     * them leaves the others null.
     */
    @SerializedName("deleteCaption")
    @Expose
    private String deleteCaption;
    @SerializedName("deleteOne")
    @Expose
    private String deleteOne;
    @SerializedName("deleteAll")
    @Expose
    private String deleteAll;
    @SerializedName("deleteCancel")
    @Expose
    private String deleteCancel;

    public String getPagesInterval() {
        return pagesInterval;
    }

    public void setPagesInterval(String pagesInterval) {
        this.pagesInterval = pagesInterval;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getAllPages() {
        return allPages;
    }

    public void setAllPages(String allPages) {
        this.allPages = allPages;
    }

    public String getAllowsFormats() {
        return allowsFormats;
    }

    public void setAllowsFormats(String allowsFormats) {
        this.allowsFormats = allowsFormats;
    }

    public String getDeleteCaption() {
        return deleteCaption;
    }

    public void setDeleteCaption(String deleteCaption) {
        this.deleteCaption = deleteCaption;
    }

    public String getDeleteOne() {
        return deleteOne;
    }

    public void setDeleteOne(String deleteOne) {
        this.deleteOne = deleteOne;
    }

    public String getDeleteAll() {
        return deleteAll;
    }

    public void setDeleteAll(String deleteAll) {
        this.deleteAll = deleteAll;
    }

    public String getDeleteCancel() {
        return deleteCancel;
    }

    public void setDeleteCancel(String deleteCancel) {
        this.deleteCancel = deleteCancel;
    }

    @Override
    public String toString() {
        // Output begins with Dialog{ just like the cart Dialog's, so the field list is what tells
        // the two apart in logs.
        return "Dialog{" +
                "pagesInterval='" + pagesInterval + '\'' +
                ", confirm='" + confirm + '\'' +
                ", allPages='" + allPages + '\'' +
                ", allowsFormats='" + allowsFormats + '\'' +
                ", deleteCaption='" + deleteCaption + '\'' +
                ", deleteOne='" + deleteOne + '\'' +
                ", deleteAll='" + deleteAll + '\'' +
                ", deleteCancel='" + deleteCancel + '\'' +
                '}';
    }
}
