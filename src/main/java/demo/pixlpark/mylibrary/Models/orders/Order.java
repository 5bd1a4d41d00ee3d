package demo.pixlpark.mylibrary.Models.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order of the user. The prices arrive already formatted. type and visible are local: the
 * orders screen adds a header row as an Order of type "header"; a real order keeps type "".
 */
public class Order {

    /**
     * This reads 0 when the key is absent, the same as for the locally made header rows.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("paymentStatus")
    @Expose
    private String paymentStatus;
    /**
     * A missing key reads as false, that is, as a finished order.
     */
    @SerializedName("isActive")
    @Expose
    private boolean isActive;
    /**
     * ISO date and time, e.g. "2024-05-01T10:15:00"; the screens cut it at the 'T' and at the last
     * ':'.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    /**
     * This is a primitive, so an absent count reads as 0.
     */
    @SerializedName("commentsCount")
    @Expose
    private int commentsCount;
    @SerializedName("deliveryTitle")
    @Expose
    private String deliveryTitle;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("shippingPrice")
    @Expose
    private String shippingPrice;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("priceItems")
    @Expose
    private String priceItems;
    /**
     * This stays null, not empty, when the server omits the key.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    private String type = "";
    /**
     * This is not in the JSON, so it is false until the screen sets it.
     */
    private boolean visible;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getDeliveryTitle() {
        return deliveryTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPriceItems() {
        return priceItems;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // shippingPrice, discount, priceItems and visible are not printed.
        return "Order{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", status='" + status + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", isActive=" + isActive +
                ", createdDate='" + createdDate + '\'' +
                ", commentsCount=" + commentsCount +
                ", deliveryTitle='" + deliveryTitle + '\'' +
                ", price='" + price + '\'' +
                ", items=" + items +
                ", type='" + type + '\'' +
                '}';
    }
}
