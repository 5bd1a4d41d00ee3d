/*
 * Maps the checkout shipping texts from the localization JSON into five strings that Gson fills by
 * their SerializedName keys. Accessors pass values through unchanged, and toString prints them all
 * in declaration order.
 */
package demo.pixlpark.mylibrary.Models.config.localization.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shipping {

    /**
     * Keys here match the field names one to one, and none carries the trailing underscore used in
     * other sections.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("select")
    @Expose
    private String select;
    /**
     * Three of these keys describe an empty state. An absent key leaves its field null, and its
     * getter then returns null.
     */
    @SerializedName("emptyMessage")
    @Expose
    private String emptyMessage;
    @SerializedName("emptyBag")
    @Expose
    private String emptyBag;
    @SerializedName("emptyTitle")
    @Expose
    private String emptyTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public String getEmptyBag() {
        return emptyBag;
    }

    public void setEmptyBag(String emptyBag) {
        this.emptyBag = emptyBag;
    }

    public String getEmptyTitle() {
        return emptyTitle;
    }

    public void setEmptyTitle(String emptyTitle) {
        this.emptyTitle = emptyTitle;
    }

    @Override
    public String toString() {
        return "Shipping{" +
                "title='" + title + '\'' +
                ", select='" + select + '\'' +
                ", emptyMessage='" + emptyMessage + '\'' +
                ", emptyBag='" + emptyBag + '\'' +
                ", emptyTitle='" + emptyTitle + '\'' +
                '}';
    }
}
