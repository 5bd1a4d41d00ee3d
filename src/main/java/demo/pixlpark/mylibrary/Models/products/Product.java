package demo.pixlpark.mylibrary.Models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.pixlpark.mylibrary.Models.docs_photos.document.CustomEditorSettings;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.PhotoEditorSettings;

import java.util.List;

/**
 * One product of a category. The product screen copies it through JSON into a PhotoProductTmp
 * (when photoEditorSettings is present) or a DocProductTmp, so the keys below must stay the same
 * in those two classes. A photo product carries photoEditorSettings, a document product
 * customEditorSettings; the other one is left out of the JSON and stays null.
 */
public class Product {

    /**
     * This is boxed, so a missing id is null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Already formatted by the server, currency included.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("previewUrl")
    @Expose
    private String previewUrl;
    /**
     * This is null, not empty, when the key is missing.
     */
    @SerializedName("descriptions")
    @Expose
    private List<Description> descriptions = null;
    /**
     * There is no getter here, so this list travels only through the JSON copy into the Tmp
     * classes.
     */
    @SerializedName("fields")
    @Expose
    private List<Field> fields = null;
    /**
     * Its presence alone picks the photo path, so a product carrying both settings is treated as a
     * photo product.
     */
    @SerializedName("photoEditorSettings")
    @Expose
    private PhotoEditorSettings photoEditorSettings;
    @SerializedName("customEditorSettings")
    @Expose
    private CustomEditorSettings customEditorSettings;

    /**
     * Local state of the attribute filter, not read from the server.
     */
    private boolean isFilteredProduct = false;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * Gson fills this with an ArrayList, which the attribute code relies on when it casts it.
     */
    public List<Description> getDescriptions() {
        return descriptions;
    }

    public boolean isFilteredProduct() {
        return isFilteredProduct;
    }

    public void setFilteredProduct(boolean filteredProduct) {
        isFilteredProduct = filteredProduct;
    }
}
