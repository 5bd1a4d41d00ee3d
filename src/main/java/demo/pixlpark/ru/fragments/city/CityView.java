/*
 * Compound LinearLayout that shows one city row. It inflates city_view into itself and keeps
 * references to the image, the title and the description views. setТовар binds a City: it sets the
 * title text, picks the text and background colours from the city's isВыбран flag and
 * IsPreferred(), and loads the configured logo into the image.
 */
package demo.pixlpark.ru.fragments.city;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import demo.pixlpark.mylibrary.Models.cities.City;
import demo.pixlpark.mylibrary.PhotoLoader;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.R;

public class CityView extends LinearLayout {

    private static final String LOG_TAG = "КатегорияВиевLT";
    private ImageView imageView1;
    private final Context context;
    private Toast toast;
    private TextView textView_title;
    private TextView textView_descr;


    private TextView textViewid_freeRooms;

    /**
     * Public, unlike the other child views, so code outside this class can reach the button
     * directly.
     */
    public ImageButton imageButton3;

    private int index = 0;
    /**
     * Holds the city passed to the last setТовар call.
     */
    private City city;

    public CityView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.city_view, this, true);
        imageView1 = findViewById(R.id.imageViewФотоТовара);
        imageButton3 = findViewById(R.id.imageButton3);
        textView_title = findViewById(R.id.textViewНазвание);
        // The title starts white, and setТовар may switch it to black.
        textView_title.setTextColor(context.getResources().getColor(R.color.white));
        textView_descr = findViewById(R.id.textView_descr);
        textViewid_freeRooms = findViewById(R.id.textView_freeRooms);
    }

    public void setТовар(City city) {
        this.city = city;
        Log_d("", "setPhotoProduct datum=" + city);
        // The empty-string prefix turns a null title into the text "null" instead of throwing.
        textView_title.setText("" + city.getTitle());
        // With neither flag set, the row gets white text on the blue button colour. Otherwise the
        // text is black; isВыбран gives yellow, and IsPreferred gives yellow_press, which wins
        // when both are true because it is applied last.
        if (!city.isВыбран && !city.IsPreferred()) {
            textView_title.setTextColor(context.getResources().getColor(R.color.white));
            setBackgroundColor(context.getResources().getColor(R.color.blue_style_button));
        } else {
            textView_title.setTextColor(context.getResources().getColor(R.color.black));
            if (city.isВыбран) {
                setBackgroundColor(context.getResources().getColor(R.color.yellow));
            }
            if (city.IsPreferred()) {
                setBackgroundColor(context.getResources().getColor(R.color.yellow_press));
            }
        }
        // With no configured logo the image is left unchanged; otherwise R.drawable.logo is passed
        // as the placeholder argument for the load.
        if (Settings.getInstance().getConfiguration().getLogo() != null) {
            PhotoLoader.loadUriImageWithPlaceHolder(Uri.parse(Settings.getInstance().getConfiguration().getLogo()), imageView1, R.drawable.logo);
        }
    }

    /**
     * The tag argument is ignored and LOG_TAG is used instead, as in the other two helpers.
     */
    private void Log_d(String tag, String message) {
        Log.d(LOG_TAG, LOG_TAG + " " + message);
    }

    private void Log_e(String message) {
        Log.e(LOG_TAG, LOG_TAG + " " + message);
    }

    private void Log_i(String message) {
        Log.i(LOG_TAG, LOG_TAG + " " + message);
    }
}
