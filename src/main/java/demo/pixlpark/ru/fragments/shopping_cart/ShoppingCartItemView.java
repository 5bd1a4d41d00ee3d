/*
 * Shows one shopping-cart row: every constructor inflates a fixed layout and sizes its texts and
 * edit button, and setShoppingCartItem then fills the row from a ShoppingCartItem. It looks up
 * matching entries in the virtual cart list held by Settings and works on a JSON copy of each one.
 * A thumbnail comes either from the first print's file, copied locally first when that file is
 * absent, or from a fixed drawable chosen by file count. Afterwards the enabled state and the
 * price, quantity and title texts are applied. loadImage and createCopyAndLoad both draw into
 * cartPhotoimageView.
 */
package demo.pixlpark.ru.fragments.shopping_cart;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import demo.pixlpark.mylibrary.FileUtils;
import demo.pixlpark.mylibrary.ImageCalculater;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;
import demo.pixlpark.mylibrary.Models.shoppingCart.Price;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartItem;
import demo.pixlpark.mylibrary.Models.shoppingCart.VirtualShoppingCart;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.PhotoLoader;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SizeHelper;
import demo.pixlpark.photohelper.PhotoUtil;
import demo.pixlpark.ru.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;


public class ShoppingCartItemView extends LinearLayout {
    /**
     * Kept for the Toast, FileUtils and PhotoUtil.copy calls, which all need a Context.
     */
    private final Context context;
    private View view;
    public ImageView cartPhotoimageView;
    public ImageView thirdPhotoImageView;
    private ConstraintLayout constraintLayout;
    public ImageButton imageButtonEdit;
    public View imageButtonDelete1;
    private TextView textViewCost;
    private TextView textViewTitle;
    private TextView textMainCost;
    /**
     * Holds the last toast shown, so showToast can cancel it before showing the next.
     */
    private Toast toast;
    /**
     * The simple class name, used both as the log tag and as a prefix inside each message.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Read and written only through its accessors; setShoppingCartItem enables the edit button
     * directly and leaves this flag unchanged.
     */
    private boolean isEnabledEDitBtn = true;

