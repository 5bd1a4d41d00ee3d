package demo.pixlpark.mylibrary.Models.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an order creation. A missing "isSuccess" reads as false.
 */
public class CreationOrderResponse {

    /**
     * A key spelled any other way leaves this false, which reads as a failed creation.
     */
    @SerializedName("isSuccess")
    @Expose
    private boolean isSuccess;

    public boolean getSuccess() {
        return isSuccess;
    }
}
