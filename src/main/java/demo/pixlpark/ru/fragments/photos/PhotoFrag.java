/*
 * Shows the photos picked for one photo-print product, uploads each of them, and turns the
 * uploaded set into a shopping cart item. onResume rebuilds photoList from the shared Settings
 * singleton, choosing the source by Lib0.step, then starts uploads and builds a fresh adapter.
 * Upload callbacks update each Print and, while isWaitingForToAddToCart is set, call prepareOrder
 * again until every photo is uploaded. prepareOrder then gets an anonymous token if needed and
 * either creates a new cart item or deletes the edited one on the server and creates it anew.
 * Crop, delete and quantity actions write their state into Settings and save it through
 * SettingsHelper.
 */
package demo.pixlpark.ru.fragments.photos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.numberview.MyListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lib.getpermissions.GetPermissions;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.BottomOffsetDecoration;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.docs_photos.FieldView;
import demo.pixlpark.mylibrary.Models.docs_photos.FileInfo;
import demo.pixlpark.mylibrary.Models.docs_photos.PhotoProductTmp;
import demo.pixlpark.mylibrary.Models.docs_photos.PhotoResponse;
import demo.pixlpark.mylibrary.Models.docs_photos.document.Files;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.PhotoSendedData;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Prints;
import demo.pixlpark.mylibrary.Models.products.Field;
import demo.pixlpark.mylibrary.Models.shoppingCart.Price;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCarRemovingResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartCreationResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.VirtualShoppingCart;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.QualityChecker;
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
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * Helpers called here without a receiver, such as showLoader, setToolbarTitle, runImageGallery,
 * runCropImage and runShoppingCart, are not declared in this class and come from BaseFragment or
 * its ancestors.
 */
public class PhotoFrag extends BaseFragment {

    private Context context;
    private View view;
    /**
     * Every Log_ helper below uses this simple class name, whatever tag its caller passes.
     */
    private String LOG_TAG = getClass().getSimpleName();
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 unless onCreate finds ARG_COLUMN_COUNT in the fragment's arguments.
     */
    private int mColumnCount = 1;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter's data. makePhotoListFromPaths refills it on each onResume, and onPause empties
     * it, so it holds nothing between pause and the next resume.
     */
    private PhotoList photoList = new PhotoList();
    private Button bottomAddBtn, addPhotoBtn;
    private PhotoAdapter adapter;
    private ViewGroup startAddBtnViewGroup, addCartBtnViewGroup;
    private TextView choosePhotoTextView, topMaxTextView, maxTextView, topMinTextView, minTextView;
    private PhotoProductTmp photoProductTmp;
    /**
     * A working copy of a stored cart item, used only in the shopping cart editing steps.
     * clearTempData sets it back to null, so the next editing pass copies the stored item again.
     */
    private VirtualShoppingCart virtualShoppingCart = null;
    /**
     * Built by buildShoppingCart and read by createShoppingCart, which adds the field values
     * before sending.
     */
    private PhotoSendedData photoSendedData;
    /**
     * isMerge goes into PhotoSendedData and is set when the photo count equals the product maximum
     * or the first stored cart item is a merge. isWaitingForToAddToCart marks that the loading
     * dialog is open, so each successful upload calls prepareOrder again.
     */
    private boolean isMerge = false, isWaitingForToAddToCart = false;
    private AlertDialog alertdialog;
    FieldsBuilder fieldsBuilder;
    /**
     * Keyed by field label, so two field views with the same label leave only the last value.
     * Entries from earlier sends stay in the map.
     */
    private HashMap<String, String> fields = new HashMap<>();
    /**
     * Set by setErrorUploadingState and cleared only by isAllDataSended once every photo has an
     * uploaded response.
     */
    private boolean isErrorUploading = false;
    /**
     * Null after a failure without a server answer, which makes showErrorLoadingDialog show the
     * timeout dialog instead of the server error.
     */
    private ErrorResponse imageErrorResponse = null;
    AlertDialog.Builder builder;
    LinearLayout LL;
    private ProgressBar progressBar;
    private LinearLayout fieldsView;

