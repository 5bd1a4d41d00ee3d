package demo.pixlpark.mylibrary.Models.shoppingCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a removed cart item. A missing "isSuccess" reads as false.
 */
public class ShoppingCarRemovingResponse {

    /**
     * A key spelled any other way leaves this false.
     */
    @SerializedName("isSuccess")
    @Expose
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
