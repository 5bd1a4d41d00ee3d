/*
 * Holds four string entries that Gson reads from the JSON keys top, startScreen, filled and
 * onWhite, with plain getters and setters and a toString that quotes each value. The strings are
 * stored exactly as received and are not parsed or validated here, so any format check is left to
 * the code that uses them.
 */
package demo.pixlpark.mylibrary.Models.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Colors {
    @SerializedName("top")
    @Expose
    private String top;
    @SerializedName("startScreen")
    @Expose
    private String startScreen;
    @SerializedName("filled")
    @Expose
    private String filled;
    @SerializedName("onWhite")
    @Expose
    private String onWhite;

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getStartScreen() {
        return startScreen;
    }

    public void setStartScreen(String startScreen) {
        this.startScreen = startScreen;
    }

    public String getFilled() {
        return filled;
    }

    public void setFilled(String filled) {
        this.filled = filled;
    }

    public String getOnWhite() {
        return onWhite;
    }

    public void setOnWhite(String onWhite) {
        this.onWhite = onWhite;
    }

    @Override
    public String toString() {
        return "Colors{" +
                "top='" + top + '\'' +
                ", startScreen='" + startScreen + '\'' +
                ", filled='" + filled + '\'' +
                ", onWhite='" + onWhite + '\'' +
                '}';
    }
}
