/*
 * Deserializes a JSON array held in a StringBuilder into an ArrayList of Shipping, using a
 * TypeToken so Gson keeps the element type.
 */
package demo.pixlpark.mylibrary.Models.shipping;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ShippingDataHandler
{

	public static ArrayList<Shipping> getShippingsLIst(StringBuilder sb)
	{

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		return gson.fromJson(sb.toString(), new TypeToken<ArrayList<Shipping>>() {}.getType());

	}




}
