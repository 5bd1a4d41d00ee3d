package demo.pixlpark.mylibrary.Models.docs_photos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The uploaded file a print refers to, sent with the print as "fileInfo".
 */
public class FileInfo {

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * There is no setter, so the id given here is the one sent.
     */
    public FileInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "id=" + id +
                '}';
    }
}
