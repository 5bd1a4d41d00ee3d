/*
 * Gson fills title and price from each entry of an order's "items" array. The class shares the
 * simple name Item with the localization labels class, so code that uses both must qualify one.
 */
package demo.pixlpark.mylibrary.Models.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of an order: its title and its formatted price.
 */
public class Item {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as the text that was sent, and not parsed.
     */
    @SerializedName("price")
    @Expose
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "Item{" +
                "title='" + title + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