    public ShoppingCartItemView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public ShoppingCartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public ShoppingCartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);


        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below search them.
        this.view = inflater.inflate(R.layout.shopping_cart_item, this, true);
        cartPhotoimageView = findViewById(R.id.imageViewФотоТовара);
        thirdPhotoImageView = findViewById(R.id.imageViewФотоТовара2);

        constraintLayout = findViewById(R.id.constraintLayoutId);

        textMainCost = findViewById(R.id.textViewMainCost);
        // Sizes come from SizeHelper.получитьY667 and are applied as raw pixels.
        textMainCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(20));
        textViewCost = findViewById(R.id.textViewЦена);

        textViewCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(14));

        textViewTitle = findViewById(R.id.textViewРазмер);
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(14));

        imageButtonEdit = findViewById(R.id.imageButtonEdit);
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed; setShoppingCartItem later replaces both the drawable and this tint.
        imageButtonEdit.getDrawable().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        imageButtonEdit.getLayoutParams().height = SizeHelper.получитьY667(25);
        imageButtonEdit.getLayoutParams().width = SizeHelper.получитьY667(25);


        imageButtonDelete1 = findViewById(R.id.imageButtonDelete);

    }

    /**
     * Each virtual cart entry whose response id equals the item's id is processed, so with
     * duplicate ids the last match decides the thumbnail; isEnabled also greys the edit button.
     */
    public void setShoppingCartItem(ShoppingCartItem shoppingCartItem, boolean isEnabled) {


        // Settings' list is read again on every pass, so its size must not change during the loop.
        for (int i = 0; i < Settings.getInstance().getVirtualShoppingCartList().size(); i++) {
            if (shoppingCartItem.getId() == Settings.getInstance().getVirtualShoppingCartList().get(i).getResponseId()) {

                // deep copy through a JSON round trip
                Gson gson = new Gson();
                VirtualShoppingCart shoppingCartCopy = gson.fromJson(gson.toJson(Settings.getInstance().getVirtualShoppingCartList().get(i)), VirtualShoppingCart.class);


                VirtualShoppingCart item = new VirtualShoppingCart(shoppingCartCopy);
                // For photo entries only the first print drives the thumbnail; with no prints a
                // fields-only drawable is shown and the cost line is hidden.
                if (item.getType() == MyConsts.PHOTO_TYPE) {


                    if (item.getPrints().size() > 0) {
                        Print firstPrint = item.getPrints().get(0);

                        if (item.getPrints().size() > 1) {
                            Print secondPrint = item.getPrints().get(1);
                        }

                        if (firstPrint != null) {


                            // Both branches decide the same way (Files.exists on API 26+,
                            // File.exists below): an existing file is loaded directly, otherwise
                            // the print is first copied from its uri.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                if (Files.exists(Paths.get(firstPrint.getFilePath()))) {
                                    loadImage(firstPrint, isEnabled, true);

                                } else {
                                    createCopyAndLoad(firstPrint, isEnabled, true);
                                }
                            } else {
                                File tempFile = new File(firstPrint.getFilePath());
                                if (tempFile.exists()) {
                                    loadImage(firstPrint, isEnabled, true);

                                } else {
                                    createCopyAndLoad(firstPrint, isEnabled, true);
                                }
                            }
                        }
                    } else {
                        PhotoLoader.loadUriResImage(R.drawable.shoppingcart_only_fields, cartPhotoimageView,
                                R.drawable.shopping_cart_unknown_cart);
                        textViewCost.setVisibility(GONE);
                    }

                } else {
                    // Non-photo entries pick a drawable by file count: 0 gives the fields-only
                    // image and hides the cost, more than 1 the many-types image, exactly 1 the
                    // document image.
                    if (item.getFiles().size() == 0) {
                        PhotoLoader.loadUriResImage(R.drawable.shoppingcart_only_fields, cartPhotoimageView,
                                R.drawable.shopping_cart_unknown_cart);

                        textViewCost.setVisibility(GONE);
                    } else if (item.getFiles().size() > 1) {

                        PhotoLoader.loadUriResImage(R.drawable.shopping_cart_many_types, cartPhotoimageView,
                                R.drawable.shopping_cart_unknown_cart);
                    } else {

                        PhotoLoader.loadUriResImage(R.drawable.shopping_cart_doc_type, cartPhotoimageView,
                                R.drawable.shopping_cart_unknown_cart);
                    }
                }
                // A zero price hides the cost line whatever the branch above chose; this method
                // only ever sets it to GONE.
                if (Price.isZeroPrice(shoppingCartItem.getItemPrice())) {
                    textViewCost.setVisibility(GONE);
                }


            }
        }
        // Runs after any thumbnail load started above, so a disabled row shows the unknown-cart
        // drawable.
        if (!isEnabled) {
            cartPhotoimageView.setImageResource(R.drawable.shopping_cart_unknown_cart);

            imageButtonEdit.setImageResource(R.drawable.ic_edit_disabled_24dp);
            imageButtonEdit.getDrawable().setTint(Color.GRAY);
            imageButtonEdit.invalidate();
        } else {
            imageButtonEdit.setImageResource(R.drawable.ic_edit_black_24dp);
            imageButtonEdit.getDrawable().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        }
        imageButtonEdit.setEnabled(isEnabled);
        // E.g. price "150 ", quantity 3 and count suffix "pcs" give "150 x 3 pcs".
        textViewCost.setText(shoppingCartItem.getItemPrice().trim() + " x " + shoppingCartItem.getQuantity() +
                " " + Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getCountSuffix().trim());
        textViewTitle.setText(shoppingCartItem.getTitle().trim());

        textMainCost.setText(shoppingCartItem.getPrice().trim());

    }

    /**
     * Loads the print's computed file into cartPhotoimageView, scaled to fractions of Lib0.width;
     * the border setting gives the same size either way.
     */
    private void loadImage(Print print, boolean isEnabled, boolean isFirst) {
        ImageCalculater imageCalculater = new ImageCalculater();

        double width = 0;
        double height = 0;
        if (print.getPrintWithBorders()) {
            // Target size comes from the screen's width, known before the row's first layout
            // (the row's own width is 0 then), e.g. 1000 px gives 230 x 360.
            width = (Lib0.width * 0.23);
            height = (Lib0.width * 0.36);
        } else {
            width = (Lib0.width * 0.23);
            height = (Lib0.width * 0.36);
        }
        // A modified print shows the unknown-cart drawable when it has no uri or the row is
        // disabled; in every other case a null path from calculateUri leaves the current image
        // untouched.
        if (print.isModified()) {
            if ((print.getUri() == null) || !isEnabled) {
                cartPhotoimageView.setImageResource(R.drawable.shopping_cart_unknown_cart);
            } else {
                String path = imageCalculater.calculateUri(print);
                if (path != null) {
                    File file = new File(path);
                    PhotoLoader.loadImage(file, cartPhotoimageView, (int) width, (int) height, print);
                }
            }
        } else {
            String path = imageCalculater.calculateUri(print);
            if (path != null) {
                File file = new File(path);
                PhotoLoader.loadImage(file, cartPhotoimageView, (int) width, (int) height, print);

            }

        }


    }

    /**
     * Copies the print's uri into a local file. If PhotoUtil.copy returns null, nothing is loaded.
     * On success the print's file path and a new crop path are set before the mini photo is built
     * and loadImage runs.
     */
    private void createCopyAndLoad(Print firstPrint, boolean isEnabled, boolean isFirst) {
        String newPath = PhotoUtil.copy(firstPrint.getUri(), firstPrint.getFileName(), context);
        if (newPath != null) {
            firstPrint.setFilePath(newPath);
            String cropFilePath = makePathToCropFile(firstPrint.getFileName());
            firstPrint.setCropFilePath(cropFilePath);
            PhotoUtil.createMiniPhoto(2, firstPrint.getFilePath(), firstPrint, false);
            loadImage(firstPrint, isEnabled, isFirst);
        }
    }

    /**
     * Builds a crop path in the program folder from the name up to its last dot plus the current
     * epoch second, e.g. "img.png" at second 1234 gives "img-1234.jpg" after getPath_program(). A
     * name without a dot makes substring throw StringIndexOutOfBoundsException.
     */
    private String makePathToCropFile(String fileName) {
        FileUtils fileUtils = new FileUtils(context);
        String shortName = fileName.substring(0, fileName.lastIndexOf("."));
        String sufix = fileName.substring(fileName.lastIndexOf("."));
        return fileUtils.getPath_program() + shortName + "-" + System.currentTimeMillis() / 1000 + ".jpg";
    }

    public boolean isEnabledEDitBtn() {
        return isEnabledEDitBtn;
    }

    public void setEnabledEDitBtn(boolean enabledEDitBtn) {
        isEnabledEDitBtn = enabledEDitBtn;
    }

    /**
     * With bCancell true the previous toast is cancelled first; the new one shows at the top, 100
     * px down. A null bCancell throws NullPointerException on unboxing.
     */
    private void showToast(Boolean bCancell, String сообщение) {

        if (bCancell) {
            if (toast != null) toast.cancel();
        }
        toast = Toast.makeText(this.context,
                сообщение, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.show();

    }

    /**
     * The tag argument is not used; LOG_TAG serves as the tag and also prefixes the text, and
     * Log_e and Log_i work the same way.
     */
    public void Log_d(String tag, String str) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + str);
    }

    private void Log_e(String tag, String str) {
        LogMy.e(LOG_TAG, LOG_TAG + " " + str);
    }

    private void Log_i(String tag, String str) {
        LogMy.i(LOG_TAG, LOG_TAG + " " + str);
    }
}
