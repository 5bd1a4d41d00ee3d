package demo.pixlpark.mylibrary.Models.docs_photos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server answer for one uploaded photo: the file id to send with the cart item, and whether the
 * upload was accepted. A print whose response is not uploaded is sent again.
 */
public class PhotoResponse {

    /**
     * 0 when the key is missing, since an int cannot be null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * False when the key is missing, so such a print counts as not uploaded and is sent again.
     */
    @SerializedName("isUploaded")
    @Expose
    private boolean isUploaded;

    public int getId() {
        return id;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    @Override
    public String toString() {
        return "PhotoResponse{" +
                "id=" + id +
                ", isUploaded=" + isUploaded +
                '}';
    }
}
