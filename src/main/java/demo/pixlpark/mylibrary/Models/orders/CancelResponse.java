package demo.pixlpark.mylibrary.Models.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an order cancellation. A missing "isSuccess" reads as false.
 */
public class CancelResponse {

    /**
     * The key must match the server's exactly; any other spelling leaves this false.
     */
    @SerializedName("isSuccess")
    @Expose
    private boolean isSuccess;

    public boolean getIsSuccess() {
        return isSuccess;
    }
}
