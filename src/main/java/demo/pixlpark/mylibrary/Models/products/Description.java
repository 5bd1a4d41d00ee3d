package demo.pixlpark.mylibrary.Models.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attribute line of a product, such as a size or a paper type. The product list joins them as
 * "title:value" and the attribute filter groups products by title.
 */
public class Description {

    /**
     * Both strings stay null when their key is absent.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("value")
    @Expose
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
