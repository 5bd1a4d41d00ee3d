package demo.pixlpark.ru.fragments.city;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.cities.City;

import java.util.ArrayList;

public class CitiesDataHandler {
    private static String LOG_TAG = "ОбработчикДанныхГородLT";

    /**
     * Parses a JSON array of City objects from the buffer; the whole text is logged first, then
     * each parsed city. An empty JSON document, for which Gson returns null, gives no cities.
     */
    public static ArrayList<City> getFrontendsList(StringBuilder stringBuilder){
        final GsonBuilder builder = new GsonBuilder();
        // Parse json
        final Gson gson = builder.create();
        Log_d(LOG_TAG, "getFrontendsList---001 |" + stringBuilder.toString() + "|");
        ArrayList<City> cities = gson.fromJson(stringBuilder.toString(), new TypeToken<ArrayList<City>>() {}.getType());
        if (cities == null) {
            cities = new ArrayList<>();
        }
        for (int i = 0; i < cities.size(); i++) {
            Log_d(LOG_TAG, "getFrontendsList---001 " + cities.get(i));
        }
        return cities;
    }

    /**
     * The tag argument is ignored: every message goes out under "KEY01" with the class tag
     * prefixed.
     */
    static void Log_d(String tag, String message) {
        LogMy.d("KEY01", LOG_TAG + " " + message);
    }

}
