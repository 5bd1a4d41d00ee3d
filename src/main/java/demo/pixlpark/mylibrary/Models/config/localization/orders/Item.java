/*
 * Gson fills these order card labels from a localization JSON object, matching the @SerializedName
 * keys. There are no setters, so the labels stay as parsed. The class shares the simple name Item
 * with the orders model class, so code that uses both must write one of them with its package.
 */
package demo.pixlpark.mylibrary.Models.config.localization.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Labels of one order card on the orders screen. Each value is null when its key is absent.
 */
public class Item {

    /**
     * Followed on the card by the order number.
     */
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * These are label texts only; an order's own date, statuses and amounts are not held here.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("paymentStatus")
    @Expose
    private String paymentStatus;
    @SerializedName("shipping")
    @Expose
    private String shipping;
    @SerializedName("cost")
    @Expose
    private String cost;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * A missing key leaves this null like the other labels, and nothing in this class supplies a
     * default.
     */
    @SerializedName("cancelOrder")
    @Expose
    private String cancelOrder;

    public String getTitle() {
        return title;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getShipping() {
        return shipping;
    }

    public String getCost() {
        return cost;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTotal() {
        return total;
    }

    public String getCancelOrder() {
        return cancelOrder;
    }

    @Override
    public String toString() {
        // Concatenation prints each missing label as the text null, which shows which keys the
        // JSON lacked.
        return "Item{" +
                "title='" + title + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", status='" + status + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", shipping='" + shipping + '\'' +
                ", cost='" + cost + '\'' +
                ", discount='" + discount + '\'' +
                ", total='" + total + '\'' +
                ", cancelOrder='" + cancelOrder + '\'' +
                '}';
    }
}
