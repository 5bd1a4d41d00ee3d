package demo.pixlpark.mylibrary.Models.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One way to receive an order: a pickup point (type 1) or a courier (type 2). Prices arrive
 * already formatted.
 */
public class Shipping {

    /**
     * This is the id sent back in ShippingInput for the chosen shipping.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Boxed because the checkout compares two types with equals and keys a map by it.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    /**
     * The frontend (city) this shipping belongs to; it becomes the chosen city when shippings are
     * picked first.
     */
    @SerializedName("photolabId")
    @Expose
    private int photolabId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("fullAddress")
    @Expose
    private String fullAddress;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("workTime")
    @Expose
    private String workTime;
    /**
     * This is the price of the shipping alone; totalPrice already includes it.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Cart total with this shipping included.
     */
    @SerializedName("totalPrice")
    @Expose
    private String totalPrice;
    /**
     * The courier's fixed city, or null when the customer types one.
     */
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * This is false when the key is absent, so the region is then optional.
     */
    @SerializedName("isRegionRequired")
    @Expose
    private boolean isRegionRequired;
    /**
     * This is false when the key is absent, so the zip code is then optional.
     */
    @SerializedName("isIndexRequired")
    @Expose
    private boolean isIndexRequired;

    public int getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public int getPhotolabId() {
        return photolabId;
    }

    public String getTitle() {
        return title;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCity() {
        return city;
    }

    public boolean getIsRegionRequired() {
        return isRegionRequired;
    }

    public boolean getIsIndexRequired() {
        return isIndexRequired;
    }

    @Override
    public String toString() {
        // phone, workTime and the two required flags are not printed.
        return "Shipping{" +
                "id=" + id +
                ", type=" + type +
                ", photolabId=" + photolabId +
                ", title='" + title + '\'' +
                ", fullAddress='" + fullAddress + '\'' +
                ", price='" + price + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
