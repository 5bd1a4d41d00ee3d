/*
 * Deserializes cart response JSON held in a StringBuilder into a ShoppingCartResponse using a
 * default Gson instance.
 */
package demo.pixlpark.mylibrary.Models.shoppingCart;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ShoppingCartDataHandler {
    public static ShoppingCartResponse getShoppingCart(StringBuilder sb) {

        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();
        return gson.fromJson(sb.toString(), ShoppingCartResponse.class);
    }
}
