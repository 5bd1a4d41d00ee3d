package demo.pixlpark.mylibrary.Models.docs_photos.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of file extensions a document product accepts, e.g. ["pdf"] or ["doc", "docx"].
 */
public class AllowedFileFormat {

    /**
     * Null, not empty, when "extensions" is absent. Callers must check before iterating.
     */
    @SerializedName("extensions")
    @Expose
    private List<String> extensions = null;

    public List<String> getExtensions() {
        return extensions;
    }

    @Override
    public String toString() {
        return "AllowedFileFormat{" +
                "extensions=" + extensions +
                '}';
    }
}
