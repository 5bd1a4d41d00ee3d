package demo.pixlpark.mylibrary.Models.shoppingCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a new cart item: its id and, when the server merged it into an existing item, that
 * item's id (null otherwise).
 */
public class ShoppingCartCreationResponse {

    /**
     * This is a primitive, so a missing key reads as 0.
     */
    @SerializedName("itemId")
    @Expose
    private int itemId;
    /**
     * This is boxed so that no merge is null; an int would read 0.
     */
    @SerializedName("mergedWithItemId")
    @Expose
    private Integer mergedWithItemId;

    public int getItemId() {
        return itemId;
    }

    public Integer getMergedWithItemId() {
        return mergedWithItemId;
    }
}
