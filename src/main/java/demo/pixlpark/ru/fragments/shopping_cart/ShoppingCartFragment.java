/*
 * Shows the user's shopping cart as fetched from the server and lets the user open, edit or delete
 * each item. On every resume, getShoppingCart requests the cart, stores the totals in the Settings
 * singleton, replaces the local item list and rebuilds the adapter through showList. Each row is
 * matched by server id to a virtual cart saved in Settings. Rows with a match can open their files
 * for editing, while rows without one get a placeholder virtual cart appended to the saved list.
 * Deleting calls the server, drops the matching virtual carts and fetches the cart again, and
 * onPause merges the items into the saved Settings list and persists the settings.
 */
package demo.pixlpark.ru.fragments.shopping_cart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.BottomOffsetDecoration;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.shoppingCart.Price;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCarItemstList;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartItem;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.VirtualShoppingCart;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SettingsHelper;
import demo.pixlpark.mylibrary.SizeHelper;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;

import retrofit2.Response;

public class ShoppingCartFragment extends BaseFragment {
    private Context context;
    private String LOG_TAG = this.getClass().getSimpleName();
    private static final String ARG_COLUMN_COUNT = "column-count";
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    private FrameLayout taxGroup;
    private TextView emptyCart, textViewSumoTotal, discountLabel, textViewDiscount, taxtLabel, tax, textViewРазмерФото1;
    private LinearLayout ll4;
    private View view;
    /**
     * Items of the latest server response; setList in getShoppingCart replaces its contents on
     * each fetch, and the adapter reads rows from it by position.
     */
    private ShoppingCarItemstList shoppingCarItemstList = new ShoppingCarItemstList();
    /**
     * Replaced after each successful fetch with a new list holding the entries of the saved
     * Settings list at that moment, so later additions to the Settings list do not appear in it.
     */
    private ArrayList<VirtualShoppingCart> virtualShoppingCartList  = new ArrayList<VirtualShoppingCart>();
    private ShoppingCartAdapter adapter;

    /**
     * Set to the item confirmed in the delete dialog just before the removal request is sent.
     */
    private ShoppingCartItem shoppingCartItemForDeleting;

