/*
 * Maps a store section of JSON to five strings and one nested Dialog, which resolves to this
 * package's Dialog because no import names another. Gson fills each field from its @SerializedName
 * key and leaves absent keys null. The accessors only read and write fields.
 */
package demo.pixlpark.mylibrary.Models.config.localization.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Store {

    /**
     * The JSON key has a trailing underscore, so only costFrom_ in the input reaches this field
     * and a plain costFrom key is ignored.
     */
    @SerializedName("costFrom_")
    @Expose
    private String costFrom;
    @SerializedName("dropListHint")
    @Expose
    private String dropListHint;
    @SerializedName("emptyCategories")
    @Expose
    private String emptyCategories;
    @SerializedName("backAlert")
    @Expose
    private String backAlert;
    @SerializedName("emptyProducts")
    @Expose
    private String emptyProducts;
    /**
     * Null when the dialog key is absent or JSON null, so callers must check getDialog before
     * calling getEmptyRequired on it.
     */
    @SerializedName("dialog")
    @Expose
    private Dialog dialog;

    public String getCostFrom() {
        return costFrom;
    }

    public void setCostFrom(String costFrom) {
        this.costFrom = costFrom;
    }

    public String getDropListHint() {
        return dropListHint;
    }

    public void setDropListHint(String dropListHint) {
        this.dropListHint = dropListHint;
    }

    public String getEmptyCategories() {
        return emptyCategories;
    }

    public void setEmptyCategories(String emptyCategories) {
        this.emptyCategories = emptyCategories;
    }

    public String getBackAlert() {
        return backAlert;
    }

    public void setBackAlert(String backAlert) {
        this.backAlert = backAlert;
    }

    public String getEmptyProducts() {
        return emptyProducts;
    }

    public void setEmptyProducts(String emptyProducts) {
        this.emptyProducts = emptyProducts;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String toString() {
        // Strings are quoted, and the dialog is printed unquoted through its own toString. For
        // example, it appears as dialog=Dialog{emptyRequired='x'}, or as dialog=null when absent.
        return "Store{" +
                "costFrom='" + costFrom + '\'' +
                ", dropListHint='" + dropListHint + '\'' +
                ", emptyCategories='" + emptyCategories + '\'' +
                ", backAlert='" + backAlert + '\'' +
                ", emptyProducts='" + emptyProducts + '\'' +
                ", dialog=" + dialog +
                '}';
    }
}
