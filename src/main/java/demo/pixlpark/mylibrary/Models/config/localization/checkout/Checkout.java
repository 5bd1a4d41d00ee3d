/*
 * Gson fills these labels from a checkout object of the localization JSON, matching each field by
 * its @SerializedName key, and builds the nested shipping and courier groups the same way. There
 * are no setters or constructor, so the values stay as parsed and a reader gets exactly what the
 * JSON held, null included. toString joins every field for logging, and prints the two groups
 * through their own toString.
 */
package demo.pixlpark.mylibrary.Models.config.localization.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the checkout (order forming) screen, with its shipping list and courier form
 * sections. Each value is null when its key is absent; the screen then falls back to the
 * bundled config for the switch, shipping title and courier texts.
 */
public class Checkout {

    /**
     * Each key string must match the JSON exactly, case included. Renaming the Java field is
     * harmless, but changing the key leaves the field null, since nothing else assigns it.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("customerTitle")
    @Expose
    private String customerTitle;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("affiliateCodeHint")
    @Expose
    private String affiliateCodeHint;
    @SerializedName("commentTitle")
    @Expose
    private String commentTitle;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("confirmLabel")
    @Expose
    private String confirmLabel;
    @SerializedName("paymentTitle")
    @Expose
    private String paymentTitle;
    /**
     * cost, shippingCost, discount and total are plain label text like the rest; this class holds
     * no amounts.
     */
    @SerializedName("cost")
    @Expose
    private String cost;
    @SerializedName("shippingCost")
    @Expose
    private String shippingCost;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("confirmAndOrder")
    @Expose
    private String confirmAndOrder;
    @SerializedName("shippingSwitch")
    @Expose
    private String shippingSwitch;
    @SerializedName("courierSwitch")
    @Expose
    private String courierSwitch;
    @SerializedName("shippingTitle")
    @Expose
    private String shippingTitle;
    /**
     * Followed on screen by the number of shippings in brackets.
     */
    @SerializedName("changeShipping")
    @Expose
    private String changeShipping;
    /**
     * This is a whole nested object. When "shipping" is absent the group is null rather than an
     * empty Shipping, so a reader must check it before asking for any of its texts.
     */
    @SerializedName("shipping")
    @Expose
    private Shipping shipping;
    /**
     * As with shipping, an absent "courier" key leaves this null, and Courier's own fields are
     * null one by one when their keys are missing.
     */
    @SerializedName("courier")
    @Expose
    private Courier courier;

    /**
     * The getters return the parsed value as is and put no default in place of null, so callers
     * must supply any fallback.
     */
    public String getTitle() {
        return title;
    }

    public String getCustomerTitle() {
        return customerTitle;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAffiliateCodeHint() {
        return affiliateCodeHint;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public String getComment() {
        return comment;
    }

    public String getConfirmLabel() {
        return confirmLabel;
    }

    public String getPaymentTitle() {
        return paymentTitle;
    }

    public String getCost() {
        return cost;
    }

    public String getShippingCost() {
        return shippingCost;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTotal() {
        return total;
    }

    public String getConfirmAndOrder() {
        return confirmAndOrder;
    }

    public String getShippingSwitch() {
        return shippingSwitch;
    }

    public String getCourierSwitch() {
        return courierSwitch;
    }

    public String getShippingTitle() {
        return shippingTitle;
    }

    public String getChangeShipping() {
        return changeShipping;
    }

    public Shipping getShipping() {
        return shipping;
    }

    public Courier getCourier() {
        return courier;
    }

    @Override
    public String toString() {
        // String concatenation writes a null field as the text null. A missing label therefore
        // shows as title='null', and a missing group as shipping=null.
        return "Checkout{" +
                "title='" + title + '\'' +
                ", customerTitle='" + customerTitle + '\'' +
                ", lastName='" + lastName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", phone='" + phone + '\'' +
                ", affiliateCodeHint='" + affiliateCodeHint + '\'' +
                ", commentTitle='" + commentTitle + '\'' +
                ", comment='" + comment + '\'' +
                ", confirmLabel='" + confirmLabel + '\'' +
                ", paymentTitle='" + paymentTitle + '\'' +
                ", cost='" + cost + '\'' +
                ", shippingCost='" + shippingCost + '\'' +
                ", discount='" + discount + '\'' +
                ", total='" + total + '\'' +
                ", confirmAndOrder='" + confirmAndOrder + '\'' +
                ", shippingSwitch='" + shippingSwitch + '\'' +
                ", courierSwitch='" + courierSwitch + '\'' +
                ", shippingTitle='" + shippingTitle + '\'' +
                ", changeShipping='" + changeShipping + '\'' +
                ", shipping=" + shipping +
                ", courier=" + courier +
                '}';
    }
}
