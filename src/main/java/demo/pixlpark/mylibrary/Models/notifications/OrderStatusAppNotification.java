package demo.pixlpark.mylibrary.Models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this from the "orderId" and "frontendId" keys of a push message about a changed order
 * status. NotificationList looks it up by orderId. A missing key leaves the value at 0.
 */
public class OrderStatusAppNotification extends AppNotification {
    @Expose
    @SerializedName("orderId")
    private int orderId;
    @Expose
    @SerializedName("frontendId")
    private int frontendId;

    /**
     * Explicit no-argument constructor. The fields start at 0 until Gson or a setter fills them.
     */
    public OrderStatusAppNotification() {
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getFrontendId() {
        return frontendId;
    }

    public void setFrontendId(int frontendId) {
        this.frontendId = frontendId;
    }

    /**
     * Prints only this class's two fields, not those of AppNotification.
     */
    @Override
    public String toString() {
        return "OrderStatusAppNotification{" +
                "orderId=" + orderId +
                ", frontendId=" + frontendId +
                '}';
    }
}
