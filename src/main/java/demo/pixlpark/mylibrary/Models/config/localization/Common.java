/*
 * Holds a small set of shared text strings that Gson reads from the keys yes, no, exitConfirm and
 * taxPrice, with plain accessors and a quoting toString. It is reached through the common entry of
 * Localization.
 */
package demo.pixlpark.mylibrary.Models.config.localization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Common {


    @SerializedName("yes")
    @Expose
    private String yes;
    @SerializedName("no")
    @Expose
    private String no;
    @SerializedName("exitConfirm")
    @Expose
    private String exitConfirm;

    /**
     * Declared apart from the other three strings but mapped the same way; a missing key leaves it
     * null.
     */
    @SerializedName("taxPrice")
    @Expose
    private String taxPrice;

    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }

    public String getYes() {
        return yes;
    }

    public void setYes(String yes) {
        this.yes = yes;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getExitConfirm() {
        return exitConfirm;
    }

    public void setExitConfirm(String exitConfirm) {
        this.exitConfirm = exitConfirm;
    }

    @Override
    public String toString() {
        // Prints each value in single quotes, so a null value appears as 'null'.
        return "Common{" +
                "yes='" + yes + '\'' +
                ", no='" + no + '\'' +
                ", exitConfirm='" + exitConfirm + '\'' +
                ", taxPrice='" + taxPrice + '\'' +
                '}';
    }
}