    /**
     * Stores the column count in the fragment arguments under ARG_COLUMN_COUNT.
     */
    public static ShoppingCartFragment newInstance(int columnCount, FragmentManager fragmentManager) {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is cached because initRecycler, the dialogs and the network helpers read
        // this field.
        this.context = getContext();
        // fragmentId comes from BaseFragment and marks this screen as the shopping cart.
        fragmentId = MyConsts.SHOPPING_CART_FRAGMENT;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view is kept in a field because initRecycler looks up the list through it, so it
        // must be assigned before initRecycler runs.
        view = inflater.inflate(R.layout.shopping_cart_fragment, container, false);
        view.getContext();


        initRecycler();

        Button button = view.findViewById(R.id.buttonУбратьВсе);

        Button formOrderButton = view.findViewById(R.id.buttonОформить);
        // The label and the tint come from the loaded configuration; Color.parseColor throws
        // IllegalArgumentException if the configured color string is not a valid color.
        formOrderButton.setText(Settings.getInstance().getConfiguration().getLocalization().getCart().getOkButton());
        formOrderButton.getBackground().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        formOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the cart size, marks the order flow as started from the cart and clears
                // any earlier shipping choice before the order form opens.
                Settings.getInstance().setShoppingCartSize(shoppingCarItemstList.size());
                Settings.getInstance().setFromShoppingCart(true);
                Settings.getInstance().setChosenShipping(null);
                runOrderFormingFragment();
            }
        });

        emptyCart = view.findViewById(R.id.emptyCart);
        String empty = Settings.getInstance().getConfiguration().getLocalization().getCart().getEmptyLabel();
        String store = Settings.getInstance().getConfiguration().getLocalization().getBottom().getStore();
        // The localized empty-cart text may contain the token "$store", which is replaced by the
        // localized store label, so "Go to $store" with the label "Shop" reads "Go to Shop".
        emptyCart.setText(empty.replace("$store", store));


        // Sizes here and below are pixel values computed by SizeHelper.получитьY667 from the given
        // number; COMPLEX_UNIT_PX makes setTextSize treat them as raw pixels rather than sp.
        formOrderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(18));
        ImageView imageView = view.findViewById(R.id.imageViewBack);
        imageView.getLayoutParams().height = SizeHelper.получитьY667(30);
        imageView.getLayoutParams().width = SizeHelper.получитьY667(30);
        // The cast requires the image's parent to give it margin-capable layout params; only the
        // left margin is set.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(SizeHelper.получитьY667(20/3f), 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireNonNull throws if the fragment is no longer attached to an activity when
                // the back icon is tapped.
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });


        FrameLayout flTop = view.findViewById(R.id.flTop);
        flTop.getLayoutParams().height = 180;
        flTop.setVisibility(View.GONE);

        textViewРазмерФото1 = view.findViewById(R.id.textViewРазмерФото);
        textViewРазмерФото1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(30));

        ll4 = view.findViewById(R.id.ll4);
        // The cast requires the ll4 background to be a GradientDrawable; its border is redrawn 2
        // pixels wide in the configured filled color.
        GradientDrawable myGrad = (GradientDrawable) ll4.getBackground();
        myGrad.setStroke(2, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));

        TextView totalCostLabel = view.findViewById(R.id.textViewИтогоТекст);
        totalCostLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(18));
        totalCostLabel.setText(Settings.getInstance().getConfiguration().getLocalization().getCart().getTotal());

        textViewSumoTotal = view.findViewById(R.id.textViewИтого);
        textViewSumoTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(18));

        discountLabel = view.findViewById(R.id.textViewСкидкаТекст);
        discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(18));
        discountLabel.setText(Settings.getInstance().getConfiguration().getLocalization().getCart().getDiscount());

        textViewDiscount = view.findViewById(R.id.textViewСкидка);
        textViewDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(18));

        taxGroup = view.findViewById(R.id.taxGroup);
        taxtLabel = view.findViewById(R.id.taxtLabel);
        taxtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(18));
        String taxText = Settings.getInstance().getConfiguration().getLocalization().getCommon().getTaxPrice();
        // When the configuration has no tax label, the text from the layout stays.
        if(taxText != null) {
            taxtLabel.setText(taxText);
        }
        tax = view.findViewById(R.id.tax);
        tax.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(18));


        return view;
    }


    /**
     * Finds the list in the inflated view and attaches its layout manager and bottom spacing; it
     * needs both view and context to be set already.
     */
    private void initRecycler(){
        recyclerView = view.findViewById(R.id.recyclerView1);
        recyclerView.setHasFixedSize(true);

        // Because setLayoutManager is called again below, the one-column grid manager is the one
        // in effect when rows are laid out.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration is added once per view creation, since each onCreateView inflates a new
        // list.
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(456);
        recyclerView.addItemDecoration(bottomOffsetDecoration);
    }

    /**
     * Scans the saved virtual carts in order and returns a detached copy of the first one whose
     * response id equals the given server item id. It returns null when the saved list is null or
     * holds no match. Null entries are skipped. Because the result is a copy, changes a caller
     * makes to it do not reach the entry kept in Settings.
     */
    private VirtualShoppingCart getVirtualShoppingCartByOrderId(int id) {

        if(Settings.getInstance().getVirtualShoppingCartList() == null){
            return null;
        }

        for (int i = 0; i < Settings.getInstance().getVirtualShoppingCartList().size(); i++) {
            if(Settings.getInstance().getVirtualShoppingCartList().get(i) != null) {
                    if(id == Settings.getInstance().getVirtualShoppingCartList().get(i).getResponseId()) {
                        VirtualShoppingCart virtualShoppingCart = new VirtualShoppingCart(Settings.getInstance().getVirtualShoppingCartList().get(i));
                        // deep copy through JSON
                        Gson gson = new Gson();
                        return gson.fromJson(gson.toJson(virtualShoppingCart), VirtualShoppingCart.class);
                    }
            }
        }
        return null;
    }


    /**
     * Creates a new adapter on each call instead of updating the old one, so every fetch rebinds
     * all rows from the current item list.
     */
    private void showList() {

        makeVisibiltyToShoppingCartBtn();

        // The row count is fixed when the adapter is created, from the list size at that moment.
        adapter = new ShoppingCartAdapter(shoppingCarItemstList.size(), R.layout.shopping_cart_item_list_view) {
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, Object ShoppingCartItemObject, int position) {

                final ShoppingCartItem shoppingCartItem = shoppingCarItemstList.get(position);

                ShoppingCartItemView shoppingCartItemView = (ShoppingCartItemView) ShoppingCartItemObject;

                // A null result means no saved virtual cart carries this item's id.
                final VirtualShoppingCart virtualShoppingCart = getVirtualShoppingCartByOrderId(shoppingCartItem.getId());

                // A row is enabled only when a saved virtual cart matched; setMerge stores the
                // inverse on the item, so an item with no saved copy is marked true.
                boolean isEnabled = isShoppingCartAvailable(virtualShoppingCart);
                shoppingCarItemstList.get(position).setMerge(!isEnabled);

                shoppingCartItemView.setShoppingCartItem(shoppingCartItem, isEnabled);

                // Tapping the row itself does nothing; only the photo and the buttons react.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                if (isEnabled){
                    //show Files
                    shoppingCartItemView.cartPhotoimageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showShoppingCartFiles(shoppingCartItem, virtualShoppingCart);
                        }
                    });
                }else {
                    //show no files
                    shoppingCartItemView.cartPhotoimageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFileIsNotExitDialog();
                        }
                    });

                    // Items without local files get a placeholder virtual cart with response id -1
                    // so no server id can ever match it. A row whose placeholder is already kept
                    // adds none on a later bind.
                    if (!hasPlaceholder(shoppingCartItem)) {
                        VirtualShoppingCart placeholder = new VirtualShoppingCart();
                        placeholder.setResponseId(-1);
                        placeholder.setMaterialId(shoppingCartItem.getMaterialId());
                        placeholder.setPrice(shoppingCartItem.getPrice());
                        placeholder.setQuantity(shoppingCartItem.getQuantity());
                        placeholder.setSigned(Settings.getInstance().isSigned());
                        placeholder.setTitle(shoppingCartItem.getTitle());
                        // The placeholder is added during binding, so it becomes part of what
                        // onPause persists through saveSettings.
                        Settings.getInstance().getVirtualShoppingCartList().add(placeholder);
                    }

                }

                // Edit opens the same file view as a tap on the photo of an enabled row.
                shoppingCartItemView.imageButtonEdit.setEnabled(isEnabled);
                shoppingCartItemView.imageButtonEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShoppingCartFiles(shoppingCartItem, virtualShoppingCart);
                    }
                });


                shoppingCartItemView.imageButtonDelete1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time is passed on together with the item.
                        ShoppingCartFragment.this.showDeletingDialog(shoppingCartItem, position);
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);

    }

    /**
     * Shows a one-button dialog with the localized not-found title and message; pressing OK only
     * closes it.
     */
    private void showFileIsNotExitDialog() {
        Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getCart().getDialog().getNotFoundTitle(),
                Settings.getInstance().getConfiguration().getLocalization().getCart().getDialog().getNotFoundMessage(),
                Settings.getInstance().getConfiguration().getLocalization().getErrors().getOkButton(),
                null, true, new OkClickListenner() {
                    @Override
                    public void clickOK() {
                    }
                });
    }

    /**
     * Whether the saved list already holds the placeholder (response id -1) of this server item.
     */
    private boolean hasPlaceholder(ShoppingCartItem item) {
        // A kept entry counts only when its material id, title, price and quantity all equal the
        // item's; title and price go through Objects.equals, so two nulls count as equal.
        for (VirtualShoppingCart kept : Settings.getInstance().getVirtualShoppingCartList()) {
            if (kept.getResponseId() == -1 && kept.getMaterialId() == item.getMaterialId()
                    && Objects.equals(kept.getTitle(), item.getTitle()) && Objects.equals(kept.getPrice(), item.getPrice())
                    && kept.getQuantity() == item.getQuantity()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true exactly when a virtual cart was found, so row availability depends only on the
     * lookup result.
     */
    private boolean isShoppingCartAvailable(VirtualShoppingCart virtualShoppingCart) {
        if(virtualShoppingCart == null){
            return false;
        }
      return true;
    }

    /**
     * Stores the editing step, material id and cart item id in static Lib0 fields for the editor
     * screens and saves the current settings under the name "tmp". It then opens the document
     * editor when the virtual cart's type is DOCUMENT_TYPE and the photo editor otherwise. The
     * virtual cart must be non-null because its type is read.
     */
    private void showShoppingCartFiles(ShoppingCartItem item, VirtualShoppingCart virtualShoppingCart) {

        Lib0.step = MyConsts.SHOPPING_CART_EDITING_STEP;
        Lib0.itemMaterialId = item.getMaterialId();
        Lib0.shoppingCartItemId = item.getId();
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings("tmp");
        if (virtualShoppingCart.getType() == MyConsts.DOCUMENT_TYPE) {
            // If the document template is absent, only the navigation happens.
            if(Settings.getInstance().getDocProductTmp()!= null) {
                Settings.getInstance().getDocProductTmp().setId(item.getMaterialId());
            }
            runDocumentFrag();
        } else {
            Settings.getInstance().getPhotoProductTmp().setId(item.getMaterialId());

            runPhotoFrag();
        }
    }

    /**
     * Sets the clear-inputs-order flag to false only when the cart has items and the user is
     * signed in; in every other case the flag is left as it was.
     */
    private void makeVisibiltyToShoppingCartBtn() {
        if (shoppingCarItemstList.size()>0){

            if (Settings.getInstance().isSigned()) {
                Settings.getInstance().setClearInputsOrder(false);
            }


        }
    }

    /**
     * Fills the totals from the Price that getShoppingCart stored in Settings just before this
     * call, not from the response parameter. When no prices are saved, the labels keep their
     * earlier text. The tax row is shown only when a tax price is present.
     */
    private void showShoppingCartData(ShoppingCartResponse myShoppingCartResponse) {
        Price prices = Settings.getInstance().getPrices();
        if (prices != null) {

            textViewDiscount.setText(prices.getDiscountPrice());
            textViewSumoTotal.setText(prices.getPrice());
            String taxPrice = prices.getTaxPrice();
            if (taxPrice != null) {
                taxGroup.setVisibility(View.VISIBLE);
                tax.setText(taxPrice);

            } else {
                taxGroup.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        // The cart is fetched again on every resume, so coming back from the editors or the order
        // form shows the server's current contents.
        super.onResume();

        bottomMenuVisible(true);
        appBarLayoutVisible(true);
        // Sets Lib0.отображатьКнопкуИзменить to false before invalidateOptionsMenu, so the rebuilt
        // menu sees the new value.
        Lib0.отображатьКнопкуИзменить = false;
        getActivity().invalidateOptionsMenu();

        // The toolbar action label is the localized OK text with three spaces appended.
        setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getCart().getTitle(), true, false, Settings.getInstance().getConfiguration().getLocalization().getCart().getOkButton()+"   ", false);
        selectBottomMenu(2, 1);

        getShoppingCart();
        setMenuItem(true);

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means no animation resource was given, so the base class result is
        // returned. Otherwise the resource is loaded and returned with a listener whose callbacks
        // do nothing.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation anim = AnimationUtils.loadAnimation(getContext(), nextAnim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        return anim;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackGrounds(R.drawable.shopping_cart_edit_btn_icon);
    }

    /**
     * Tints the given drawable resource with the configured filled color; it runs from both
     * onViewCreated and onStart.
     */
    private void setBackGrounds(int drawable) {
        Drawable unwrappedDrawable = AppCompatResources.getDrawable(context, drawable);
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
    }

    @Override
    public void onStart() {
        super.onStart();
        setBackGrounds(R.drawable.shopping_cart_edit_btn_icon);
    }

    /**
     * Shows a loader that each of the three callbacks hides again before doing anything else.
     */
    private void getShoppingCart() {
        showLoader(true);
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.getShoppingCart(new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);
                ShoppingCartResponse myShoppingCartResponse = (ShoppingCartResponse) response.body();

                // The totals are saved twice: once as a single Price object read by
                // showShoppingCartData, and once as separate discount, price and item price
                // values.
                Price price = new Price();
                price.setDiscountPrice(myShoppingCartResponse.getDiscountPrice());
                price.setPrice(myShoppingCartResponse.getPrice());
                price.setPriceItems(myShoppingCartResponse.getPriceItems());
                price.setTaxPrice(myShoppingCartResponse.getTaxPrice());
                Settings.getInstance().setPrices(price);

                Settings.getInstance().setDiscount(myShoppingCartResponse.getDiscountPrice());
                Settings.getInstance().setPrice(myShoppingCartResponse.getPrice());
                Settings.getInstance().setPriceItems(myShoppingCartResponse.getPriceItems());

                // The items of the response replace the list the adapter reads, before showList
                // creates the new adapter.
                shoppingCarItemstList.setList((ArrayList) myShoppingCartResponse.getItems());

                virtualShoppingCartList = new ArrayList<>(Settings.getInstance().getVirtualShoppingCartList());

                showShoppingCartData(myShoppingCartResponse);
                // With zero items, the empty text shows and the totals block ll4 is hidden but
                // keeps its space, since INVISIBLE is used; otherwise the reverse.
                if (shoppingCarItemstList.size() < 1){
                    emptyCart.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.INVISIBLE);
                }else {
                    emptyCart.setVisibility(View.INVISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                }
                // showList runs in both cases, so an emptied cart gets an adapter with zero rows.
                showList();
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                // Pressing OK on the error dialog repeats the whole fetch, and the repeat can fail
                // and offer the dialog again.
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        getShoppingCart();
                    }
                });
            }

            @Override
            public void onFailure() {
                // On a transport failure only the loader is hidden, and no retry is offered.
                showLoader(false);
            }
        });
    }


    /**
     * Asks for confirmation before deleting. The position is passed along by the row but not used
     * in the dialog.
     */
    private void showDeletingDialog(ShoppingCartItem shoppingCartItem, final int position) {
        ArrayList<Integer> chooseLiset = new ArrayList<Integer>();
        chooseLiset.add(0);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Confirming shows the loader, remembers the item and sends the removal request;
        // cancelling only closes the dialog.
        builder.setTitle(Settings.getInstance().getConfiguration().getLocalization().getCart().getDialog().getDeleteDescription())
                .setCancelable(true)
                .setPositiveButton(Settings.getInstance().getConfiguration().getLocalization().getCart().getDialog().getDelete(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showLoader(true);
                        shoppingCartItemForDeleting = shoppingCartItem;
                        removeShoppinhgCartItem(shoppingCartItem);
                        dialog.cancel();

                    }
                })
                .setNegativeButton(Settings.getInstance().getConfiguration().getLocalization().getCart().getDialog().getCancel(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // getButton returns the buttons only after show(), so the recoloring comes after it; the
        // null checks cover a missing button or a missing configuration.
        final AlertDialog dialog = builder.show();
        final Button positiveButon = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if(positiveButon != null && Settings.getInstance().getConfiguration() != null) {
            positiveButon.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        }

        if(negativeButton != null && Settings.getInstance().getConfiguration() != null) {
            negativeButton.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        }
    }

    /**
     * Asks the server to remove the item by its id. Local virtual carts are touched only after the
     * server confirms.
     */
    private void removeShoppinhgCartItem(final ShoppingCartItem shoppingCartItem) {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.removeShoppingCartItem(shoppingCartItem.getId() , new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);
                // Drops local virtual carts whose response id matches the deleted item. After
                // remove(i), the index steps back, so the entry that slides into slot i is checked
                // too.
                for (int i = 0; i < Settings.getInstance().getVirtualShoppingCartList().size(); i++) {

                    if (shoppingCartItem.getId().intValue() == Settings.getInstance().getVirtualShoppingCartList().get(i).getResponseId()){
                        Settings.getInstance().getVirtualShoppingCartList().remove(i--);
                        Settings.getInstance().getVirtualShoppingCartList().trimToSize();
                    }
                }
                // The refetch reloads the items and totals and rebuilds the adapter, so the
                // deleted row disappears only once the server's new cart arrives.
                getShoppingCart();

            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        // Pressing OK on the error dialog resends the removal for the same item.
                        removeShoppinhgCartItem(shoppingCartItem);
                    }
                });
            }

            @Override
            public void onFailure() {
                showLoader(false);
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();


        // Appends the current items to the saved list and then rebuilds it without duplicates,
        // keeping first-seen order; ShoppingCartItem's equals and hashCode decide what counts as a
        // duplicate. For example, saved [A, B] plus current [B, C] gives [A, B, B, C] and then [A,
        // B, C].
        if (Settings.getInstance().getShoppingCarItemstList() != null) {
            Settings.getInstance().getShoppingCarItemstList().getList().addAll(shoppingCarItemstList.getList());

            LinkedHashSet<ShoppingCartItem> hashSet = new LinkedHashSet<>(Settings.getInstance().getShoppingCarItemstList().getList());
            ArrayList<ShoppingCartItem> listWithoutDuplicates = new ArrayList<>(hashSet);
            Settings.getInstance().getShoppingCarItemstList().clear();
            Settings.getInstance().getShoppingCarItemstList().getList().trimToSize();
            Settings.getInstance().getShoppingCarItemstList().getList().addAll(listWithoutDuplicates);

        }

        SettingsHelper settingsHelper = new SettingsHelper(context);
        // Persists the settings, including the virtual carts and any placeholders added while rows
        // were bound.
        settingsHelper.saveSettings();

        // Hides the loader on leaving, so one shown for a request still in progress is not left
        // visible.
        showLoader(false);
    }

    /**
     * Logs at debug level with LOG_TAG as both the tag and the message prefix, so the message "x"
     * is logged as "ShoppingCartFragment x".
     */
    void Log_d(String tag, String message) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + message);
    }

    /**
     * Same as Log_d at info level; LOG_TAG is again the tag and the message prefix.
     */
    private void Log_i(String tag, String message) {
        LogMy.i(LOG_TAG, LOG_TAG + " " + message);
    }
}
