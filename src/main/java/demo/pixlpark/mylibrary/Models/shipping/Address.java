/*
 * A write-only holder that the checkout fills through the setters and Gson turns into the address
 * inside ShippingInput. Nothing reads it back, and its toString is what ShippingInput and
 * ShippingCommmentData print for it.
 */
package demo.pixlpark.mylibrary.Models.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The courier address typed at checkout, sent with the order. For a pickup point the fields are
 * whatever the hidden courier form holds, usually empty.
 */
public class Address {

    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("house")
    @Expose
    private String house;
    @SerializedName("flat")
    @Expose
    private String flat;
    @SerializedName("zipCode")
    @Expose
    private String zipCode;

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        // A null field prints as null and an empty one as '', so an untouched form shows up
        // differently in logs.
        return "Address{" +
                "state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", street='" + street + '\'' +
                ", house='" + house + '\'' +
                ", flat='" + flat + '\'' +
                ", zipCode='" + zipCode + '\'' +
                '}';
    }
}
