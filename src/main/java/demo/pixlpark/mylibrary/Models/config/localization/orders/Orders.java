/*
 * Root of the orders-screen localization. Gson maps six plain strings and three nested objects
 * (Discuss, Item and this package's Dialog) from one JSON object, so a single parse fills the
 * whole tree. A nested object is null whenever its key is absent. Callers should therefore check
 * getDiscuss(), getItem() or getDialog() for null before reading through them. toString descends
 * into the nested objects through their own toString methods.
 */
package demo.pixlpark.mylibrary.Models.config.localization.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 POJO which contains the localization for the orders screens
 */
public class Orders {


    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("emptyActive")
    private String emptyActive;


    @Expose
    @SerializedName("historyTitle")
    private String historyTitle;

    @Expose
    @SerializedName("emptyCompleted")
    private String emptyCompleted;


    /**
     * The JSON key has a trailing underscore, emptyAll_, but the field and its accessors do not.
     * Configs must use the underscored key, or this field stays null.
     */
    @Expose
    @SerializedName("emptyAll_")
    private String emptyAll;

    @Expose
    @SerializedName("discussButton")
    private String discussButton;


    @Expose
    @SerializedName("discuss")
    private Discuss discuss;

    /**
     * Item has no import, so it resolves to a class in this same package.
     */
    @Expose
    @SerializedName("item")
    private Item item;


    /**
     * The type Dialog belongs to this package. It is distinct from the photo_editor Dialog
     * class, which has the same JSON key name.
     */
    @Expose
    @SerializedName("dialog")
    private Dialog dialog;





    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }



    public String getEmptyActive() {
        return emptyActive;
    }
    public void setEmptyActive(String emptyActive) {
        this.emptyActive = emptyActive;
    }


    public String getHistoryTitle() {
        return historyTitle;
    }
    public void setHistoryTitle(String historyTitle) {
        this.historyTitle = historyTitle;
    }


    public String getEmptyCompleted() {
        return emptyCompleted;
    }
    public void setEmptyCompleted(String emptyCompleted) {
        this.emptyCompleted = emptyCompleted;
    }


    public String getEmptyAll() {
        return emptyAll;
    }
    /**
     * The parameter keeps the underscored key spelling, but the value is stored in the field
     * emptyAll.
     */
    public void setEmptyAll(String emptyAll_) {
        this.emptyAll = emptyAll_;
    }


    public String getDiscussButton() {
        return discussButton;
    }

    public void setDiscussButton(String discussButton) {
        this.discussButton = discussButton;
    }


    public Discuss getDiscuss() {
        return discuss;
    }
    public void setDiscuss(Discuss discuss) {
        this.discuss = discuss;
    }


    public Item getItem() {
        return item;
    }
    public void setItem(Item item) {
        this.item = item;
    }


    public Dialog getDialog() {
        return dialog;
    }
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public String toString() {
        // Nested values are appended without quotes. Each prints as its own toString output, or as
        // null when its key was absent.
        return "Orders{" +
                "title='" + title + '\'' +
                ", emptyActive='" + emptyActive + '\'' +
                ", historyTitle='" + historyTitle + '\'' +
                ", emptyCompleted='" + emptyCompleted + '\'' +
                ", emptyAll='" + emptyAll + '\'' +
                ", discussButton='" + discussButton + '\'' +
                ", discuss=" + discuss +
                ", item=" + item +
                ", dialog=" + dialog +
                '}';
    }
}
