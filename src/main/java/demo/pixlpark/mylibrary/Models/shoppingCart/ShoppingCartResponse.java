package demo.pixlpark.mylibrary.Models.shoppingCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's cart: its lines and the totals, all prices formatted by the server. taxPrice is null
 * when no tax applies, and the cart then hides the tax line.
 */
public class ShoppingCartResponse {

    /**
     * This is null, not empty, when the key is missing.
     */
    @SerializedName("items")
    @Expose
    private List<ShoppingCartItem> items = null;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("priceItems")
    @Expose
    private String priceItems;
    @SerializedName("discountPrice")
    @Expose
    private String discountPrice;
    @SerializedName("taxPrice")
    @Expose
    private String taxPrice;

    public List<ShoppingCartItem> getItems() {
        return items;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceItems() {
        return priceItems;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getTaxPrice() {
        return taxPrice;
    }
}
