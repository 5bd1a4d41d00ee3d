/*
 * Shows the products of the category held in the Settings singleton, with optional attribute
 * filter buttons built from the products' descriptions. onStart fetches the products through
 * NetworkServiceHelper and stores them in Settings and in productList. When the category asks for
 * attribute sorting, getAtr groups description values by title, createAttributesView renders one
 * button group per title, and updateStateAttributes may pre-select the first value of each group.
 * Each button click rewrites the "key=value" entries in the Settings product filter, filters the
 * list through getFilterList and rebinds the adapter. Tapping a product copies it through Gson
 * into a photo or document template in Settings and opens the matching editor fragment; onResume
 * clears the filter.
 */
package demo.pixlpark.ru.fragments.products;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.docs_photos.DocProductTmp;
import demo.pixlpark.mylibrary.Models.docs_photos.PhotoProductTmp;
import demo.pixlpark.mylibrary.Models.products.Description;
import demo.pixlpark.mylibrary.Models.products.Product;
import demo.pixlpark.mylibrary.Models.products.ProductList;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.PhotoLoader;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

public class ProductFragment extends BaseFragment {

    /**
     * Built from the runtime class name; the Log_ helpers use it both as the tag and as a message
     * prefix.
     */
    private String LOG_TAG = getClass().getSimpleName();

    private Context context;
    private TextView beforeText;
    private TextView afterText;

    private LinearLayout atrrContainer;


    /**
     * Bundle key written by newInstance and read back in onCreate; without arguments mColumnCount
     * stays 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    private ProductAdapter adapter;
    /**
     * Full, unfiltered product list filled on a successful response; showList() binds it and
     * getFilterList filters it.
     */
    private ProductList productList = new ProductList();
    private ImageView mainImageView;
    /**
     * Description title mapped to its distinct values in first-seen order, built by getAtr and
     * rendered by createAttributesView.
     */
    private LinkedHashMap<String, LinkedHashSet<String>> atrrMap;
    private int index;

    private RecyclerView recyclerView;
    private View view;


    /**
     * Passes the column count through the arguments bundle rather than a field, so the value is
     * available again when the fragment is recreated from its arguments.
     */
    public static ProductFragment newInstance(int columnCount) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fragmentId is inherited from BaseFragment and marks this screen as the product fragment.
        fragmentId = MyConsts.PRODUCT_FRAGMENT;

