/*
 * Holds the news-screen text strings read from a JSON localization config, with Gson filling each
 * private field from the key named in its SerializedName annotation. Callers read the strings
 * through the getters. The setters store a value as given, with no checks, and toString lists all
 * five fields.
 */
package demo.pixlpark.mylibrary.Models.config.localization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class News {

    /**
     * A key missing from the JSON leaves its field null, so any getter here can return null.
     */
    @SerializedName("collaps")
    @Expose
    private String collaps;
    @SerializedName("empty")
    @Expose
    private String empty;
    @SerializedName("expand")
    @Expose
    private String expand;
    @SerializedName("refreshText")
    @Expose
    private String refreshText;
    @SerializedName("title")
    @Expose
    private String title;

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getCollaps() {
        return collaps;
    }

    public void setCollaps(String collaps) {
        this.collaps = collaps;
    }

    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRefreshText() {
        return refreshText;
    }

    public void setRefreshText(String refreshText) {
        this.refreshText = refreshText;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, and a null field shows as the
        // text null rather than throwing.
        return "News{" +
                "title='" + title + '\'' +
                ", refreshText='" + refreshText + '\'' +
                ", empty='" + empty + '\'' +
                ", expand='" + expand + '\'' +
                ", collaps='" + collaps + '\'' +
                '}';
    }
}
