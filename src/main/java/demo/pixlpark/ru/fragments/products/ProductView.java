/*
 * Displays one product as a list row, showing a preview image, price, product title and a block of
 * attribute lines. The constructors inflate the row layout and look up its child views once.
 * setProduct then fills those views from a Product, reading display rules from the chosen category
 * in the Settings singleton. The three logging helpers wrap android.util.Log.
 */
package demo.pixlpark.ru.fragments.products;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import demo.pixlpark.mylibrary.Models.products.Description;
import demo.pixlpark.mylibrary.Models.products.Product;
import demo.pixlpark.mylibrary.PhotoLoader;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.R;

public class ProductView extends LinearLayout {
     private int index = 0;

    private TextView textView_title;
    private TextView textViewPrice;
    private TextView description;
     private Product product;
     private ImageView imageView1;
    private ImageView imageArrow;
    private static final String LOG_TAG="КатегорияВиевLT";
     private final Context context;
     private Toast toast;


    /**
     * Every constructor calls init, so the child views exist whether the row is built in code or
     * inflated from XML.
     */
    public ProductView(Context context) {
        super(context);
        this.context=context;
        init();

    }
    public ProductView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context=context;
        init();


    }
    public ProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       this.context=context;
        init();


    }
    private void init() {
        // With attachToRoot set to true, inflate returns this layout itself, so the lookups below
        // search its own children.
        View view = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.product_view,this,true);

        imageView1 = view.findViewById(R.id.imageViewФотоТовара);
        imageArrow = view.findViewById(R.id.imageArrow);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // configuration colors must be loaded before any ProductView is created.
        imageArrow.getDrawable().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        textView_title = view.findViewById(R.id.textViewНазвание);
        textViewPrice = view.findViewById(R.id.textViewPrice);
        description = view.findViewById(R.id.description);

    }
    /**
     * Settings must already hold a chosen category, because its hide-price flag is always read.
     * isVisibleAtrr decides whether the attribute lines may be shown.
     */
    public void setProduct(Product product, boolean isVisibleAtrr) {
        this.product = product;
        String smallLogoLink = product.getPreviewUrl();
        // The image source falls back in order: the product's own preview, then the category's
        // default preview, then the bundled product_default drawable.
        if (smallLogoLink != null) {
            PhotoLoader.loadUriImageWithPlaceHolder(Uri.parse(smallLogoLink),
                    imageView1, R.drawable.product_default);
        } else {
            if(Settings.getInstance().getChosenCategory().getProductDefaultPreviewUrl()!=null){
                PhotoLoader.loadUriImageWithPlaceHolder(Uri.parse(Settings.getInstance().getChosenCategory().getProductDefaultPreviewUrl()),
                        imageView1, R.drawable.product_default);

            }else {
                Uri uri=Uri.parse("jkfs");
                imageView1.setImageResource(R.drawable.product_default);

            }

        }
        // INVISIBLE hides the price but keeps its space in the layout, unlike GONE.
        if(Settings.getInstance().getChosenCategory().getHidePrice()){
            textViewPrice.setVisibility(INVISIBLE);
        } else {
          textViewPrice.setVisibility(VISIBLE);
            textViewPrice.setText("" + product.getPrice() );

        }
        String tempdescription=null;

        // Each description becomes "title:value", and a newline goes after every line but the
        // last; for example, (Size, 10) and (Color, red) give "Size:10\nColor:red".
        for(Description description : product.getDescriptions()){
           String line=description.getTitle()+":"+description.getValue();
           tempdescription=tempdescription==null ? line : tempdescription+line;
            if(product.getDescriptions().indexOf(description)!=(product.getDescriptions().size()-1)){
                tempdescription+="\n";
            }
        }
        // The text stays null only when the product has no descriptions, and then the view is
        // collapsed.
        if(tempdescription!=null) {
            textView_title.setText( tempdescription);
            textView_title.setVisibility(VISIBLE);
        } else{
            textView_title.setVisibility(GONE);
        }
        // This check runs last, so a false flag hides the attribute lines even when some exist.
        if(!isVisibleAtrr){
            textView_title.setVisibility(GONE);
        }
        // The product title goes into the view held in the description field, while the attribute
        // lines go into textView_title.
        description.setText("" +product.getTitle());


    }

    /**
     * Each helper logs under LOG_TAG and repeats the tag at the start of the message.
     */
    private void Log_d(String tag, String text){
        Log.d(LOG_TAG, LOG_TAG +" "+ text);
    }
    private void Log_e(String text){
        Log.e(LOG_TAG, LOG_TAG +" "+ text);
    }
    private void Log_i(String text){
        Log.i(LOG_TAG,LOG_TAG +" "+  text);
    }
}
