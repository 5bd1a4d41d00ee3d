package demo.pixlpark.mylibrary.Models.config.localization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Labels of the bottom menu tabs. The store label is also put in place of "$store" in the
 * empty-cart and empty-orders texts. Each value is null when its key is absent.
 */
public class Bottom {

    /**
     * Only getters follow, so these labels can be set only by Gson parsing.
     */
    @SerializedName("store")
    @Expose
    private String store;
    @SerializedName("cart")
    @Expose
    private String cart;
    @SerializedName("orders")
    @Expose
    private String orders;
    @SerializedName("news")
    @Expose
    private String news;
    @SerializedName("profile")
    @Expose
    private String profile;

    public String getStore() {
        return store;
    }

    public String getCart() {
        return cart;
    }

    public String getOrders() {
        return orders;
    }

    public String getNews() {
        return news;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Lists the five labels in declaration order, and a missing key shows as 'null'.
     */
    @Override
    public String toString() {
        return "Bottom{" +
                "store='" + store + '\'' +
                ", cart='" + cart + '\'' +
                ", orders='" + orders + '\'' +
                ", news='" + news + '\'' +
                ", profile='" + profile + '\'' +
                '}';
    }
}
