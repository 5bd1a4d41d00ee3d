/*
 * Maps the cart section of the localization JSON into six strings plus a nested dialog object,
 * which Gson builds as this package's Dialog when the "dialog" key holds an object. Getters and
 * setters pass values through unchanged. toString prints the strings quoted and renders the dialog
 * through its own toString.
 */
package demo.pixlpark.mylibrary.Models.config.localization.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cart {

    /**
     * Expose only takes effect when the Gson instance excludes unannotated fields; in that case
     * any new field also needs it, or it is never read.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("okButton")
    @Expose
    private String okButton;
    /**
     * The JSON key ends in an underscore while the field and its accessors do not, so a config
     * that spells it "emptyLabel" leaves this field null.
     */
    @SerializedName("emptyLabel_")
    @Expose
    private String emptyLabel;
    @SerializedName("edit")
    @Expose
    private String edit;
    /**
     * Bound to the cart package's Dialog class, which differs from the custom editor's Dialog;
     * swapping them would lose the cart dialog keys.
     */
    @SerializedName("dialog")
    @Expose
    private Dialog dialog;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOkButton() {
        return okButton;
    }

    public void setOkButton(String okButton) {
        this.okButton = okButton;
    }

    public String getEmptyLabel() {
        return emptyLabel;
    }

    public void setEmptyLabel(String emptyLabel) {
        this.emptyLabel = emptyLabel;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String toString() {
        // Concatenating a null dialog yields the text null, so this works before the nested object
        // is set.
        return "Cart{" +
                "title='" + title + '\'' +
                ", discount='" + discount + '\'' +
                ", total='" + total + '\'' +
                ", okButton='" + okButton + '\'' +
                ", emptyLabel='" + emptyLabel + '\'' +
                ", edit='" + edit + '\'' +
                ", dialog=" + dialog +
                '}';
    }
}
