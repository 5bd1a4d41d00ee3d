package demo.pixlpark.mylibrary.Models.docs_photos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.docs_photos.photo.PhotoEditorSettings;
import demo.pixlpark.mylibrary.Models.products.Field;

import java.util.List;

/**
 * The photo product being edited. It is made from a Product by a JSON round trip, so its keys are
 * Product's; keys it does not declare are dropped on the way.
 */
public class PhotoProductTmp {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The price is kept as the server's String and is not parsed to a number here.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Null, not empty, when the source Product has no "fields" key.
     */
    @SerializedName("fields")
    @Expose
    private List<Field> fields = null;
    /**
     * Null when the Product has no photoEditorSettings, and nothing here supplies a default.
     */
    @SerializedName("photoEditorSettings")
    @Expose
    private PhotoEditorSettings photoEditorSettings;

    /**
     * Number of photos chosen in the editor; local state only.
     */
    private int photosCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public List<Field> getFields() {
        return fields;
    }

    /**
     * Replaces the list on this copy only. The Product it was made from is unchanged.
     */
    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public PhotoEditorSettings getPhotoEditorSettings() {
        return photoEditorSettings;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }
}
