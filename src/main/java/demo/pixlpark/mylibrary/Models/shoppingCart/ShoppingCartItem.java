package demo.pixlpark.mylibrary.Models.shoppingCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One line of the server's cart. Two items are equal when they have the same id, which is how the
 * cart lists drop duplicates through a LinkedHashSet. merge is local state of the cart screen.
 */
public class ShoppingCartItem {

    /**
     * This is boxed; two items whose ids are both null are equal, so a set keeps only one of them.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The product (material) this line was made from.
     */
    @SerializedName("materialId")
    @Expose
    private int materialId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Formatted price of one piece.
     */
    @SerializedName("itemPrice")
    @Expose
    private String itemPrice;
    /**
     * Formatted price of the line, itemPrice times quantity.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("quantity")
    @Expose
    private int quantity;

    /**
     * This is neither exposed nor part of equals, so toggling it never changes set membership.
     */
    private boolean isMerge = false;

    public Integer getId() {
        return id;
    }

    public int getMaterialId() {
        return materialId;
    }

    public String getTitle() {
        return title;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isMerge() {
        return isMerge;
    }

    public void setMerge(boolean merge) {
        isMerge = merge;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain item.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(id, ((ShoppingCartItem) o).id);
    }

    @Override
    public int hashCode() {
        // This must stay in step with equals; both use only id.
        return Objects.hashCode(id);
    }
}
