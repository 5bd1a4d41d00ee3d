/*
 * Carries one comment notification as three ids read from JSON, and NotificationList finds it by
 * its order id.
 */
package demo.pixlpark.mylibrary.Models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentAppNotification extends AppNotification {
    /**
     * Absent keys leave each id at the int default 0, so a lookup for order 0 also matches a
     * notification whose order id was never sent.
     */
    @Expose
    @SerializedName("commentId")
    private int commentId;
    @Expose
    @SerializedName("orderId")
    private int orderId;
    @Expose
    @SerializedName("frontendId")
    private int frontendId;

    public CommentAppNotification() {
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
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

    @Override
    public String toString() {
        return "CommentAppNotification{" +
                "commentId=" + commentId +
                ", orderId=" + orderId +
                ", frontendId=" + frontendId +
                '}';
    }

}
