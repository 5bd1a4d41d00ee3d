/*
 * Holds two default note strings that Gson reads from noteAfterCategory and noteBeforeCategory. It
 * is reached through the defaults entry of Localization.
 */
package demo.pixlpark.mylibrary.Models.config.localization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Defaults {

    /**
     * Each stays null when its key is missing; no fallback text is supplied here.
     */
    @SerializedName("noteAfterCategory")
    @Expose
    private String noteAfterCategory;
    @SerializedName("noteBeforeCategory")
    @Expose
    private String noteBeforeCategory;

    public String getNoteAfterCategory() {
        return noteAfterCategory;
    }

    public void setNoteAfterCategory(String noteAfterCategory) {
        this.noteAfterCategory = noteAfterCategory;
    }

    public String getNoteBeforeCategory() {
        return noteBeforeCategory;
    }

    public void setNoteBeforeCategory(String noteBeforeCategory) {
        this.noteBeforeCategory = noteBeforeCategory;
    }

    @Override
    public String toString() {
        // Lists noteAfterCategory before noteBeforeCategory, following declaration order.
        return "Defaults{" +
                "noteAfterCategory='" + noteAfterCategory + '\'' +
                ", noteBeforeCategory='" + noteBeforeCategory + '\'' +
                '}';
    }
}
