package demo.pixlpark.mylibrary.Models.docs_photos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.docs_photos.document.CustomEditorSettings;
import demo.pixlpark.mylibrary.Models.products.Field;

import java.util.List;

/**
 * The document product being edited. It is made from a Product by a JSON round trip, so its keys
 * are Product's; keys it does not declare are dropped on the way.
 */
public class DocProductTmp {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Null, not empty, when the source Product has no "fields" key. Callers must check before
     * iterating.
     */
    @SerializedName("fields")
    @Expose
    private List<Field> fields = null;
    /**
     * Null when the Product has no customEditorSettings.
     */
    @SerializedName("customEditorSettings")
    @Expose
    private CustomEditorSettings customEditorSettings;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public List<Field> getFields() {
        return fields;
    }

    /**
     * Changes the round-tripped copy only, never the Product it came from.
     */
    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public CustomEditorSettings getCustomEditorSettings() {
        return customEditorSettings;
    }
}
