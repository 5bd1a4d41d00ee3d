package demo.pixlpark.mylibrary.Models.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news item of the chosen city. The text is Markdown; the date is ISO, cut at the 'T' for
 * display.
 */
public class News {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("createdDate")
    @Expose
    private String createdDate;

    /**
     * No setters exist, so only Gson fills these, and each may be null.
     */
    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * Returned uncut. The part from 'T' on is dropped only when the date is displayed.
     */
    public String getCreatedDate() {
        return createdDate;
    }
}
