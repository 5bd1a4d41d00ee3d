/*
 * Row widget for one category: it inflates its layout into itself, shows the preview image and
 * sets the title. In group mode the title comes from the matching bucket in the given map: the
 * group name for a bucket with several members, and the category's own title otherwise. Outside
 * group mode it is always the title.
 */
package demo.pixlpark.ru.fragments.category;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import demo.pixlpark.mylibrary.Models.category.Category;
import demo.pixlpark.mylibrary.PhotoLoader;
import demo.pixlpark.ru.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CategoryView extends LinearLayout {
    // отображение логов
    private final String LOG_TAG = getClass().getSimpleName();

    private final Context context;

    private ImageView imageView1;
    private Toast toast;
    private TextView textViewid_freeRooms;
    private TextView textView_descr;
    private TextView textView_title;
    private Category category;
    private int index = 0;
    public ImageButton imageButton3;

    public CategoryView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Attaches category_view as children of this LinearLayout, so the image and title can then
        // be found in it.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.category_view, this, true);
        }
        imageView1 = findViewById(R.id.imageViewФотоТовара);
        textView_title = findViewById(R.id.textViewНазвание);
    }
    public void setCategory(Category category, HashMap<String, ArrayList<Category>> groupNameHashMap, boolean isGroup) {
        this.category = category;
        String smallLogoLink  = category.getPreviewUrl();
        // Without a preview URL the default category drawable is shown.
        if (smallLogoLink!=null) {
            Uri smallLogoUri = Uri.parse(smallLogoLink);
            PhotoLoader.loadUriImageWithoutPlaceHolder(smallLogoUri, imageView1);
        }
        else {
            imageView1.setImageResource(R.drawable.category_def);
        }
        if (isGroup) {
            // Reads and removes every entry of the passed map, so callers must pass a map they do
            // not reuse. Example: for A in Photo=[A,B] the title becomes Photo; for C alone in
            // Mug=[C] it is C's own title.
            Iterator<Map.Entry<String, ArrayList<Category>>> it = groupNameHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ArrayList<Category>> pair = it.next();
                if (category.getGroupName()!=null) {
                    String categoryTitle;

                    if (!category.getGroupName().isEmpty()) categoryTitle = category.getGroupName();
                    else categoryTitle = category.getTitle();
                    if (categoryTitle.equals(pair.getKey())) {
                        ArrayList<Category> list = pair.getValue();

                        if (list.size() > 1) textView_title.setText("" + category.getGroupName());
                        else textView_title.setText("" + category.getTitle());
                    }
                }
                else {
                    // With a null group name, each entry sets the category's own title.
                    textView_title.setText("" + category.getTitle());
                }
                it.remove();
            }
        }
        else {
            textView_title.setText("" + category.getTitle());
        }
    }

}
