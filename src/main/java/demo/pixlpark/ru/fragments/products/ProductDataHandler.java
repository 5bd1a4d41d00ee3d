/*
 * Parses the builder's JSON array text into a list of Product with a default Gson. The TypeToken
 * keeps the element type, so items come out as Product objects; malformed JSON throws
 * JsonSyntaxException.
 */
package demo.pixlpark.ru.fragments.products;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import demo.pixlpark.mylibrary.Models.products.Product;

import java.util.ArrayList;

public class ProductDataHandler {

    public static ArrayList<Product> получитьСписокПродуктовВКатегории(StringBuilder stringBuilder) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        return gson.fromJson(stringBuilder.toString(), new TypeToken<ArrayList<Product>>() {
        }.getType());
    }
}