        // Early context; onCreateView replaces it with the inflated view's context.
        context = getContext();

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    /**
     * Wraps the drawable so DrawableCompat can tint it on every API level, then tints it with the
     * configured "filled" color; Color.parseColor throws IllegalArgumentException if that color
     * string can't be parsed.
     */
    private void setIcon(Context context, int imgId) {
        Drawable unwrappedDrawable = AppCompatResources.getDrawable(context, imgId);
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(Settings.getInstance()
                .getConfiguration().getColors().getFilled()));

    }

    /**
     * Builds the static part of the screen: category notes, the list container and the preview
     * image. Products arrive later, from the request started in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.product_fragment, container, false);


        atrrContainer = view.findViewById(R.id.atrrContainer);
        context = view.getContext();

        beforeText = view.findViewById(R.id.before_text);
        // Only a null note falls back to the localized default; any non-null note is shown as
        // given.
        if (Settings.getInstance().getChosenCategory().getNoteBefore()==null) {
            beforeText.setText(Settings.getInstance().getConfiguration()
                    .getLocalization().getDefaults().getNoteBeforeCategory());
        } else
            beforeText.setText(Settings.getInstance().getChosenCategory().getNoteBefore());
        afterText = view.findViewById(R.id.after_text);
        if (Settings.getInstance().getChosenCategory().getNoteAfter()==null) {
            afterText.setText(Settings.getInstance().getConfiguration()
                    .getLocalization().getDefaults().getNoteAfterCategory());
        } else
        afterText.setText(Settings.getInstance().getChosenCategory().getNoteAfter());


        initRecycler();

        Button button = view.findViewById(R.id.buttonДалее);

        mainImageView = view.findViewById(R.id.mainImageView);

        // With a preview URL the image loads with category_def as placeholder; without one the
        // placeholder is shown directly.
        if(Settings.getInstance().getChosenCategory().getPreviewUrl()!=null)
        PhotoLoader.loadUriImageWithPlaceHolder(Uri
                        .parse(Settings.getInstance()
                                .getChosenCategory().getPreviewUrl()),
                mainImageView, R.drawable.category_def);
        else mainImageView.setImageResource(R.drawable.category_def);

        return view;
    }

    /**
     * setHasFixedSize tells RecyclerView that adapter changes won't change the list's own size, so
     * it can skip re-measuring itself.
     */
    private void initRecycler() {
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mManager = new LinearLayoutManager(context);

        mManager.setReverseLayout(false);
        mManager.setStackFromEnd(true);


        recyclerView.setLayoutManager(mManager);

        // the linear manager is replaced right away by a single-column grid
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1);
        recyclerView.setLayoutManager(gridLayoutManager);


    }

    /**
     * Binds a new adapter over the whole productList with attributes visible on each row. A fresh
     * adapter is built on every call, so rebinding replaces the old one instead of updating its
     * data.
     */
    private void showList() {

        adapter = new ProductAdapter(productList.size(), R.layout.product_list) {
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, final Object obtObjectProduct, final int position) {
                // The item count was fixed from productList.size() when the adapter was made, so
                // position always indexes productList.
                final Product product = productList.getProduct(position);

                ((ProductView) obtObjectProduct).setProduct(product, true);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Resets the shared step marker before the editor fragment is opened.
                        Lib0.step = MyConsts.STEP_IS_NOT_DEFINED;


                        // The Gson round trip turns the Product into a separate template object of
                        // another class, carrying over the JSON fields that class declares.
                        Gson gson = new Gson();
                        String json = gson.toJson(product);


                        // A plain substring test on the JSON decides photo versus document. Gson
                        // leaves out null fields by default, so the key appears only when the
                        // product has a non-null value under that name.
                        if (json.contains("\"photoEditorSettings\":")) {
                            PhotoProductTmp photoProductTmp = gson.fromJson(json, PhotoProductTmp.class);
                            // A non-null but empty field list is replaced by the chosen category's
                            // fields; a null list is left null.
                            if (photoProductTmp.getFields()!=null && photoProductTmp.getFields().size()<=0) {
                                photoProductTmp.setFields(Settings.getInstance().getChosenCategory().getFields());
                            }
                                // The template is stored in the Settings singleton before the
                                // photo fragment is opened.
                                Settings.getInstance().setPhotoProductTmp(photoProductTmp);

                            runPhotoFrag();


                        } else {
                            // Any product without the photo key is treated as a document product.
                            Settings.getInstance().setDocProductTmp(gson.fromJson(json, DocProductTmp.class));
                            runDocumentFrag();
                        }



                    }
                });

            }
        };

        recyclerView.setAdapter(adapter);


    }

    /**
     * Same binding as showList(), but over a given list. checkAtrributesState passes false, so
     * filtered rows hide their attributes.
     */
    private void showList(final ArrayList<Product> filterList, final boolean isVisibleAtrr) {

        adapter = new ProductAdapter(filterList.size(), R.layout.product_list) {
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, final Object obtObjectProduct, final int position) {
                final Product product = filterList.get(position);


                Log_d(LOG_TAG, "populateViewHolder product " );

                ProductView productView = (ProductView)obtObjectProduct;
                productView.setProduct(product, isVisibleAtrr);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Log_d(LOG_TAG, "onClick---001 " + product.getTitle() +" "+ position+" "+product.getId());

                        Lib0.step = MyConsts.STEP_IS_NOT_DEFINED;


                        Gson gson = new Gson();
                        String json = gson.toJson(product);
                          Log_d(LOG_TAG, "onClick---011101 " + json);


                        // Same photo/document split as in showList(); keep both copies in step
                        // when changing it.
                        if (json.contains("\"photoEditorSettings\":")) {
                            PhotoProductTmp photoProductTmp = gson.fromJson(json, PhotoProductTmp.class);
                            // As in the unfiltered list, an empty field list takes the category's fields.
                            if (photoProductTmp.getFields()!=null && photoProductTmp.getFields().size()<=0) {
                                photoProductTmp.setFields(Settings.getInstance().getChosenCategory().getFields());
                            }
                            Settings.getInstance().setPhotoProductTmp(photoProductTmp);

                            runPhotoFrag();
                        } else {

                            Settings.getInstance().setDocProductTmp(gson.fromJson(json, DocProductTmp.class));
                            runDocumentFrag();
                        }



                    }
                });

            }
        };

        recyclerView.setAdapter(adapter);


    }


    /**
     * Rebuilds the filter panel from atrrMap: one vertical LinearLayout that holds, for each
     * title, a name label followed by a FlexboxLayout with one Attribute button per value.
     * updateStateAttributes depends on this nesting, with a single LinearLayout as the only child
     * of atrrContainer.
     */
    private void createAttributesView() {

        // Clears earlier groups so a repeated load doesn't stack a second panel.
        atrrContainer.removeAllViews();

        if (atrrMap != null) {
            ArrayList<String> filterAttributes = new ArrayList<String>();

            Iterator<Map.Entry<String, LinkedHashSet<String>>> it = atrrMap.entrySet().iterator();

            final LinearLayout linearLayout = createLinearLayout();

            while (it.hasNext()) {

                Map.Entry<String, LinkedHashSet<String>> pair = it.next();

                LinkedHashSet<String> tempSet = pair.getValue();
                final String keyString = pair.getKey();

                // When the fragment isn't added this is null, and that title is skipped, label
                // included.
                final FlexboxLayout flexboxLayout = createFlexboxLayout(true);

                if (flexboxLayout != null) {
                    flexboxLayout.setFlexDirection(FlexDirection.ROW);

                    // The array is captured by every click listener in the group, so one click can
                    // clear all of this title's values from the filter.
                    final String[] values = tempSet.toArray(new String[tempSet.size()]);
                    Attribute attribute;

                    for (int i = 0; i < values.length; i++) {
                        int width;
                        // Groups of 1, 2 or 4 values get buttons half of _279sdp wide, two to a
                        // row within the 300sdp flexbox, so 4 values wrap into a 2×2 grid. Other
                        // counts get a third of _284sdp, three to a row; 5 values give rows of 3
                        // and 2.
                        if (values.length == 1 || values.length == 2 || values.length == 4) {
                            width = getResources().getDimensionPixelSize(R.dimen._279sdp)/2;
                        } else {
                            width = getResources().getDimensionPixelSize(R.dimen._284sdp)/3;
                        }

                        attribute=(Attribute) createAttribute(values[i], width, i);

                        // Effectively-final copy so the anonymous listener can capture this
                        // iteration's button.
                        final Attribute attribute1 = attribute;
                        View.OnClickListener onClickListener=new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {

                                // Counted at click time so the reset in checkAtrributesState
                                // covers every button in the group.
                                final int count = flexboxLayout.getChildCount();

                                // The button's current state is passed as isClicked: an unselected
                                // button becomes selected, and a selected one is deselected, which
                                // leaves the group with no choice.
                                if (!attribute1.isClicked()) {

                                    checkAtrributesState(count, flexboxLayout, attribute1, values, keyString, false);

                                } else {

                                    checkAtrributesState(count, flexboxLayout, attribute1, values, keyString,true);
                                }

                            }
                        };

                        attribute.setOnClickListener(onClickListener);

                        flexboxLayout.addView(attribute);

                    }

                    TextView keyTextView = createAttrNameTextView(keyString.trim());

                    linearLayout.addView(keyTextView);

                    // Groups with more than one value get weight 1, full height and horizontal
                    // centering; a single-value group keeps the fixed width set in
                    // createFlexboxLayout.
                    if(values.length != 1){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.weight = 1.0f;
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        flexboxLayout.setLayoutParams(params);
                    }
                    linearLayout.addView(flexboxLayout);

                }

            }

            atrrContainer.addView(linearLayout);


        }
    }

    /**
     * Runs for one click in one group. It first restyles every button in the group as unselected,
     * then selects the clicked one unless it was already selected. Then it swaps this title's
     * entry in the product filter, regroups all entries by title and rebinds the list.
     */
    private void checkAtrributesState(
            int count, FlexboxLayout flexboxLayout,
            Attribute attribute, String[]values ,
            String finalKeyString, boolean isClicked ) {

        // Reset style is a white fill, a 2-pixel onWhite outline and black text. That outline is
        // thicker than the 1-pixel one set in createAttribute.
        for (int j = 0; j < count; j++) {

            Attribute textView=(Attribute) flexboxLayout.getChildAt(j);

            GradientDrawable gd = new GradientDrawable();
            gd.setColors(new int[] { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE });
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setStroke(2, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
            textView.setBackground(gd);
            textView.setTextColor(Color.BLACK);
            textView.setClicked(false);
        }

        if (!isClicked) {
            attribute.setBackgroundColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
            attribute.setTextColor(Color.WHITE);
            attribute.setClicked(true);
        }else{
            attribute.setClicked(false);
        }

        // With no filter set, only the button styles change and the list is left as it is.
        if(Settings.getInstance().getProductFilter()!=null){
            // Removes every "title=value" entry for this group's values, so each title keeps at
            // most one entry. For title "Size" with values S and M, both "Size=S" and "Size=M" are
            // dropped before the new one is added. The contains test runs on the whole set's text
            // and only guards the remove.
            for(String value: values){

                if(Settings.getInstance().getProductFilter().toString().contains(value.trim()))
                    Settings.getInstance().getProductFilter().remove(finalKeyString.trim() + "=" + value.trim());
            }


            if (!isClicked) {

                // The entry uses the trimmed title and the button's displayed text as the value.
                Settings.getInstance().getProductFilter().add(finalKeyString.trim() + "=" + attribute.getText());

            }

            // group the "key=value" filter entries by key
            LinkedHashMap<String, LinkedHashSet<String>> filterHashMap =
                    new LinkedHashMap<String, LinkedHashSet<String>>();

            // Snapshot of the filter set, so the grouping below works on a fixed array.
            String[] filter = Settings.getInstance().getProductFilter().toArray(new String[Settings.getInstance().getProductFilter().size()]);

            for (String filterItem : filter) {

                // The key is the text before the first '='. Every entry added here contains one,
                // so indexOf never returns -1, and a title that itself contains '=' would be cut
                // at its first '='.
                String key = filterItem.substring(0, filterItem.indexOf("="));

                if(filterHashMap.containsKey(key)){

                    LinkedHashSet<String> set = filterHashMap.get(key);
                    if (set == null) {
                        set = new LinkedHashSet<String>();

                        // For a key already in the map, the value also runs to the end of the
                        // entry.
                        String value = filterItem.substring(filterItem.indexOf("=") + 1);
                        set.add(value);
                        filterHashMap.put(key, set);

                    } else {

                        String value = filterItem.substring(filterItem.indexOf("=") + 1);
                        set.add(value);
                        filterHashMap.put(key, set);
                    }

                }
                else{
                    // First entry for a key: start its set with the text after the first '='.
                    LinkedHashSet<String> set = new LinkedHashSet<String>();

                    String value=filterItem.substring(filterItem.indexOf("=")+1);
                    set.add(value);

                    filterHashMap.put(key,set);


                }

            }


            // An empty map, as after deselecting the last chosen value, brings back the full list
            // with attributes shown.
            if(!filterHashMap.isEmpty()) {

                ArrayList<Product> list= getFilterList(filterHashMap, productList.getList());
                showList(list,false);
            }
            else{
                showList();
            }
        }
    }

    /**
     * Returns the products that match at least one selected title and conflict with none. Example:
     * with Size={M} and Color={Red}, a product with Size=M and Color=Blue is added under Size,
     * then loses its flag and is removed under Color. A product that has no Size description but
     * has Color=Red is kept.
     */
    private ArrayList<Product> getFilterList(LinkedHashMap<String,LinkedHashSet<String>> filterHashMap, ArrayList<Product> list){

        // A LinkedHashSet drops repeats and keeps the order in which products first matched.
        LinkedHashSet<Product> resultFilterProductList= new LinkedHashSet<>();

        // Each product's filtered flag is set on the Product objects passed in. The flag only goes
        // from true to false during a call, so a product rejected by one title can't be added back
        // under another.
        for(Product item:list)
            item.setFilteredProduct(true);



        Iterator<Map.Entry<String, LinkedHashSet<String>>> iterator = filterHashMap.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry<String, LinkedHashSet<String>> pair = iterator.next();


            LinkedHashSet<String> tempSet = pair.getValue();

            final String keyString = pair.getKey();

            for(Product item:list){
                int qtyFilters = 1;

                for(Description description: item.getDescriptions()){

                    if(keyString.equals(description.getTitle())){

                        // The set's text "[M]" becomes "M". A set holding several values would
                        // become "M, L" and then match no single description value.
                        String value = tempSet.toString().replace("[", "").replace("]", "");

                        if(!value.equals(description.getValue())&&keyString.equals(description.getTitle())) {

                            // Removal drops a product added earlier under another title that now
                            // conflicts on this one.
                            if(resultFilterProductList.contains(item)) {
                                item.setFilteredProduct(false);
                                resultFilterProductList.remove(item);
                            }
                            else
                                item.setFilteredProduct(false);

                        }else if(item.isFilteredProduct()) {
                            resultFilterProductList.add(item);

                        }
                    }
                    qtyFilters++;

                }

            }


            // Each processed entry is removed, so the caller's map is empty when this method
            // returns.
            iterator.remove();
        }

        // Copies the ordered set into the ArrayList type that showList(ArrayList, boolean)
        // expects.
        Object[] objectList=resultFilterProductList.toArray();
        ArrayList<Product> list2=new ArrayList<>();
        for(Object object:objectList){
            list2.add((Product)object);
        }

        return list2 ;
    }

    /**
     * Vertical wrap-content container for all groups, with _8sdp margins on every side only while
     * an activity is attached.
     */
    private LinearLayout createLinearLayout(){
        LinearLayout LL = new LinearLayout(context);
        LL.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getActivity() != null) {
            params.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen._8sdp),
                    getActivity().getResources().getDimensionPixelSize(R.dimen._8sdp),
                    getActivity().getResources().getDimensionPixelSize(R.dimen._8sdp),
                    getActivity().getResources().getDimensionPixelSize(R.dimen._8sdp));
        }
        LL.setLayoutParams(params);
        return LL;
    }

    /**
     * Title label above a button group, with a _4sdp bottom margin; requireNonNull throws
     * NullPointerException when the fragment has no activity.
     */
    private TextView createAttrNameTextView(String text){

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0,0,getResources().getDimensionPixelSize(R.dimen._4sdp));

        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextSize(Objects.requireNonNull(getActivity()).getResources().getDimensionPixelSize(R.dimen._4ssp));

        return textView;
    }

    /**
     * Builds one unselected filter button with the given width: white fill, 1-pixel onWhite
     * outline, _8sdp vertical padding and centered text.
     */
    private TextView createAttribute(final String text, int width, final int i){

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        final Attribute textView = new Attribute(context);
        textView.setLayoutParams(params);

        GradientDrawable gd = new GradientDrawable();
        gd.setColors(new int[] { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE });
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));

        textView.setBackground(gd);
        textView.setPadding(0,                         getResources().getDimensionPixelSize(R.dimen._8sdp),0,
                getResources().getDimensionPixelSize(R.dimen._8sdp));
        textView.setText(text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextSize(Objects.requireNonNull(getActivity()).getResources().getDimensionPixelSize(R.dimen._4ssp));

        return textView;
    }

    /**
     * Returns null when the fragment isn't added, because getResources() needs an attached
     * context. The flag chooses a width of _300sdp (true) or _160sdp (false). Rows wrap, so the
     * buttons flow onto new lines.
     */
    private FlexboxLayout createFlexboxLayout(boolean isNeeded){

        if(isAdded()) {

            int width;
            if (isNeeded) {
                width=getResources().getDimensionPixelSize(R.dimen._300sdp);

            }else {
                width=getResources().getDimensionPixelSize(R.dimen._160sdp);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0,0,0);

            FlexboxLayout flexbox = new FlexboxLayout(context);
            flexbox.setLayoutParams(params);
            flexbox.setFlexDirection(FlexDirection.ROW);
            flexbox.setFlexWrap(FlexWrap.WRAP);
            flexbox.setJustifyContent(0);

            return flexbox;
        }
        return null;
    }


    /**
     * Maps each description title to the set of its values over all products, keeping first-seen
     * order and collapsing repeats. Example: descriptions Size=S, Size=M, Size=S across products
     * give {Size: [S, M]}.
     */
    private LinkedHashMap<String, LinkedHashSet<String>> getAtr(
            ArrayList<Product> productArrayList) {
        LinkedHashMap<String, LinkedHashSet<String>> atrrMap =
                new LinkedHashMap<String, LinkedHashSet<String>>();

        String[] tmp1;

       for (Product item : productArrayList) {
            tmp1 = item.getDescriptions().toString().split(",");

            // The cast assumes getDescriptions() returns an ArrayList; any other List type would
            // throw ClassCastException here.
            ArrayList<Description> descriptionArrayList=(ArrayList<Description>)item.getDescriptions();
            // Products without descriptions add nothing to the map.
            if(descriptionArrayList.size()>0) {
                for (Description description : descriptionArrayList) {


                    String key = description.getTitle();

                    // A key already in the map gets the value added to its existing set.
                    if (atrrMap.containsKey(key)) {
                        LinkedHashSet<String> set = atrrMap.get(key);
                        if (set == null) {
                            set = new LinkedHashSet<String>();
                            set.add(description.getValue());
                            atrrMap.put(key, set);

                        } else {
                            set.add(description.getValue());
                            atrrMap.put(key, set);
                        }
                    } else {

                        LinkedHashSet<String> set = new LinkedHashSet<String>();
                        set.add(description.getValue());
                        atrrMap.put(key, set);
                    }

                }
            }

        }
        return atrrMap;
    }

    /**
     * Configuration is applied once the view hierarchy exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyConfiguration();



    }


    /**
     * Products are requested on every start, so returning to this screen downloads the data again
     * and rebuilds the list and the filter panel.
     */
    @Override
    public void onStart() {
        super.onStart();

        getProducts();
    }


    /**
     * Requests the category's products and routes the result. Every callback hides the loader
     * first. A non-empty result becomes either the filter panel or the plain list, an empty one
     * shows an alert, and a server error offers a retry.
     */
    private void getProducts(){

        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);

        ResponeseListenner productResponseListenner = new ResponeseListenner() {

            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);

                // Unchecked cast of the response body; a null body is handled like an empty list.
                ArrayList<Product> arrayList = (ArrayList<Product>) response.body();

                int size = arrayList != null ? arrayList.size() : 0;
                if (size > 0) {

                    // The same list is handed to both the Settings product list and the local
                    // productList.
                    Settings.getInstance().getProductList().setProductList(arrayList);

                    productList.setProductList(arrayList);

                    boolean sortAtrr = Settings.getInstance().getChosenCategory().getSortAttributes();

                    // The filter panel is built only when the category asks for it and at least
                    // one product has descriptions; in every other case the full list is shown.
                    if (sortAtrr) {

                        atrrMap = getAtr(arrayList);

                        if (atrrMap != null) {

                            if (!atrrMap.isEmpty()) {
                                createAttributesView();

                                // Must follow createAttributesView, because it walks the button
                                // groups that call just created.
                                updateStateAttributes(atrrContainer);

                            } else {
                                showList();
                            }
                        } else {
                            showList();
                        }
                    } else {
                        showList();
                    }

                } else {
                    // The positive and negative button labels both use the OK text, and clickOK
                    // does nothing, so the screen stays empty after the dialog closes.
                    String tittle = Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert();
                    String message = Settings.getInstance().getConfiguration().getLocalization().getStore().getEmptyProducts();
                    String positiveButtonText = Settings.getInstance().getConfiguration().getLocalization().getErrors().getOkButton();
                    String negativeButtonText = Settings.getInstance().getConfiguration().getLocalization().getErrors().getOkButton();


                    Dialoger.show(ProductFragment.this.context,
                            tittle, message, //Context context, String title, String message,
                            positiveButtonText, // String buttonOkString,
                            negativeButtonText, //  String buttonDeclineString,
                            true,//boolean cancelable
                            new OkClickListenner() {

                                @Override
                                public void clickOK() {
                                }
                            });


                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                // Pressing OK sends the same request again.
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(),
                        errorResponse.getError(), new OkClickListenner() {

                    @Override
                    public void clickOK() {
                        getProducts();
                    }
                });
            }

            @Override
            public void onFailure() {
                // A transport failure only hides the loader; there is no dialog and no retry.
                showLoader(false);
            }
        };
        networkServiceHelper.getProducts(productResponseListenner);
    }

    /**
     * Requests an app token. On success it writes only an empty debug line; errors and failures
     * are ignored.
     */
    private void getAppToken(){

        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);

        networkServiceHelper.getAppToken(
                new ResponeseListenner() {
                    @Override
                    public void onSuccessfullResponse(Response response) {
                        Log_d(LOG_TAG, "");
                    }

                    @Override
                    public void onErrorResponse(ErrorResponse errorResponse) {

                    }

                    @Override
                    public void onFailure() {

                    }
                }
        );

    }



    /**
     * Walks atrrContainer, then its LinearLayout, then each FlexboxLayout group. When the category
     * asks for a first selection, it clicks the first button of every group; that runs the
     * button's listener, which adds the value to the filter and refilters the list. Otherwise it
     * shows the full list, once per group.
     */
    private void updateStateAttributes(LinearLayout atrrContainer) {



        // Every child is cast to LinearLayout, which matches the single container added by
        // createAttributesView.
        for(int i =0; i<atrrContainer.getChildCount();i++){

            LinearLayout linearLayout1=(LinearLayout)atrrContainer.getChildAt(i);

            for(int j =0; j<linearLayout1.getChildCount();j++) {
                if((linearLayout1.getChildAt(j)) instanceof FlexboxLayout){

                FlexboxLayout flexboxLayout=(FlexboxLayout)linearLayout1.getChildAt(j);


                // A group with no buttons yields null here and falls through to the full list.
                TextView textView=(TextView)flexboxLayout.getChildAt(0);

                if(textView!=null&& Settings.getInstance().getChosenCategory().getIsFirstSelected()) {
                    textView.performClick();
                    // setPressed also shows the pressed state on the button that was just clicked.
                    textView.setPressed(true);
                    flexboxLayout.invalidate();
                }else{
                    flexboxLayout.invalidate();
                    showList();
                }
               }
            }

        }

    }


    @Override
    public void onPause() {
        super.onPause();

        showLoader(false);
    }

    /**
     * Restores this screen's chrome each time it resumes: shared flag reset, app bar shown,
     * toolbar title set to the category title (or empty when null), options menu rebuilt, bottom
     * menu shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        Lib0.отображатьКнопкуИзменить = false;

        appBarLayoutVisible(true);


        // The filter starts empty on each resume, so earlier selections don't carry over into the
        // list that is rebuilt next.
        Settings.getInstance().getProductFilter().clear();

        String title= Settings.getInstance().getChosenCategory().getTitle();

        if(title!=null){

            setToolbarTitle(title,true, false,"",true
            );
        }else {  setToolbarTitle("",true, false,"",true
        );}

        // requireNonNull throws NullPointerException if the fragment is detached when it resumes.
        Objects.requireNonNull(getActivity()).invalidateOptionsMenu();

        bottomMenuVisible(true);
    }

    /**
     * The tag parameter is ignored; LOG_TAG is used as the tag and also put in front of the
     * message.
     */
    void Log_d(String tag, String text
    ) {
        LogMy.d(LOG_TAG,LOG_TAG+" "+text);
    }
    void Log_e(String tag, String text
    ) {
        LogMy.e(LOG_TAG,LOG_TAG+" "+text);
    }

    private void Log_i(String tag, String text
    ) {
        LogMy.i(LOG_TAG,LOG_TAG+" "+text);
    }
}
