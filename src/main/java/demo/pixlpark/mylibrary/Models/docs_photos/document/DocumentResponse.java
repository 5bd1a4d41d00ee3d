package demo.pixlpark.mylibrary.Models.docs_photos.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server answer for one uploaded document. It stays on the Document and goes back to the server
 * with it in the cart request, so the id is kept although the app does not read it.
 */
public class DocumentResponse {

    /**
     * It has no getter, but it is still written back when the Document is serialized.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * False when the key is missing. It is read through getIsUploaded(), which is named after the
     * key.
     */
    @SerializedName("isUploaded")
    @Expose
    private boolean isUploaded;
    /**
     * Pages the server counted in the file; the page range cannot go past it.
     */
    @SerializedName("pagesCount")
    @Expose
    private int pagesCount;

    public boolean getIsUploaded() {
        return isUploaded;
    }

    public int getPagesCount() {
        return pagesCount;
    }

    @Override
    public String toString() {
        return "DocumentResponse{" +
                "id=" + id +
                ", isUploaded=" + isUploaded +
                ", pagesCount=" + pagesCount +
                '}';
    }
}