    public static PhotoFrag newInstance(int columnCount, FragmentManager fragmentManager) {
        PhotoFrag fragment = new PhotoFrag();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached context is used for every dialog, network helper and permission check below,
        // so methods that use it only work after onCreate.
        context = getContext();
        // fragmentId is inherited state that marks which screen this fragment is.
        fragmentId = MyConsts.PHOTO_FRAGMENT;
        if (getArguments() != null) {
            // getInt returns 0 when the bundle has no such key.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before initRecycle and the findViewById calls, because they
        // all look inside this root view.
        view = inflater.inflate(R.layout.photo_fragment, container, false);
        initRecycle();
        addPhotoBtn = view.findViewById(R.id.buttonДобавитьФото1);
        addPhotoBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getAddPhoto());
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed, so a bad configuration fails here when the view is created.
        addPhotoBtn.getBackground().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        startAddBtnViewGroup = view.findViewById(R.id.startAddPhotoPanel);
        addCartBtnViewGroup = view.findViewById(R.id.buttons_panel);
        bottomAddBtn = view.findViewById(R.id.bottomAddBtn);
        bottomAddBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getAddPhoto());
        bottomAddBtn.getBackground().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));

        // Shared by the top and bottom add buttons, so both follow the same permission rule and
        // pass the same state to the gallery.
        View.OnClickListener addButtonListenner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both storage permissions must be granted. If either one is missing the tap only
                // starts the permission request, and the user has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startAddBtnViewGroup.setVisibility(View.GONE);

                    // The product and the current photo count are put into Settings before the
                    // gallery opens, because that screen is reached only through Settings state.
                    Settings.getInstance().setPhotoProductTmp(photoProductTmp);
                    Settings.getInstance().getPhotoProductTmp().setPhotosCount(photoList.size());
                    addPhotoFromGallery();

                } else {
                    requestPermissions();
                }
            }
        };

        addPhotoBtn.setOnClickListener(addButtonListenner);
        bottomAddBtn.setOnClickListener(addButtonListenner);

        // SizeHelper returns pixels, so the text size is set with COMPLEX_UNIT_PX rather than sp
        // to keep it in step with the button height.
        addPhotoBtn.getLayoutParams().height = SizeHelper.получитьY667(160/3f);
        addPhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(50/3f));
        choosePhotoTextView = view.findViewById(R.id.choosePhotoLabel);
        choosePhotoTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getEmptyLabel());
        return view;
    }

    /**
     * Runs on every onResume. It makes a new FieldsBuilder and removes the old views first, so
     * field views do not pile up across resumes. fieldsBuilder must exist before
     * isAllRequiredFieldsFilled, createShoppingCart, addPhotoFromGallery or onPause run, because
     * they all read it without a null check.
     */
    private void initFields() {
        fieldsView = view.findViewById(R.id.field);
        fieldsBuilder = new FieldsBuilder(context);
        fieldsView.removeAllViews();

        // Field views are built only when the product has at least one field. A null or empty list
        // leaves the panel empty.
        if (photoProductTmp != null
                && photoProductTmp.getFields() != null && photoProductTmp.getFields().size() > 0) {

            fieldsView.addView(fieldsBuilder.build(photoProductTmp.getFields()));

        }
        // An empty panel keeps a minimum height of _180sdp, so the layout below it does not move
        // up while there are no fields.
        if (fieldsView.getChildCount() == 0) {
            fieldsView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen._180sdp));
        }
        Log_d(LOG_TAG, "initFields fieldsView.getChildCount() " + fieldsView.getChildCount());

    }

    /**
     * Asks for both storage permissions together under request code 1. The cast means the host
     * activity must be an AppCompatActivity, or a ClassCastException is thrown.
     */
    private void requestPermissions() {
        GetPermissions getPermissons = new GetPermissions((AppCompatActivity) getActivity());
        getPermissons.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        getPermissons.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        getPermissons.checkAndRequest(1);
    }

    /**
     * Sets the Settings flag and picks the step the fragment will read on its next onResume. It
     * then opens the gallery and logs the current field views.
     */
    private void addPhotoFromGallery() {

        Settings.getInstance().setДобавитьФото(true);

        // Either cart-editing step becomes SHOPPING_CART_EDITING_STEP, so makePhotoListFromPaths
        // reloads the cart copy. Any other step, for example AFTER_CROP_STEP, becomes
        // STEP_IS_NOT_DEFINED, so the list is rebuilt from the stored file list.
        if (Lib0.step != MyConsts.SHOPPING_CART_EDITING_AFTER_CROP_STEP && Lib0.step != MyConsts.SHOPPING_CART_EDITING_STEP) {
            Lib0.step = MyConsts.STEP_IS_NOT_DEFINED;
        } else {
            Lib0.step = MyConsts.SHOPPING_CART_EDITING_STEP;
        }

        runImageGallery();
        Log_d(LOG_TAG, "fieldsBuilder " + new GsonBuilder().setPrettyPrinting().excludeFieldsWithoutExposeAnnotation().create().toJson(fieldsBuilder.getFieldViewsSet()));
    }

    /**
     * Fills the min and max labels from the localized templates by replacing "$count" with the
     * product's limits. It reads photoProductTmp.getPhotoEditorSettings() without a null check, so
     * it relies on makePhotoListFromPaths having set photoProductTmp earlier in onResume.
     */
    private void setupMinMaxViews() {
        minTextView = view.findViewById(R.id.minTextView);
        topMinTextView = view.findViewById(R.id.topMinTextView);

        maxTextView = view.findViewById(R.id.maxTextView);
        topMaxTextView = view.findViewById(R.id.topMaxTextView);

        String max = null, min = null;

        // A missing max template hides both max labels before any value is checked.
        if (Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getMaxFiles() != null) {
            max = Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getMaxFiles();
        } else {
            maxTextView.setVisibility(View.GONE);
            topMaxTextView.setVisibility(View.GONE);
        }
        Integer maxValue = null;
        String s = null;
        Integer minValue = null;
        Log_d(LOG_TAG, "photoProductTmp.getPhotoEditorSettings() " + photoProductTmp.getPhotoEditorSettings());
        Log_d(LOG_TAG, "Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getMaxFiles() " + Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getMaxFiles());
        if (max != null
                && photoProductTmp.getPhotoEditorSettings().getMaxFiles() != null) {

            maxValue = photoProductTmp.getPhotoEditorSettings().getMaxFiles();
            // For example, a template "up to $count" with getMaxFiles() returning 20 becomes "up
            // to 20" in both labels.
            s = max.replace("$count", String.valueOf(maxValue));
            topMaxTextView.setText(s);
            maxTextView.setText(s);

            // The top labels start hidden. setVisibiltyForShoppingCartBtn makes them visible
            // later, only when the list holds photos.
            topMaxTextView.setVisibility(View.GONE);
        } else {
            topMaxTextView.setVisibility(View.GONE);
            maxTextView.setVisibility(View.GONE);
        }

        // If the min template is missing, only the lower min label is hidden here. The top one is
        // hidden by the branch below, because min stays null.
        if (Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getMinFiles() != null) {
            min = Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getMinFiles();
        } else {
            minTextView.setVisibility(View.GONE);
        }

        String t = null;
        if (min != null
                && photoProductTmp.getPhotoEditorSettings().getMinFiles() != null) {
            minValue = photoProductTmp.getPhotoEditorSettings().getMinFiles();
            t = min.replace("$count", String.valueOf(photoProductTmp.getPhotoEditorSettings().getMinFiles()));
            minTextView.setText(t);
            topMinTextView.setText(t);

            topMinTextView.setVisibility(View.GONE);
        } else {
            topMinTextView.setVisibility(View.GONE);
            minTextView.setVisibility(View.GONE);
        }

        Log_d(LOG_TAG, "String max " + maxValue);
        Log_d(LOG_TAG, "String min " + minValue);
        // Sets the min text again. When t is null this clears the label, which the branch above
        // has already hidden.
        minTextView.setText(t);

        // When both limits exist and are equal, one message is enough. For example, min 10 and max
        // 10 hide both max labels and show the getEqualFiles template with "$count" replaced by 10
        // in both min labels.
        if ((minValue != null && maxValue != null && minValue.equals(maxValue))) {
            maxTextView.setVisibility(View.GONE);
            topMaxTextView.setVisibility(View.GONE);

            // getEqualFiles() is used without a null check, unlike the min and max templates
            // above.
            s = Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getEqualFiles().replace("$count",
                    String.valueOf(photoProductTmp.getPhotoEditorSettings().getMaxFiles()));
            minTextView.setText(s);
            topMinTextView.setText(s);
        }
    }

    /**
     * Calls check() on every field view and does not stop at the first failure, so each field gets
     * checked even after one has failed. A null set counts as filled and returns true.
     */
    private boolean isAllRequiredFieldsFilled() {
        boolean isCheck = true;

        if (fieldsBuilder.getFieldViewsSet() != null) {

            for (FieldView fieldView :
                    fieldsBuilder.getFieldViewsSet()) {
                if (!fieldView.check()) {
                    isCheck = false;
                }
            }
        }
        return isCheck;
    }


    /**
     * Runs in three stages and is entered again from callbacks. Without a user token it signs up
     * anonymously and starts over. With a token it either builds the cart, when every photo is
     * uploaded, or opens the loading dialog and starts the missing uploads. Each upload success
     * then calls prepareOrder again while isWaitingForToAddToCart is set.
     */
    public void prepareOrder() {


        if (isAllRequiredFieldsFilled()) {
            if (Settings.getInstance().getUserToken() == null) {
                Log_d(LOG_TAG, "signUpAnonThread");
                NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
                networkServiceHelper.signUpAnon(new ResponeseListenner() {
                    @Override
                    public void onSuccessfullResponse(Response response) {
                        showLoader(false);
                        UserToken userToken = (UserToken) response.body();
                        Settings.getInstance().setUserToken(userToken);
                        // Called again now that a token is stored, so the second pass takes the
                        // token branch.
                        prepareOrder();
                    }

                    @Override
                    public void onErrorResponse(ErrorResponse errorResponse) {
                        showLoader(false);
                        Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                            @Override
                            public void clickOK() {
                                // OK on the error dialog retries the whole flow, including the
                                // sign-up.
                                prepareOrder();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        showLoader(false);
                    }
                });
            } else {
                if (isAllDataSended()) {
                    // The flag is cleared before building the cart, so later upload callbacks go
                    // to showList instead of calling prepareOrder again.
                    isWaitingForToAddToCart = false;
                    Log_d(LOG_TAG, "prepareOrder " + "All data is sended");
                    buildShoppingCart();
                } else {
                    Log_d(LOG_TAG, "prepareOrder " + "load files");
                    showLoadingDialog();
                    loadFiles();
                }
            }

            // Redraws the items so their upload and added-to-cart state is shown right away.
            adapter.notifyDataSetChanged();

        } else {
            // Required fields are missing: only an alert is shown, and its OK does nothing more.
            Dialoger.show(getActivity(),
                    Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(),
                    Settings.getInstance().getConfiguration().getLocalization().getErrors().getEmptyRequiredFields(),
                    Settings.getInstance().getConfiguration().getLocalization().getErrors().getOkButton(),
                    Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(), true, new OkClickListenner() {
                        @Override
                        public void clickOK() {

                        }
                    });
        }

    }

    /**
     * The isWaitingForToAddToCart guard means repeated calls while the dialog is open do not stack
     * more dialogs. The dialog cannot be dismissed by tapping outside or by back. Its one button
     * clears the flag and closes it, but uploads already started keep running. Their success then
     * goes to showList instead of prepareOrder.
     */
    public void showLoadingDialog() {
        hideKeyboard();
        if (!isWaitingForToAddToCart) {
            isWaitingForToAddToCart = true;

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            // Tints the indeterminate animation with the configured on-white colour. SRC_IN keeps
            // the drawable's shape and swaps in the colour.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()), PorterDuff.Mode.SRC_IN);

            LL = new LinearLayout(context);
            LL.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
            params.gravity = Gravity.CENTER;

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(24, context.getResources().getDimensionPixelOffset(R.dimen._20sdp), 24, 0);
            progressBar.setLayoutParams(params2);

            progressBar.setPadding(32, context.getResources().getDimensionPixelOffset(R.dimen._20sdp), 32, 0);
            createTextView(Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getDialog().getLoad());

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.weight = 1.0f;
            builder = new AlertDialog.Builder(context);
            builder.setMessage(Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getDialog().getLoad());

            builder.setPositiveButton(Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoader(false);
                    isWaitingForToAddToCart = false;
                    dialog.dismiss();
                }
            });
            // The progress bar on its own is the dialog's custom view, shown under the message.
            builder.setView(progressBar);

            builder.setCancelable(false);
            // The dialog is kept in alertdialog so that upload errors and cart creation can
            // dismiss it later.
            alertdialog = builder.show();


        }

    }

    /**
     * Returns a new wrap_content TextView with the given text, not attached to any parent.
     */
    private TextView createTextView(String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setText(text);
        return textView;
    }

    /**
     * Sets up the list with one column. The GridLayoutManager set last replaces the
     * LinearLayoutManager, and it is the manager that defineItemPosition scrolls.
     */
    private void initRecycle() {
        int columnCount = 1;
        recyclerView = view.findViewById(R.id.list);

        if (columnCount <= 1) {
            // setHasFixedSize tells RecyclerView that adapter changes do not change the list's own
            // size, so it can skip a full relayout of the parent.
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setReverseLayout(false);
            linearLayoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        gridLayoutManager = new GridLayoutManager(context, columnCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration(245);
        recyclerView.addItemDecoration(bottomOffsetDecoration);
    }

    /**
     * Updates the panels, cuts the list down to the product maximum, and builds a new adapter for
     * the current size. It runs after every upload start and result, so the adapter is replaced
     * often while uploads are in flight.
     */
    private void showList() {

        setVisibilityForFields();
        setVisibiltyForShoppingCartBtn();

        if (photoProductTmp.getPhotoEditorSettings().getMaxFiles() != null) {
            int max = photoProductTmp.getPhotoEditorSettings().getMaxFiles();
            // drop photos beyond the allowed maximum, from the end
            if (max < photoList.size()) {
                // For example, max 5 with 7 photos removes index 6 and then index 5, leaving 5.
                // Going from the end keeps the lower indexes valid during removal. Only photoList
                // is cut, not the stored file list.
                for (int i = photoList.getList().size() - 1; i >= max; i--) {
                    photoList.remove(i);
                }
            }
            Log_d(LOG_TAG, "max size" + max);
            Log_d(LOG_TAG, "photoList.size() " + photoList.size());
            // Exactly max photos mark the order as a merge. isMerge is not reset here when the
            // count is lower.
            if (max == photoList.size()) {
                isMerge = true;
            }
        }

        adapter = new PhotoAdapter(photoList.size(), R.layout.photo_list) {
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, final Object Виев, final int position) {
                // Each row reads its Print from photoList at bind time, so the list and the
                // adapter's size must change together, as removePhoto and removeAllItems do with
                // setSize.
                final Print print = photoList.get(position);
                final PhotoView photoView = (PhotoView) Виев;

                setPhotoItem(position, print, photoView);

            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds one row: its upload state, crop, quality, quantity and delete actions, and the photo
     * itself. The callbacks capture the bind-time position, which becomes correct again after the
     * next notifyDataSetChanged rebinds the rows.
     */
    private void setPhotoItem(int position, Print print, PhotoView photoView) {
        checkUploadingState(position, print, photoView);

        photoView.imageViewФотоТовара.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Settings.getInstance().setPhotoProductTmp(photoProductTmp);
                // The rotation flag is cleared before opening the crop screen for this print.
                print.setRotated(false);

                runCrop(print, position);
            }
        });

        photoView.imageViewКачество1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_photo) {
                Log_d(LOG_TAG, "onClick---602 ");
                showBadQualityDialog(print, position);
            }
        });


        // Quantities below 1 are raised to 1, so 0 or -3 become 1. Each change is saved to storage
        // at once through SettingsHelper.
        MyListener myListener = new MyListener() {
            @Override
            public void callback(int value) {
                if (value <= 1) {
                    value = 1;
                }
                print.setPrintsCount(value);

                SettingsHelper settingsHelper = new SettingsHelper(context);
                settingsHelper.saveSettings();
            }
        };
        String price = photoProductTmp.getPrice();
        // Zero-price products hide the quantity control. INVISIBLE keeps its space in the row, so
        // the layout stays the same.
        if (Price.isZeroPrice(price)) {
            photoView.quantityView.setVisibility(View.INVISIBLE);
        } else {
            photoView.quantityView.setListener(myListener);
        }


        photoView.imageButtonDelete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_photo) {
                showRemovingDialog(print, position);
            }
        });

        // A tap on the row commits the typed quantity through checkValue, then drops focus and
        // closes the keyboard.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoView.quantityView.checkValue();
                photoView.quantityView.clearFocus();
                hideKeyboard();
            }
        });

        photoView.setPhoto(print);
        // Rows are bound one after another, so this ends up holding the position of the last row
        // bound.
        Settings.getInstance().setCurrentDocPosition(position);

    }

    /**
     * Does nothing while the fields panel is not attached to a window. With photos and no field
     * views the panel is hidden. With no photos and no field views it keeps its minimum height.
     */
    private void setVisibilityForFields() {
        if (fieldsView.isAttachedToWindow()) {
            if (photoList.size() > 0) {
                if (fieldsView.getChildCount() == 0) {
                    fieldsView.setVisibility(View.GONE);
                }
            } else {
                if (fieldsView.getChildCount() == 0) {
                    fieldsView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen._180sdp));
                }
            }
        }
    }

    /**
     * Shows one of three states: uploading, which shows the progress bar; failed, which shows a
     * retry button that uploads only this print again; or done, which shows a crop button tinted
     * with the on-white colour.
     */
    private void checkUploadingState(int position, Print print, PhotoView photoView) {
        if (print.isUploading()) {
            photoView.imageProgressBar.setVisibility(View.VISIBLE);
            photoView.cropImageView.setVisibility(View.INVISIBLE);
            photoView.errorUploadingButton.setVisibility(View.INVISIBLE);
        } else {
            if (print.isErrorUploading()) {
                photoView.cropImageView.setVisibility(View.INVISIBLE);
                photoView.errorUploadingButton.setVisibility(View.VISIBLE);
                photoView.errorUploadingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadPhoto(print);
                    }
                });
            } else {
                photoView.errorUploadingButton.setVisibility(View.INVISIBLE);
                photoView.cropImageView.setVisibility(View.VISIBLE);
                photoView.cropImageView.getDrawable().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));

                photoView.cropImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view_photo) {

                        runCrop(print, position);
                    }
                });
            }
        }
    }

    /**
     * Passes crop input through Settings: a copy of the whole list, plus the chosen print's UUID
     * and index. It also sets a flag that defineItemPosition reads after the return, to scroll
     * back to this photo.
     */
    private void runCrop(Print print, int position) {

        // serializeSpecialFloatingPointValues lets NaN or Infinity fields go through the JSON
        // round trip; without it Gson throws IllegalArgumentException.
        Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().serializeSpecialFloatingPointValues().create();
        Log_d(LOG_TAG, " runcrop " + "photolist " + photoList);
        Log_d(LOG_TAG, " runcrop " + "photolist " + new GsonBuilder().setPrettyPrinting().serializeNulls().serializeSpecialFloatingPointValues().create().toJson(photoList));

        // deep copy of the list, so cropping does not touch the shown items
        PhotoList photoListTemp = gson.fromJson(gson.toJson(photoList), PhotoList.class);
        Settings.getInstance().setPhotoPrints(photoListTemp.getList());

        Settings.getInstance().setUUIDChosenFile(print.getUuid());
        Settings.getInstance().setChosenFileIndex(position);
        Settings.getInstance().setPhotoChosenForCrop(true);
        // the crop screen takes the frame's proportion from here (the crop button did not set it)
        Settings.getInstance().setPhotoProductTmp(photoProductTmp);
        runCropImage(print);
    }

    /**
     * Uses the fragment root's window token, so it needs onCreateView to have run. Before that,
     * view is null.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void removeAllItems() {
        // the shown photos leave the stored list; those of other products stay
        for (Print print : photoList.getList()) {
            // The stored print is looked up by UUID, so each shown photo removes its own entry and
            // not one at the same index.
            Settings.getInstance().getFileList().getPrints().getList().remove(Settings.getInstance().getFileList().getPrints().getByUUID(print.getUuid()));
        }
        photoList.removeAllElements();

        // In the cart-editing step the working cart copy is emptied too. Outside that step the
        // copy is null and is skipped.
        if (virtualShoppingCart != null) {
            virtualShoppingCart.getPrints().getList().clear();
        }

        // The adapter's size must match the emptied list before notifying it, or binding would
        // read positions that no longer exist.
        adapter.setSize(photoList.size());
        recyclerView.post(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

        setVisibiltyForShoppingCartBtn();

        hideKeyboard();

        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();

    }

    /**
     * Removes the first stored print with the same UUID, then the row at the given position. In
     * SHOPPING_CART_EDITING_STEP it also removes the print from the working cart copy and sets the
     * Settings removed flag. That branch needs virtualShoppingCart to be set, which
     * makePathsForPhotosFromShoppingCart does in that step.
     */
    private void removePhoto(Print print, int position) {
        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {
            for (int i = 0; i < Settings.getInstance().getFileList().getPrints().size(); i++) {
                UUID uuid = Settings.getInstance().getFileList().getPrints().get(i).getUuid();
                if (uuid.equals(print.getUuid())) {
                    Settings.getInstance().getFileList().getPrints().remove(i);
                    Settings.getInstance().getFileList().getPrints().getList().trimToSize();
                    Settings.getInstance().setRemoved(true);
                    // break stops after the first match, so at most one stored print is removed
                    // even if UUIDs repeat.
                    break;
                }
            }

            for (int i = 0; i < virtualShoppingCart.getPrints().size(); i++) {
                UUID uuid = virtualShoppingCart.getPrints().get(i).getUuid();
                if (uuid.equals(print.getUuid())) {
                    virtualShoppingCart.getPrints().remove(i);
                    virtualShoppingCart.getPrints().getList().trimToSize();

                    Settings.getInstance().setRemoved(true);

                    break;
                }
            }

        } else {
            for (int i = 0; i < Settings.getInstance().getFileList().getPrints().size(); i++) {
                UUID uuid = Settings.getInstance().getFileList().getPrints().get(i).getUuid();
                if (uuid.equals(print.getUuid())) {
                    Log_d(LOG_TAG, "removePhoto---001 " + Settings.getInstance().getFileList().getPrints().get(i).getUuid());

                    Settings.getInstance().getFileList().getPrints().remove(i);
                    Settings.getInstance().getFileList().getPrints().getList().trimToSize();
                    break;
                }
            }
        }

        photoList.remove(position);
        photoList.getList().trimToSize();

        adapter.setSize(photoList.size());

        // The adapter is notified right away and again on the next frame through post.
        recyclerView.post(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

        adapter.notifyDataSetChanged();
        hideKeyboard();
        setVisibiltyForShoppingCartBtn();

        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();
    }

    /**
     * Applies the panel, label, toolbar and bottom button state that fits the current photo count.
     * The toolbar title is the product title with every " см" removed.
     */
    private void setVisibiltyForShoppingCartBtn() {

        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {

        }

        if (photoList.size() > 0) {

            if (fieldsView.isAttachedToWindow()) {
                if (fieldsView.getChildCount() > 0) {
                    fieldsView.setVisibility(View.VISIBLE);
                }
            }
            // With photos, the start panel is hidden and the top limit labels show for whichever
            // limits the product has.
            startAddBtnViewGroup.setVisibility(View.GONE);
            if (photoProductTmp.getPhotoEditorSettings().getMaxFiles() != null) {
                topMaxTextView.setVisibility(View.VISIBLE);
            }
            if (photoProductTmp.getPhotoEditorSettings().getMinFiles() != null) {
                topMinTextView.setVisibility(View.VISIBLE);
            }
            String toCart = Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getToCart();
            setToolbarTitle(photoProductTmp.getTitle().replaceAll(" см", ""), true, true, toCart, true);
            addCartBtnViewGroup.setVisibility(View.VISIBLE);
            Integer maxValue = photoProductTmp.getPhotoEditorSettings().getMaxFiles();
            Integer minValue = photoProductTmp.getPhotoEditorSettings().getMinFiles();
            // When min equals max, a short list passes false as the last setToolbarTitle argument.
            // For example, min = max = 10 with 7 photos. Ten or more keep true.
            if ((minValue != null && maxValue != null && minValue.equals(maxValue))) {
                maxTextView.setVisibility(View.GONE);
                topMaxTextView.setVisibility(View.GONE);

                if (photoList.size() < minValue) {
                    setToolbarTitle(photoProductTmp.getTitle().replaceAll(" см", ""), true, true, toCart, false);
                }

            }
        } else {

            if (fieldsView.isAttachedToWindow()) {
                if (fieldsView.getChildCount() == 0) {
                    fieldsView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen._180sdp));
                }
                fieldsView.setVisibility(View.VISIBLE);
            }
            // With no photos, the toolbar gets an empty cart label and false as the third
            // argument, and the start panel replaces the cart buttons.
            setToolbarTitle(photoProductTmp.getTitle().replaceAll(" см", ""), true, false, "", true);
            startAddBtnViewGroup.setVisibility(View.VISIBLE);
            addCartBtnViewGroup.setVisibility(View.GONE);

            topMaxTextView.setVisibility(View.GONE);
            topMinTextView.setVisibility(View.GONE);
            startAddBtnViewGroup.invalidate();
            view.invalidate();
        }

        // The bottom add button is hidden once the count reaches the maximum. For example, max 10
        // with 10 photos makes it INVISIBLE, and 9 keep it VISIBLE. With no maximum or no photos
        // it is not changed here.
        if (photoList.size() >= 1 && photoProductTmp.getPhotoEditorSettings().getMaxFiles() != null) {
            if (photoList.size() >= photoProductTmp.getPhotoEditorSettings().getMaxFiles()) {
                Log_d(LOG_TAG, "showList---002 " + "getMaxFilesCount" + photoProductTmp.getPhotoEditorSettings().getMaxFiles());
                Log_d(LOG_TAG, "showList---002 " + "docsList.size()" + photoList.size());
                bottomAddBtn.setVisibility(View.INVISIBLE);
            } else {
                Log_d(LOG_TAG, "showList---002 " + "getMaxFilesCount" + photoProductTmp.getPhotoEditorSettings().getMaxFiles());
                Log_d(LOG_TAG, "showList---002 " + "docsList.size()" + photoList.size());
                bottomAddBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empties the stored file list and the shown list, and drops the working cart copy, so the
     * next cart-editing pass copies the stored item again.
     */
    public void clearTempData() {
        Settings.getInstance().getFileList().getPrints().getList().clear();
        Settings.getInstance().getFileList().getPrints().getList().trimToSize();
        photoList.clear();
        virtualShoppingCart = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Builds the prints to send and the request body with the product id as a string. Either
     * editing step then replaces the existing cart item; any other step creates a new one.
     */
    public void buildShoppingCart() {

        Prints prints = createPrintsForShoppingCart();
        adapter.notifyDataSetChanged();

        photoSendedData = new PhotoSendedData(photoProductTmp.getId() + "", isMerge, prints);

        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP || Lib0.step == MyConsts.SHOPPING_CART_EDITING_AFTER_CROP_STEP) {
            updateVirtualShoppingCart(prints, Lib0.shoppingCartItemId);
        } else {
            createVirtualShoppingCart(prints);
        }

    }

    /**
     * Each print is copied through JSON, so setAddedToShopCart changes only the copy and not the
     * shown item. Prints without an uploaded response are left out without notice; for example, 5
     * photos with 4 uploaded give 4 prints.
     */
    private Prints createPrintsForShoppingCart() {
        Prints prints = new Prints();

        Log_d(LOG_TAG, "createPrintsForShoppingCart " + new GsonBuilder().setPrettyPrinting().excludeFieldsWithoutExposeAnnotation().create().toJson(photoProductTmp.getPhotoEditorSettings()));

        for (int j = 0; j < photoList.size(); j++) {

            Gson gson = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();
            Print printTmp = photoList.get(j);
            Print print = gson.fromJson(gson.toJson(printTmp), Print.class);

            print.setAddedToShopCart(true);
            if (print.getPhotoResponse() != null && print.getPhotoResponse().isUploaded()) {
                prints.add(print);

                Log_d(LOG_TAG, "createPrintsForShoppingCart " + new GsonBuilder().setPrettyPrinting().excludeFieldsWithoutExposeAnnotation().create().toJson(print));
            }
        }
        return prints;
    }

    /**
     * The local variable hides the field of the same name, so the working cart copy is not changed
     * here. The new item is added to the stored list before the request. It is later found as the
     * one whose responseId is 0.
     */
    private void createVirtualShoppingCart(Prints prints) {
        Log_d(LOG_TAG, "creatvsc " + "createVirtualShoppingCart " + isMerge);

        VirtualShoppingCart virtualShoppingCart = new VirtualShoppingCart();

        virtualShoppingCart.setMaterialId(photoProductTmp.getId());
        virtualShoppingCart.getPrints().addAllPrints(prints);

        virtualShoppingCart.setSigned(Settings.getInstance().isSigned());
        virtualShoppingCart.setType(MyConsts.PHOTO_TYPE);

        ArrayList<Field> list = new ArrayList<>();

        // Field values are turned into Field objects and stored on the product. The cart item
        // therefore carries the field values as they were when the order was placed.
        if (fieldsBuilder.getFieldViewsSet() != null) {
            for (FieldView fieldView :
                    fieldsBuilder.getFieldViewsSet()) {

                Field field = new Field(fieldView);
                Log_d(LOG_TAG, "createVirtualShoppingCart field " + field);
                list.add(field);
            }
        }

        photoProductTmp.setFields(list);
        virtualShoppingCart.setPhotoProduct(photoProductTmp);
        Settings.getInstance().getVirtualShoppingCartList().add(virtualShoppingCart);

        createShoppingCart(photoSendedData);

    }

    /**
     * Sends the order and, on success, links the local cart item to the server item. Error dialogs
     * offer a retry that sends the same body again. The cancel listener removes the local item
     * that still waits for an id.
     */
    private void createShoppingCart(final PhotoSendedData photoSendedData) {

        // getFieldViewsSet() is iterated here without the null check used elsewhere.
        for (FieldView fieldView :
                fieldsBuilder.getFieldViewsSet()) {
            fields.put(fieldView.getLabel(), fieldView.getValue());
        }
        photoSendedData.setFields(fields);


        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.createPhotosShoppingCart(photoSendedData, new ResponeseListenner() {
            public void onSuccessfullResponse(Response response) {
                ShoppingCartCreationResponse shoppingCartCreationResponse = (ShoppingCartCreationResponse) response.body();


                if (shoppingCartCreationResponse != null) {

                    // The server item id is stored in Lib0 before use, because
                    // addResponseToVirtualShoppingCart reads it from there and not from the
                    // response.
                    Lib0.idShoppingCartCreationResult.setItemId(shoppingCartCreationResponse.getItemId());

                    VirtualShoppingCart updateFrom = getVirtualShoppingCartItemWithoutId();

                    if (updateFrom != null) {

                        // When the server merged the order into an existing item, the new local
                        // item gets the ids, then takes in the stored item with the merged id.
                        // That stored item is then removed from the list. If no stored item
                        // matches, remove(null) is a no-op.
                        if (shoppingCartCreationResponse.getMergedWithItemId() != null) {

                            VirtualShoppingCart mergeVirtualShoppingCart = getMergedVirtualShoppingCartItem(shoppingCartCreationResponse.getMergedWithItemId());

                            addResponseToVirtualShoppingCart(updateFrom);
                            if (mergeVirtualShoppingCart != null) {
                                updateFrom.merge(mergeVirtualShoppingCart);
                            }
                            Settings.getInstance().getVirtualShoppingCartList().remove(mergeVirtualShoppingCart);

                        } else {

                            addResponseToVirtualShoppingCart(updateFrom);

                        }
                    }
                }

                Log_d(LOG_TAG, "Settings.getInstance().getVirtualShoppingCartList() " + new GsonBuilder().setPrettyPrinting().excludeFieldsWithoutExposeAnnotation().create().toJson(Settings.getInstance().getVirtualShoppingCartList()));

                // This runs even when the body is null, so the dialog closes and the cart screen
                // opens without linking any local item.
                if (alertdialog != null) {
                    alertdialog.dismiss();
                }
                clearTempData();
                runShoppingCart();
            }

            public void onErrorResponse(ErrorResponse errorResponse) {
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        createShoppingCart(photoSendedData);
                    }
                });
                // Repeat sends the cart again; Cancel drops the local cart that waits for its id.
                Dialoger.cancelListener = () -> Settings.getInstance().getVirtualShoppingCartList().remove(getVirtualShoppingCartItemWithoutId());
            }

            public void onFailure() {
                if (alertdialog != null) {
                    alertdialog.dismiss();
                }
                // The same for the timeout dialog that the request has just shown.
                Dialoger.cancelListener = () -> Settings.getInstance().getVirtualShoppingCartList().remove(getVirtualShoppingCartItemWithoutId());
            }
        });
    }

    /**
     * Stamps every print and the cart item with the server item id saved in Lib0, and marks each
     * print with status 1. makePathsForEditedFiles then leaves these prints out, because it keeps
     * only status -1.
     */
    private void addResponseToVirtualShoppingCart(VirtualShoppingCart virtualShoppingCart) {

        ArrayList<Print> printArrayList = virtualShoppingCart.getPrints().getList();

        for (Print print :
                printArrayList) {
            print.setShoppingCartId(Lib0.idShoppingCartCreationResult.getItemId());
            print.setStatus(1);
        }


        virtualShoppingCart.setResponseId(Lib0.idShoppingCartCreationResult.getItemId());
    }

    /**
     * Returns the first stored cart item whose responseId is 0, which is the one not yet answered
     * by the server, or null if every item has an id.
     */
    private VirtualShoppingCart getVirtualShoppingCartItemWithoutId() {
        ArrayList<VirtualShoppingCart> virtualShoppingCarts = Settings.getInstance().getVirtualShoppingCartList();
        for (VirtualShoppingCart virtualShoppingCart :
                virtualShoppingCarts) {
            if (virtualShoppingCart.getResponseId() == 0) {
                return virtualShoppingCart;
            }
        }
        return null;
    }

    /**
     * Returns the first stored item whose responseId equals the server's merged id, or null if
     * none matches.
     */
    private VirtualShoppingCart getMergedVirtualShoppingCartItem(int id) {
        ArrayList<VirtualShoppingCart> virtualShoppingCarts = Settings.getInstance().getVirtualShoppingCartList();
        for (VirtualShoppingCart virtualShoppingCart :
                virtualShoppingCarts) {
            if (virtualShoppingCart.getResponseId() == id) {
                return virtualShoppingCart;
            }
        }
        return null;
    }

    /**
     * Deletes the server cart item, then creates a new one from the given prints. Only after that
     * does it remove the old local entry with that id. The new entry still has responseId 0, so
     * the id lookup finds the old entry unless id is 0 too. A null body or a body that is not
     * successful ends the flow with no further call.
     */
    private void removeShoppingCart(final int id, final Prints prints) {

        final NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.removeShoppingCartItem(id, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {

                ShoppingCarRemovingResponse shoppingCarRemovingResponse = (ShoppingCarRemovingResponse) response.body();
                if (shoppingCarRemovingResponse != null) {
                    if (shoppingCarRemovingResponse.isSuccess()) {
                        createVirtualShoppingCart(prints);

                        VirtualShoppingCart virtualShoppingCart = getVirtualShoppingCartById(id);

                        if (virtualShoppingCart != null) {
                            Settings.getInstance().getVirtualShoppingCartList().remove(virtualShoppingCart);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        // OK on the error dialog repeats the deletion with the same id and prints.
                        removeShoppingCart(id, prints);
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failure without a server answer only closes the loading dialog, and the old
                // cart item is left as it was.
                if (alertdialog != null) {
                    alertdialog.dismiss();
                }
            }
        });
    }

    /**
     * Same lookup as getMergedVirtualShoppingCartItem: the first stored item whose responseId
     * equals id, or null.
     */
    private VirtualShoppingCart getVirtualShoppingCartById(int id) {

        ArrayList<VirtualShoppingCart> virtualShoppingCarts = Settings.getInstance().getVirtualShoppingCartList();
        for (VirtualShoppingCart virtualShoppingCart :
                virtualShoppingCarts) {
            if (virtualShoppingCart.getResponseId() == id) {
                return virtualShoppingCart;
            }
        }
        return null;
    }

    /**
     * An update is done as a delete followed by a create, so the server gives the edited item a
     * new id.
     */
    private void updateVirtualShoppingCart(final Prints prints, final int id) {
        removeShoppingCart(id, prints);
    }

    private void configurateItemsForCart(VirtualShoppingCart virtualShoppingCart, int i, Files files) {

        // The cart's files are replaced as a whole, and the reset responseId makes
        // getVirtualShoppingCartItemWithoutId treat this cart as not yet answered.
        virtualShoppingCart.getFiles().clear();
        virtualShoppingCart.getFiles().getList().trimToSize();

        virtualShoppingCart.getFiles().addAllFiles(files);

        virtualShoppingCart.setResponseId(0);

        for (int j = 0; j < Settings.getInstance().getVirtualShoppingCartList().size(); j++) {
            VirtualShoppingCart storedVirtualShoppingCart = Settings.getInstance().getVirtualShoppingCartList().get(i);


            if (storedVirtualShoppingCart.getResponseId() == Lib0.shoppingCartItemId) {
                Settings.getInstance().getVirtualShoppingCartList().remove(i);
                break;
            }
        }

        Settings.getInstance().getVirtualShoppingCartList().trimToSize();

        // The prepared cart is appended at the end of the stored list.
        Settings.getInstance().getVirtualShoppingCartList().add(virtualShoppingCart);

    }

    /**
     * The order matters. QualityChecker gets its parameters before makePhotoListFromPaths calls
     * check. makePhotoListFromPaths sets photoProductTmp before initFields, setupMinMaxViews and
     * the visibility code read it. Uploads start before the final showList, and the scroll comes
     * after the adapter is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        bottomMenuVisible(false);
        Lib0.отображатьКнопкуИзменить = false;
        hideKeyboard();
        checkShoppingCart();
        QualityChecker.calculateImageParametres();
        makePhotoListFromPaths(1);

        initFields();
        setupMinMaxViews();
        setVisibiltyForShoppingCartBtn();
        appBarLayoutVisible(true);
        getActivity().invalidateOptionsMenu();
        loadAllFiles();
        showList();
        defineItemPosition();

    }

    /**
     * After returning from crop it scrolls to the chosen index and clears the flag, so later
     * resumes go to the end. Otherwise it scrolls to the last photo.
     */
    private void defineItemPosition() {
        if (Settings.getInstance().isPhotoChosenForCrop()) {
            gridLayoutManager.scrollToPosition(Settings.getInstance().getChosenPhotoIndex());
            Settings.getInstance().setPhotoChosenForCrop(false);
        } else {
            gridLayoutManager.scrollToPosition(photoList.size() - 1);
        }
    }

    /**
     * Looks only at the first stored cart item and sets isMerge when that item is a merge. It
     * never sets isMerge back to false.
     */
    private void checkShoppingCart() {

        if (Settings.getInstance().getShoppingCarItemstList().size() > 0) {
            int i = 0;
            if (i < Settings.getInstance().getShoppingCarItemstList().size()
                    && Settings.getInstance().getShoppingCarItemstList().get(i).isMerge()) {
                isMerge = true;
            }
        }
    }

    /**
     * Picks the source of photoList by Lib0.step. A step outside these four leaves photoList and
     * photoProductTmp as they were.
     */
    private void makePhotoListFromPaths(int num) {
        if (Lib0.step == MyConsts.STEP_IS_NOT_DEFINED) {
            makePathsForEditedFiles();

        } else if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_AFTER_CROP_STEP) {
            makePathsForCropShoppingCartFiles();

        } else if (Lib0.step == MyConsts.AFTER_CROP_STEP) {
            makePathsForCropFiles();

        } else if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {
            makePathsForPhotosFromShoppingCart();

        }
    }

    /**
     * Loads the crop results from Settings and recomputes each photo's quality from its size. In
     * AFTER_CROP_STEP the stored file list is replaced with these same Print objects. The step is
     * then reset, so the next resume reads the stored file list.
     */
    private void makePathsForCropFiles() {
        photoList.clear();
        for (int i = 0; i < Settings.getInstance().getPhotoPrints().size(); i++) {
            Print print = Settings.getInstance().getPhotoPrints().get(i);

            boolean isBadQuality = QualityChecker.check(print.getItemWidth(), print.getItemHeight());
            print.setBadQuality(isBadQuality);
            photoList.add(print);
        }
        if (Lib0.step == MyConsts.AFTER_CROP_STEP) {
            Settings.getInstance().getFileList().getPrints().getList().clear();
            Settings.getInstance().getFileList().getPrints().getList().trimToSize();
            for (Print print :
                    photoList.getList()) {
                Settings.getInstance().getFileList().getPrints().add(print);
            }
        }
        photoProductTmp = Settings.getInstance().getPhotoProductTmp();
        Lib0.step = MyConsts.STEP_IS_NOT_DEFINED;

    }

    /**
     * Applies crop results while editing a cart item. The first time, it copies the stored item
     * with the matching id through JSON and the copy constructor, so edits do not touch the stored
     * item. The copy's prints are then replaced with the cropped ones. The step returns to
     * SHOPPING_CART_EDITING_STEP for later resumes.
     */
    private void makePathsForCropShoppingCartFiles() {
        photoList.clear();
        if (virtualShoppingCart == null) {
            Gson gson = new Gson();
            VirtualShoppingCart virtualShoppingCartTmp = getVirtualShoppingCartById(Lib0.shoppingCartItemId);
            virtualShoppingCartTmp = gson.fromJson(gson.toJson(virtualShoppingCartTmp), VirtualShoppingCart.class);
            virtualShoppingCart = new VirtualShoppingCart(virtualShoppingCartTmp);
            virtualShoppingCart.getPrints().getList().clear();
            virtualShoppingCart.getPrints().getList().addAll(Settings.getInstance().getPhotoPrints());
            photoList.addAll(virtualShoppingCart.getPrints().getList());
        } else {
            virtualShoppingCart.getPrints().getList().clear();
            virtualShoppingCart.getPrints().getList().addAll(Settings.getInstance().getPhotoPrints());
            photoList.addAll(virtualShoppingCart.getPrints().getList());
        }

        photoProductTmp = virtualShoppingCart.getPhotoProduct();
        Lib0.step = MyConsts.SHOPPING_CART_EDITING_STEP;
    }

    /**
     * Keeps only stored prints that belong to the current product and have status -1. For example,
     * a print with status 1, which was already sent to a cart, is left out. Quality is set on the
     * stored objects themselves, so both lists share the same prints.
     */
    private void makePathsForEditedFiles() {
        photoList.clear();
        photoProductTmp = Settings.getInstance().getPhotoProductTmp();

        for (int i = 0; i < Settings.getInstance().getFileList().getPrints().size(); i++) {
            Print printTmp = Settings.getInstance().getFileList().getPrints().get(i);
            boolean isBadQuality = QualityChecker.check(printTmp.getItemWidth(), printTmp.getItemHeight());
            printTmp.setBadQuality(isBadQuality);
            if (printTmp.getProductId() == photoProductTmp.getId() && printTmp.getStatus() == -1) {
                photoList.add(printTmp);
            }
        }
    }

    /**
     * Builds the list for editing a cart item: the working copy's prints first, then stored prints
     * tied to this item that are not yet added to a cart and have status -1, each copied through
     * JSON. The else branch adds without clearing, so it relies on photoList having been emptied,
     * as onPause does.
     */
    private void makePathsForPhotosFromShoppingCart() {

        // A pending request in Settings to clear temporary data is handled once, before the copy
        // is taken, and the request is then reset.
        if (Settings.getInstance().isNeedToClearTempData()) {
            clearTempData();
            Settings.getInstance().setNeedToClearTempData(false);
        }

        if (virtualShoppingCart == null) {
            photoList.clear();

            Gson gson = new Gson();
            VirtualShoppingCart virtualShoppingCartTmp = getVirtualShoppingCartById(Lib0.shoppingCartItemId);
            virtualShoppingCartTmp = gson.fromJson(gson.toJson(virtualShoppingCartTmp), VirtualShoppingCart.class);
            virtualShoppingCart = new VirtualShoppingCart(virtualShoppingCartTmp);
            photoList.addAll(virtualShoppingCart.getPrints().getList());
        } else {
            photoList.addAll(virtualShoppingCart.getPrints().getList());
        }

        if (Settings.getInstance().getFileList().getPrints().size() > 0) {
            for (int i = 0; i < Settings.getInstance().getFileList().getPrints().size(); i++) {
                Print printTmp = Settings.getInstance().getFileList().getPrints().get(i);
                Gson gson = new Gson();
                printTmp = gson.fromJson(gson.toJson(printTmp), Print.class);
                boolean isBadQuality = QualityChecker.check(printTmp.getItemWidth(), printTmp.getItemHeight());
                printTmp.setBadQuality(isBadQuality);
                if (printTmp.getShoppingCartId() == virtualShoppingCart.getResponseId() && !printTmp.isAddedToShopCart() && printTmp.getStatus() == -1) {
                    photoList.add(printTmp);
                }
            }
        }
        photoProductTmp = virtualShoppingCart.getPhotoProduct();

    }

    /**
     * Stores the chosen file's UUID and index in Settings, then shows the quality warning. Its
     * buttons exist only after show(), so the colour is set afterwards; the null checks cover a
     * missing button or configuration.
     */
    private void showBadQualityDialog(final Print print, final int position) {
        Settings.getInstance().setUUIDChosenFile(print.getUuid());
        Settings.getInstance().setChosenFileIndex(position);

        final ArrayList<Integer> chooseLiset = new ArrayList<>();
        chooseLiset.add(0);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getDialog().getQualityAlert())
                .setMessage(Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getDialog().getQualityDescription())
                .setCancelable(true)
                .setPositiveButton("Ок",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        android.app.AlertDialog alert = builder.show();

        Button btn = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);

        if (btn != null && Settings.getInstance().getConfiguration() != null) {
            btn.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        }

    }

    /**
     * chooseLiset holds one index. It starts at 0, which matches the preselected first choice, and
     * each tap on a choice replaces it. On OK, 0 removes this photo only and 1 removes all shown
     * photos.
     */
    private void showRemovingDialog(final Print print, final int position) {
        final ArrayList<Integer> chooseLiset = new ArrayList<>();
        chooseLiset.add(0);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getDialog().getDeleteDescription())
                .setCancelable(true)
                .setSingleChoiceItems(new CharSequence[]{
                                Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getDialog().getDelete(),
                                Settings.getInstance().getConfiguration().getLocalization().getPhotoEditor().getDialog().getDeleteAll()},
                        0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chooseLiset.clear();
                                chooseLiset.add(which);
                            }
                        })
                .setPositiveButton("Ок",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (chooseLiset.get(0) == 0) {
                                    removePhoto(print, position);
                                } else {
                                    removeAllItems();
                                }
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        android.app.AlertDialog alert = builder.show();

        Button btn = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);

        if (btn != null && Settings.getInstance().getConfiguration() != null) {
            btn.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        }

        btn = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        if (btn != null && Settings.getInstance().getConfiguration() != null) {
            btn.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        }
    }

    /**
     * Starts an upload for each photo that is not uploading and has no response, or has a response
     * not marked uploaded. It is used for retries, so photos still in flight are not sent twice.
     */
    private void loadFiles() {

        for (int i = 0; i < photoList.size(); i++) {
            Print print = photoList.get(i);
            if (!print.isUploading()) {

                if (print.getPhotoResponse() == null) {
                    uploadPhoto(print);
                } else {
                    if (!print.getPhotoResponse().isUploaded()) {
                        uploadPhoto(print);
                    }
                }
            }
        }
    }

    /**
     * Same selection as loadFiles, but isUploading is not checked. Used once per onResume.
     */
    private void loadAllFiles() {

        if (photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                Print print = photoList.get(i);
                if (print.getPhotoResponse() == null) {
                    uploadPhoto(print);
                } else {
                    if (!print.getPhotoResponse().isUploaded()) {
                        uploadPhoto(print);
                    }
                }


            }


        }
    }

    /**
     * Only acts after an upload error. A stored server error shows its code and message; otherwise
     * the timeout dialog is shown. Both retry through loadFiles.
     */
    private void showErrorLoadingDialog() {
        Log_d(LOG_TAG, "isErrorUploading " + "showErrorLoadingDialog " + isErrorUploading);
        Log_d(LOG_TAG, "showErrorLoadingDialog " + new GsonBuilder().setPrettyPrinting().create().toJson(photoList));

        if (isErrorUploading) {
            if (imageErrorResponse != null) {
                Dialoger.showErrorResponseDialog((Activity) context, imageErrorResponse.getCode(), imageErrorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        loadFiles();
                    }
                });
            } else {
                Dialoger.show(context,
                        Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
                        Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
                        Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
                        Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(), false, new OkClickListenner() {
                            @Override
                            public void clickOK() {
                                loadFiles();
                            }
                        });
            }
        }
    }

    /**
     * Marks the print as uploading before the request and ends with showList, so the row can show
     * progress. A server error also opens a dialog whose OK retries this print only. A failure
     * without an answer only records the error state.
     */
    private void uploadPhoto(final Print print) {
        print.setUploading(true);
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.uploadPhoto(print, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                setSuccessUploadingState(response, print);
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                setErrorUploadingState(errorResponse, print);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        uploadPhoto(print);
                    }
                });
            }

            @Override
            public void onFailure() {
                setErrorUploadingState(null, print);
            }
        });

        showList();
    }

    /**
     * Takes the upload result. The print's upload id comes from the first response entry. If the
     * print is the last in the list, isAllDataSended runs to clear the error state when all photos
     * are done; its return value is not used.
     */
    private void setSuccessUploadingState(Response response, Print print) {
        List<PhotoResponse> photoResponseList = (List<PhotoResponse>) response.body();
        showLoader(false);
        // An answer without an entry leaves the photo not uploaded, as a failed upload does.
        if (photoResponseList == null || photoResponseList.isEmpty()) {
            setErrorUploadingState(null, print);
            return;
        }
        print.setUploading(false);
        print.setErrorUploading(false);
        // Only the first entry of the response list is used.
        print.setPhotoResponse(photoResponseList.get(0));
        FileInfo fileInfo = new FileInfo(photoResponseList.get(0).getId());

        print.setFileInfo(fileInfo);

        adapter.notifyDataSetChanged();

        // indexOf uses equals, so a print no longer in photoList gives -1 and is not treated as
        // last.
        int index = photoList.getList().indexOf(print);
        if (index == photoList.size() - 1) {
            isAllDataSended();
        }
        // While the loading dialog waits, each success re-enters prepareOrder, which builds the
        // cart once all photos are uploaded.
        if (isWaitingForToAddToCart) {
            prepareOrder();
        } else {
            showList();
        }
    }

    /**
     * Records a failed upload on the print and for the whole order, stops the wait, and closes the
     * loading dialog. The error dialog opens only when the failed print is the last in the list.
     * For example, with 3 photos a failure at index 2 shows it and a failure at index 1 does not.
     */
    private void setErrorUploadingState(ErrorResponse errorResponse, Print print) {
        print.setUploading(false);
        print.setErrorUploading(true);
        isWaitingForToAddToCart = false;
        isErrorUploading = true;

        imageErrorResponse = errorResponse;

        showLoader(false);

        int index = photoList.getList().indexOf(print);

        if (alertdialog != null) {
            alertdialog.dismiss();
        }
        if (index == photoList.size() - 1) {
            showErrorLoadingDialog();
        }

        showList();
    }

    /**
     * Returns false at the first photo with no response or one not marked uploaded. The error flag
     * and stored error are cleared only when it returns true. An empty list counts as fully sent.
     */
    private boolean isAllDataSended() {
        for (int i = 0; i < photoList.size(); i++) {
            Print print = photoList.get(i);
            if (print.getPhotoResponse() == null) {
                return false;
            } else {
                if (!print.getPhotoResponse().isUploaded()) {
                    return false;
                }
            }
        }
        Log_d(LOG_TAG, "isErrorUploading " + "isAllDataSended 1" + isErrorUploading);
        isErrorUploading = false;
        Log_d(LOG_TAG, "isErrorUploading " + "isAllDataSended 2" + isErrorUploading);
        imageErrorResponse = null;
        return true;
    }

    /**
     * Empties the shown list, which the next onResume rebuilds. It also copies the current field
     * values into photoProductTmp and saves settings, so typed values last past the pause. It
     * needs fieldsBuilder and photoProductTmp to be set.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();

        photoList.clear();

        ArrayList<Field> list = new ArrayList<>();

        if (fieldsBuilder.getFieldViewsSet() != null) {
            for (FieldView fieldView :
                    fieldsBuilder.getFieldViewsSet()) {

                Field field = new Field(fieldView);
                Log_d(LOG_TAG, "createVirtualShoppingCart field " + field);
                list.add(field);
            }
        }
        Log_d(LOG_TAG, "createVirtualShoppingCart field list" + list);

        photoProductTmp.setFields(list);
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();

        showLoader(false);
    }

    /**
     * In cart editing, back also empties the stored file list and drops the cart copy. Otherwise
     * only the shown list is emptied.
     */
    public void backPress() {
        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {
            clearTempData();
        } else {
            photoList.clear();
        }
    }

    /**
     * The tag argument is ignored: LOG_TAG is used as the tag and also put in front of the text.
     */
    void Log_d(String tag, String text) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + text);
    }

    /**
     * Writes with the fixed tag "KEY01" and ignores the tag argument, as Log_i does below.
     */
    void Log_e(String tag, String text) {
        LogMy.e("KEY01", LOG_TAG + " " + text);
    }

    private void Log_i(String tag, String text) {
        LogMy.i("KEY01", LOG_TAG + " " + text);
    }

}
