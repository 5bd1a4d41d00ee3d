/*
 * Gson fills these address hints and the cost template from the courier object nested in the
 * checkout texts. They have no setters, so they stay as parsed, and toString lists all seven for
 * logging.
 */
package demo.pixlpark.mylibrary.Models.config.localization.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Hints of the courier address form at checkout, and its cost line. Each value is null when
 * its key is absent.
 */
public class Courier {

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
    /**
     * "$cost" in it is replaced with the courier's price.
     */
    @SerializedName("cost")
    @Expose
    private String cost;

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }

    public String getFlat() {
        return flat;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Returns the template with "$cost" still in it, because the substitution happens where the
     * line is shown. Displaying this value unchanged would show the placeholder.
     */
    public String getCost() {
        return cost;
    }

    @Override
    public String toString() {
        // A missing key prints here as the text null.
        return "Courier{" +
                "state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", street='" + street + '\'' +
                ", house='" + house + '\'' +
                ", flat='" + flat + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", cost='" + cost + '\'' +
                '}';
    }
}
