/*
 * Runs the checkout screen: it collects the customer's name, phone, comment and optional affiliate
 * code, lets the customer pick a delivery option, and then either places the order or requests an
 * SMS code. onCreate parses a bundled JSON configuration that serves as a fallback for captions
 * and colors. onCreateView binds the views and fills their labels from the live configuration in
 * the Settings singleton. Each onResume installs the phone mask, reloads the shippings, grouping
 * them by type into tabs, and pre-fills the profile of a signed-in user. Type 1 groups drive the
 * points panel (setPoints) and other types the courier panel (setCouriers). State is shared with
 * other screens through Settings: chosen shipping, pending order data, sign-in state, tokens and
 * the cart.
 */
package demo.pixlpark.ru.fragments.order_forming;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.GsonBuilder;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.config.Configuration;
import demo.pixlpark.mylibrary.Models.config.localization.checkout.Courier;
import demo.pixlpark.mylibrary.Models.orders.CreationOrderResponse;
import demo.pixlpark.mylibrary.Models.profile.SMSCodeResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpSender;
import demo.pixlpark.mylibrary.Models.shipping.Address;
import demo.pixlpark.mylibrary.Models.shipping.Shipping;
import demo.pixlpark.mylibrary.Models.shipping.ShippingCommmentData;
import demo.pixlpark.mylibrary.Models.shipping.ShippingInput;
import demo.pixlpark.mylibrary.Models.shoppingCart.Price;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SettingsHelper;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;
import demo.pixlpark.ru.fragments.shippnigs.ShippingsList;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import retrofit2.Response;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.watchers.FormatWatcher;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class OrderFormingFragment extends BaseFragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private final String LOG_TAG = getClass().getSimpleName();
    private TextInputEditText name;
    private TextInputEditText surname;
    private TextInputLayout afiliateCodeLayout;
    private TextInputEditText afiliateCode;
    private LinearLayout linear;
    private LinearLayout points;
    private View view;
    private View courier;
    private TextView courierTitle;
    private TextView courierCost;
    private TextView address;
    private TextView fullAddress;
    private TextView addressName;
    private TextView workHours;
    private TextView work_phone;
    private TextView paymentInfo;
    private Button chooseAnotherShippingBtn;
    private Context context;
    private TextView cost;
    private TextView delivery;

    TabLayout tabLayout;
    private TextView discount;
    private TextView summary;
    private TextInputEditText phoneNumber;
    private TextView itemsCost;
    private TextView deliveryCost;
    private TextView discountAmount;
    private TextView summaryCost;
    private TextView customerData;
    private TextView commentLabel;
    private TextInputEditText comment;
    private TextView infoMessage;
    /**
     * Parsed from the bundled raw resource in onCreate and never changed. It is read only as a
     * fallback when the live configuration lacks colors, a tab caption, the courier localization
     * or the shipping title.
     */
    private Configuration tempConfig;
    private Button confirmAndOrderBtn;
    private FrameLayout taxGroup;
    private TextView taxAmount;
    private TextView taxLabel;
    private TextInputEditText courierArea;
    private TextInputEditText courierCity;
    private TextInputEditText courierStreet;
    private TextInputEditText courierIndex;
    private TextInputEditText courierHouse;
    private TextInputEditText courierAppartment;
    /**
     * Holds the shipping group whose panel is on screen. The change-shipping button, setPoints and
     * setCouriers all read it, and the tab listener replaces it whenever a tab is selected.
     */
    private ShippingsList shippingsList = new ShippingsList();
    private int mColumnCount = 1;
    private TextInputLayout courierIndexLayout;
    /**
     * Rebuilt on each successful getShippings. It maps a shipping type to the shippings of that
     * type in the order the server sent them.
     */
    private LinkedHashMap<Integer, List<Shipping>> shippingsMap = new LinkedHashMap<>();
    /**
     * Sorted copy of shippingsMap, so tabs are created in ascending type order. Its entries are
     * removed one by one while the tabs are built, and it is replaced with a fresh copy on the
     * next load.
     */
    private Map<Integer, List<Shipping>> map = new TreeMap<>(shippingsMap);



    public OrderFormingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();


        // The bundled config must parse, because several fallbacks below dereference tempConfig
        // without a null check.
        String myJson = inputStreamToString(context.getResources().openRawResource(R.raw.config));
        tempConfig = new GsonBuilder().setPrettyPrinting().create().fromJson(myJson, Configuration.class);

        fragmentId = MyConsts.ORDER_FORMING_FRAGMENT;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.forming_order_fragment, container, false);
        // Context is taken again from the inflated view. hideKeyboard and the network helpers use
        // this field later.
        context = view.getContext();


        linear = view.findViewById(R.id.linearLayout);
        tabLayout = view.findViewById(R.id.tabLayout);

        addressName = view.findViewById(R.id.adressName);
        points = view.findViewById(R.id.points);
        courier = view.findViewById(R.id.courier);
        courierCost = courier.findViewById(R.id.courierCost);
        courierTitle = courier.findViewById(R.id.courierTitle);
        courierArea = courier.findViewById(R.id.area);
        courierCity = courier.findViewById(R.id.city);
        courierStreet = courier.findViewById(R.id.street);
        courierIndex = courier.findViewById(R.id.index);
        courierIndexLayout = courier.findViewById(R.id.courierIndexLayout);
        courierHouse = courier.findViewById(R.id.house);
        courierAppartment = courier.findViewById(R.id.appartment);
        address = view.findViewById(R.id.address);
        fullAddress = view.findViewById(R.id.fullAddress);
        workHours = view.findViewById(R.id.open);
        work_phone = view.findViewById(R.id.telephone);
        chooseAnotherShippingBtn = view.findViewById(R.id.chooseAnotherButton);
        itemsCost = view.findViewById(R.id.costAmount);
        deliveryCost = view.findViewById(R.id.deliveryAmount);
        taxGroup = view.findViewById(R.id.taxGroup);
        taxAmount = view.findViewById(R.id.taxAmount);
        discountAmount = view.findViewById(R.id.discountAmount);
        summaryCost = view.findViewById(R.id.summaryAmount);
        customerData = view.findViewById(R.id.customerData);


        // Every caption on the screen comes from the live configuration's checkout localization.
        // The configuration and its localization must therefore already be loaded when the view is
        // created.
        customerData.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getCustomerTitle());

        infoMessage = view.findViewById(R.id.infoMessage);
        infoMessage.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getConfirmLabel());


        commentLabel = view.findViewById(R.id.commentLabel);
        commentLabel.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getCommentTitle());


        paymentInfo = view.findViewById(R.id.paymentInfo);
        paymentInfo.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getPaymentTitle());

        cost = view.findViewById(R.id.price);
        cost.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getCost());
        delivery = view.findViewById(R.id.delivery);
        delivery.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getShippingCost());
        discount = view.findViewById(R.id.discount);
        discount.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getDiscount());
        taxLabel = view.findViewById(R.id.taxLabel);
        String tax = Settings.getInstance().getConfiguration().getLocalization().getCommon().getTaxPrice();
        // A null tax caption leaves whatever text the layout defines.
        if (tax != null){
        taxLabel.setText(tax);}
        summary = view.findViewById(R.id.summary);
        summary.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getTotal());

        confirmAndOrderBtn = view.findViewById(R.id.comfirmAndOrder);
        confirmAndOrderBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getConfirmAndOrder());

        surname = view.findViewById(R.id.Surname);
        surname.setHint(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getLastName());
        surname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!surname.hasFocus()) {
                    surname.clearFocus();
                }
            }
        });

        name = view.findViewById(R.id.name);
        name.setHint(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getFirstName());
        phoneNumber = view.findViewById(R.id.phoneNumber);
        phoneNumber.setHint(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getPhone());
        comment = view.findViewById(R.id.comment);
        comment.setHint(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getComment());
        afiliateCodeLayout = view.findViewById(R.id.afiliateCodeLayout);
        afiliateCode = view.findViewById(R.id.afiliateCode);
        // The affiliate code field appears only for a customer who is not signed in, and only when
        // the configuration makes affiliates available. In every other case it is hidden.
        if (!Settings.getInstance().isSigned()){
            if (Settings.getInstance().getConfiguration().getIsAffiliateAvailable()){
                afiliateCodeLayout.setVisibility(View.VISIBLE);
                }
            else {
                afiliateCodeLayout.setVisibility(View.GONE);
            }
        }
        else{
            afiliateCodeLayout.setVisibility(View.GONE);
        }
        afiliateCode.setHint(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getAffiliateCodeHint());

        // In first-select-shipping mode the change button and the tabs are both hidden, and the
        // button gets no click listener below. Otherwise both start visible, although getShippings
        // later hides the tabs until one is selected.
        if (Settings.getInstance().getConfiguration().isFirstSelectShipping()){
        chooseAnotherShippingBtn.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);}
        else{
            chooseAnotherShippingBtn.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);}

        if (!Settings.getInstance().getConfiguration().isFirstSelectShipping()){
        chooseAnotherShippingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the currently shown group to Settings and flags it before opening the
                // shippings screen. That screen can then list only this group.
                Settings.getInstance().setFiltredShippingList(shippingsList.getList());
                Settings.getInstance().setShowFilteredShippingsList(true);
                runShippingsFragments();
            }
        });}

        // The button shape is wrapped so that DrawableCompat can tint it across API levels. The
        // configured filled color must be a string that Color.parseColor accepts, or an
        // IllegalArgumentException is thrown.
        Drawable unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.choose_shape);
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);


        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));

        confirmAndOrderBtn.setBackground(wrappedDrawable);
        confirmAndOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkAndRequestSmsCode();

            }
        });

        return view;
    }

    /**
     * Gates the order on a chosen shipping. A signed-in user skips field validation. For everyone
     * else isValid runs first, so its error marks appear even when no shipping is chosen yet.
     */
    private void checkAndRequestSmsCode() {

        boolean isChecked;
        if (Settings.getInstance().isSigned() ) {
            isChecked = Settings.getInstance().getChosenShipping() != null;
        } else {
            isChecked = isValid()  && Settings.getInstance().getChosenShipping() != null;
        }


        Log_d( LOG_TAG,"isChecked " + isChecked);
        Log_d(LOG_TAG, "isChecked " + Settings.getInstance().isSigned());
        if (isChecked) {
            Shipping shipping = Settings.getInstance().getChosenShipping();
            ShippingCommmentData shippingCommmentData = new ShippingCommmentData();
            Address address = new Address();
            try {


                // Encoding to UTF-8 and back returns the same text. The
                // UnsupportedEncodingException handlers cannot fire because every Java runtime
                // must support UTF-8. The address fields are read whatever the shipping type is.
                address.setCity(new String(courierCity.getText().toString().getBytes("UTF-8"), "UTF-8"));
                address.setFlat(new String(courierAppartment.getText().toString().getBytes("UTF-8"), "UTF-8"));
                address.setHouse(new String(courierHouse.getText().toString().getBytes("UTF-8"), "UTF-8"));
                address.setState(new String(courierArea.getText().toString().getBytes("UTF-8"), "UTF-8"));
                address.setStreet(new String(courierStreet.getText().toString().getBytes("UTF-8"), "UTF-8"));
                address.setZipCode(new String(courierIndex.getText().toString().getBytes("UTF-8"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ShippingInput shippingInput = new ShippingInput();
            shippingInput.setAddress(address);
            // Only the id of the chosen shipping is sent, together with the typed address.
            shippingInput.setId(shipping.getId());
            shippingCommmentData.setShipping(shippingInput);
            try {
                shippingCommmentData.setComment(new String(comment.getText().toString().getBytes("UTF-8"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Stored in Settings rather than passed along. The signed-in branch at 336 reads it
            // straight back from there.
            Settings.getInstance().setShippingCommmentData(shippingCommmentData);
            Log_d(LOG_TAG, "Settings.getInstance().getShippingCommmentData() " + Settings.getInstance().getShippingCommmentData());
            Log_d(LOG_TAG, " Settings.getInstance().getChosenShipping() " + Settings.getInstance().getChosenShipping());

            String phone = "", fname = "", ssurname = "", afiliateCodeString = "";
            try {
                phone = new String(phoneNumber.getText().toString().getBytes("UTF-8"), "UTF-8");
                afiliateCodeString = new String(afiliateCode.getText().toString().getBytes("UTF-8"), "UTF-8");
                fname = new String(name.getText().toString().getBytes("UTF-8"), "UTF-8");
                ssurname = new String(surname.getText().toString().getBytes("UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Strips the phone mask's formatting so only digits remain. For example, "+1 (555)
            // 010-0000" becomes "15550100000".
            String phone1 = phone.replace(" ", "")
                    .replace("(", "")
                    .replace(")", "")
                    .replace("-", "")
                    .replace("+", "");
            // Needs a user token in Settings; getShippings obtains an anonymous one through
            // signUpAnon when none exists. The city id also comes from Settings.
            SignInUpSender signInUpSender = new SignInUpSender(phone1, fname, ssurname, Settings.getInstance().getCityID());
            signInUpSender.setAnonymousToken(Settings.getInstance().getUserToken().getUserToken());
            signInUpSender.setAfiliateCodeString(afiliateCodeString);
            // Kept in Settings for later steps. createOrder clears it again after a successful
            // order.
            Settings.getInstance().setSignInUpSender(signInUpSender);

            // A signed-in user orders at once. Anyone else first receives an SMS code, and the
            // confirmation screen is opened on success.
            if (Settings.getInstance().isSigned()) {
                createOrder(Settings.getInstance().getShippingCommmentData());
            } else {
                requestSMSCode(signInUpSender);
            }
        }
    }

    /**
     * Sends the pending order data. On success, when the body reports success, it clears the
     * pending data, marks the user signed in, and sets the flag that makes onResume clear the
     * inputs. It then empties the cart and opens the orders screen. A body that reports no success
     * changes nothing and shows nothing.
     */
    private void createOrder(ShippingCommmentData shippingCommmentData) {
        Log_d(LOG_TAG, "createOrder" + new GsonBuilder().setPrettyPrinting().create().toJson(shippingCommmentData));
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(getContext());
        networkServiceHelper.createOrder(shippingCommmentData, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);

                CreationOrderResponse creationOrderResponse = (CreationOrderResponse) response.body();
                if (creationOrderResponse.getSuccess()) {
                    Settings.getInstance().setShippingCommmentData(null);
                    Settings.getInstance().setSigned(true);
                    Settings.getInstance().setClearInputsOrder(true);
                    clearShoppingCart();
                    Settings.getInstance().setSignInUpSender(null);
                    runOrdersFragment();
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                // The error dialog's OK resends the same order data, so the user can retry as
                // often as needed.
                Dialoger.showErrorResponseDialog(getActivity(),errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        createOrder(shippingCommmentData);
                    }
                });
                }

            @Override
            public void onFailure() {
                showLoader(false);
            }
        });
    }

    /**
     * Empties the shared cart list in place and trims its capacity, so any other holder of the
     * same list sees it empty.
     */
    private void clearShoppingCart() {
        Settings.getInstance().getVirtualShoppingCartList().clear();
        Settings.getInstance().getVirtualShoppingCartList().trimToSize();
    }

    /**
     * On a successful body it stores the security stamp in Settings and opens the confirmation
     * screen. Otherwise it shows the server's error text, or a generic registration message when
     * the server sent none. Those dialogs' OK does nothing.
     */
    private void requestSMSCode(SignInUpSender signInUpSender) {

        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.requestSMSCode(signInUpSender, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);

                SMSCodeResponse smsCodeResponse = (SMSCodeResponse) response.body();
                if (smsCodeResponse.isSuccess()) {

                    Settings.getInstance().setSecurityStamp(smsCodeResponse.getSecurityStamp());
                    runConfirmationFragment();

                } else if (smsCodeResponse.getError() != null) {

                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(), smsCodeResponse.getError(), "def", "def", true, new OkClickListenner() {
                        @Override
                        public void clickOK() {

                        }
                    });
                } else {

                    Dialoger.show(context,
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRegister() + "\n" +
                                    Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessage200(),
                            "def", "def", true, new OkClickListenner() {
                                @Override
                                public void clickOK() {

                                }
                            });
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                // OK on the error dialog requests a code again with the same sender.
                Dialoger.showErrorResponseDialog(getActivity(),errorResponse.getCode(),errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        requestSMSCode(signInUpSender);
                    }
                });
               }

            @Override
            public void onFailure() {
                showLoader(false);
            }
        });
    }


    /**
     * Clears text and error marks only for the comment, phone, name and surname fields. Address
     * and affiliate fields keep their contents. The clear-inputs flag is not reset here.
     */
    private void clearInputs() {
        if (comment != null) {
            comment.getText().clear();
            comment.setError(null);
        }
        if (phoneNumber != null) {
            phoneNumber.getText().clear();
            phoneNumber.setError(null);
        }
        if (name != null) {
            name.getText().clear();
            name.setError(null);
        }
        if (surname != null) {
            surname.getText().clear();
            surname.setError(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both panels are hidden so that the next getShippings decides which one appears.
        // SettingsHelper then persists the shared settings.
        courier.setVisibility(View.GONE);
        points.setVisibility(View.GONE);
        hideKeyboard();
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();

    }

    /**
     * Without a user token it first signs up anonymously, stores the returned token, and calls
     * itself again. With a token it loads the shippings, groups them by type, and builds the tabs
     * or a single panel. It also picks a default chosen shipping when none is set yet.
     */
    private void getShippings() {

        if (Settings.getInstance().getUserToken() != null) {
            showLoader(true);
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.getShippings(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {

                    showLoader(false);
                    ArrayList<Shipping> responseShippingList = ((ArrayList<Shipping>) response.body());

                    // Both maps are cleared so that a reload never mixes in groups from a previous
                    // response.
                    map.clear();
                    shippingsMap.clear();
                    // group shippings by their type
                    if (responseShippingList != null) {
                        for (Shipping shipping : responseShippingList) {

                            // Each group list is created with its first shipping, so no group is
                            // ever empty. For example, types [2,1,2] give shippingsMap
                            // {2:[a,c],1:[b]}, and map then becomes {1:[b],2:[a,c]}.
                            if (shippingsMap.containsKey(shipping.getType())) {
                                ArrayList<Shipping> list = (ArrayList<Shipping>) shippingsMap.get(shipping.getType());

                                if (list != null) {
                                    list.add(shipping);
                                }

                                shippingsMap.put(shipping.getType(), list);

                            } else {
                                ArrayList<Shipping> list = new ArrayList<>();
                                list.add(shipping);
                                shippingsMap.put(shipping.getType(), list);
                            }
                        }
                    }

                    map = new TreeMap<>(shippingsMap);
                    // Tabs are rebuilt from scratch on every load.
                    tabLayout.removeAllTabs();
                    // Outside first-select mode the tabs are INVISIBLE, so they keep their space
                    // until a tab matching the chosen shipping is selected below.
                    if (Settings.getInstance().getConfiguration().isFirstSelectShipping()){
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        tabLayout.setVisibility(View.INVISIBLE);}

                    // The indicator color falls back to the bundled configuration when the live
                    // one has no colors.
                    String tabColor;
                    if (Settings.getInstance().getConfiguration().getColors() != null) {
                        tabColor = Settings.getInstance().getConfiguration().getColors().getOnWhite();
                    }
                    else
                    {
                        tabColor = tempConfig.getColors().getOnWhite();
                    }

                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColor));

                    Iterator it = map.entrySet().iterator();
                    Integer onTabSelectedType = -1;

                    // More than one type produces tabs. Exactly one type takes the else-if branch,
                    // which shows no tabs. An empty response reaches neither branch.
                    if (map.keySet().size() > 1) {
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            ArrayList<Shipping> list = (ArrayList<Shipping>) pair.getValue();
                            int key = (int) pair.getKey();
                            // Only types 1 and 2 become tabs. Entries of any other type are
                            // skipped here but still removed at 570.
                            switch (key) {
                                case 1:
                                    String tabName1;
                                    if (Settings.getInstance().getConfiguration().getLocalization().getCheckout().getShippingSwitch() != null) {
                                        tabName1 = Settings.getInstance().getConfiguration().getLocalization().getCheckout().getShippingSwitch();
                                    } else {
                                        tabName1 = tempConfig.getLocalization().getCheckout().getShippingSwitch();
                                    }
                                    tabLayout.addTab(tabLayout.newTab().setText(tabName1).setTag(list));
                                    if (list != null) {
                                        // After the loop shippingsList holds the last group
                                        // iterated. A missing chosen shipping defaults to the
                                        // first entry of the first group. For example,
                                        // {1:[p1,p2],2:[c1]} with nothing chosen sets p1 as chosen
                                        // and leaves shippingsList as [c1].
                                        shippingsList.setShippingsList(list);
                                    }
                                    if (shippingsList.size() > 0 && Settings.getInstance().getChosenShipping() == null) {
                                        Settings.getInstance().setChosenShipping(list.get(0));
                                    }
                                    // Type 1 sorts before type 2, so the tab count is 1 right
                                    // after its tab is added. The points panel is then filled
                                    // right away.
                                    if (tabLayout.getTabCount() == 1) {
                                        setPoints();
                                    }
                                    break;
                                case 2:
                                    String tabName2;
                                    // A missing courier caption falls back to the bundled one.
                                    if (Settings.getInstance().getConfiguration().getLocalization().getCheckout().getCourierSwitch() != null) {
                                        tabName2 = Settings.getInstance().getConfiguration().getLocalization().getCheckout().getCourierSwitch();
                                    } else {
                                        tabName2 = tempConfig.getLocalization().getCheckout().getCourierSwitch();
                                    }
                                    tabLayout.addTab(tabLayout.newTab().setText(tabName2).setTag(list));
                                    if (list != null) {
                                        shippingsList.setShippingsList(list);
                                    }
                                    if (shippingsList.size() > 0 && Settings.getInstance().getChosenShipping() == null) {
                                        Settings.getInstance().setChosenShipping(list.get(0));
                                    }
                                    break;
                            }

                            // Removing each entry through the iterator empties map as the tabs are
                            // built.
                            it.remove();
                        }

                        // Earlier listeners are removed first, so repeated loads do not stack
                        // handlers on the same tabs.
                        tabLayout.clearOnTabSelectedListeners();
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                // Each tab's tag is the shipping group it stands for.
                                ArrayList<Shipping> list = (ArrayList<Shipping>) tab.getTag();
                                Log_d(LOG_TAG, "getShippings onTabSelected " + tab);
                                Log_d(LOG_TAG, "getShippings onTabSelected " + tab.getText());
                                Log_d(LOG_TAG, "getShippings onTabSelected " + new GsonBuilder().setPrettyPrinting().create().toJson(list));
                                shippingsList.setShippingsList(list);

                                if (list != null && list.size() > 0) {

                                    int tabType = list.get(0).getType();
                                    switch (tabType) {
                                        case 1:
                                            Log_d(LOG_TAG, " onTabSelected 1");
                                            Log_d(LOG_TAG, "onTabSelected Settings.getInstance().getChosenShipping() " + Settings.getInstance().getChosenShipping());
                                            Log_d(LOG_TAG, "onTabSelected list " + list);
                                            // For a points tab, the chosen shipping moves to the
                                            // group's first entry when its type differs or when
                                            // the from-shopping-cart flag is set. That flag is
                                            // then cleared. A chosen shipping must exist here,
                                            // which the loop above ensures whenever any tabbed
                                            // group was built.
                                            if (!Settings.getInstance().getChosenShipping().getType().equals(list.get(0).getType()) || Settings.getInstance().isFromShoppingCart()) {
                                                Settings.getInstance().setChosenShipping(list.get(0));
                                                if (Settings.getInstance().isFromShoppingCart()){
                                                    Settings.getInstance().setFromShoppingCart(false);
                                                }
                                            }
                                            setPoints();

                                            break;
                                        case 2:
                                            Log_d(LOG_TAG, " onTabSelected 2");
                                            // For a courier tab, a chosen shipping of the same
                                            // type is kept. Only a type change moves it to the
                                            // group's first entry.
                                            if (!Objects.equals(Settings.getInstance().getChosenShipping().getType(), list.get(0).getType())) {
                                                Settings.getInstance().setChosenShipping(list.get(0));
                                            }
                                            setCouriers();
                                            break;
                                    }

                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                        // Selects the tab whose type matches the chosen shipping, then fills the
                        // list and the panel explicitly. Calling select() on a tab that is already
                        // selected dispatches only onTabReselected, which does nothing here.
                        if (Settings.getInstance().getChosenShipping() != null) {
                            for (int i = 0; i < tabLayout.getTabCount(); i++) {

                                TabLayout.Tab tab = tabLayout.getTabAt(i);

                                ArrayList<Shipping> list = (ArrayList<Shipping>) tab.getTag();
                                if (Objects.equals(Settings.getInstance().getChosenShipping().getType(), list.get(0).getType())) {
                                    tab.select();
                                    shippingsList.setShippingsList(list);
                                    if (list.get(0).getType() == 1) {
                                        setPoints();
                                    } else {
                                        setCouriers();
                                    }
                                    // Tabs become visible only at this point. In first-select mode
                                    // they stay hidden, and the chosen shipping is refreshed from
                                    // the group instead.
                                    if (!Settings.getInstance().getConfiguration().isFirstSelectShipping()){
                                    tabLayout.setVisibility(View.VISIBLE);}
                                    else {
                                        setShippingForAggregator(list);
                                    }
                                    // Stops at the first matching tab. When no tab matches,
                                    // nothing is selected and the tabs stay invisible.
                                    return;
                                }
                            }
                        } else {
                            Log_d(LOG_TAG, " Settings.getInstance().getChosenShipping() == null ");
                            // With nothing chosen, the first tab is selected on a later pass of
                            // the message loop, and the tabs are shown when not in first-select
                            // mode. requireNonNull throws if no tab was added.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Objects.requireNonNull(tabLayout.getTabAt(0)).select();
                                    if (!Settings.getInstance().getConfiguration().isFirstSelectShipping()) {
                                    tabLayout.setVisibility(View.VISIBLE);
                                    ArrayList<Shipping> list = (ArrayList<Shipping>) tabLayout.getTabAt(0).getTag();}
                                }}, 5);
                        }
                    } else if (it.hasNext()) {

                        // Single-type case. An empty server list has no group and shows no panel.
                        tabLayout.setVisibility(View.GONE);
                        // The single group becomes the shown list. Key 1 fills the points panel,
                        // and any other key fills the courier panel.
                        Map.Entry pair = (Map.Entry) it.next();
                        ArrayList<Shipping> list = (ArrayList<Shipping>) pair.getValue();
                        Integer key =(Integer) pair.getKey();

                        if (shippingsList != null) {
                            shippingsList.setShippingsList(list);
                        }
                        if (Objects.requireNonNull(shippingsList).size() > 0 && Settings.getInstance().getChosenShipping() == null) {
                            Settings.getInstance().setChosenShipping(shippingsList.getShipping(0));
                        }
                        if (key == 1) {
                            setPoints();
                        } else {
                            setCouriers();
                        }

                    }
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    showLoader(false);
                    // OK on the error dialog calls getShippings again from the start.
                    Dialoger.showErrorResponseDialog(getActivity(),errorResponse.getCode(),errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getShippings();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    showLoader(false);
                }
            });
        } else {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            // The loader is not shown during this anonymous sign-up. It appears only once the
            // recursive call has a token.
            networkServiceHelper.signUpAnon(new ResponeseListenner() {
                @Override
                public void onSuccessfullResponse(Response response) {
                    UserToken userToken = (UserToken) response.body();
                    Settings.getInstance().setUserToken(userToken);
                    getShippings();
                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    showLoader(false);
                    Dialoger.showErrorResponseDialog(getActivity(),errorResponse.getCode(),errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            getShippings();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    showLoader(false);
                }
            });
        }
    }

    /**
     * Swaps the chosen shipping for the group entry with the same id, so its fields come from the
     * latest response. When no entry matches, the chosen shipping stays unchanged.
     */
    private void setShippingForAggregator(ArrayList<Shipping> list) {
        for (Shipping shipping: list) {
            Shipping chosenShipping = Settings.getInstance().getChosenShipping();
            if (chosenShipping.getId() == shipping.getId()){
                Settings.getInstance().setChosenShipping(shipping);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The mask is installed before the profile is filled, so a signed-in user's phone from
        // checkUserState is typed into the masked field.
        setPhoneMask();
        Log_d(LOG_TAG, "onResume---001 ");
        bottomMenuVisible(false);
        appBarLayoutVisible(true);
        Lib0.отображатьКнопкуИзменить = false;
        // Rebuilds the options menu so it reflects the flag set just above.
        getActivity().invalidateOptionsMenu();
        setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getTitle(), true, false, "", true);
        selectBottomMenu(3,1);
        setMenuItem(true);

        // getShippings is asynchronous, so checkUserState and clearInputs run before the shipping
        // response arrives.
        getShippings();
        checkUserState();

        // clearInputs runs last. When the flag is set, it also empties the profile values that
        // checkUserState has just filled in.
        if (Settings.getInstance().isClearInputsOrder()) {
            clearInputs();
        }
    }

    /**
     * Turns the configured phone mask into a terminated digit mask, which accepts no input beyond
     * its last slot. The configuration must supply a mask, since it is used without a null check.
     */
    private void setPhoneMask() {

        String mask = Settings.getInstance().getConfiguration().getPhoneMask();

        // '#' becomes '_' because UnderscoreDigitSlotsParser reads '_' as a digit slot. For
        // example, "(###) ###-####" becomes "(___) ___-____".
        mask = mask.replace("#", "_");
        Slot[] slots = new UnderscoreDigitSlotsParser().parseSlots(mask);
        FormatWatcher formatWatcher;
        formatWatcher = new MaskFormatWatcher(MaskImpl.createTerminated(slots));
        formatWatcher.installOn(phoneNumber);
        phoneNumber.setText("_");
    }

    /**
     * Only a signed-in user who has a stored profile gets the surname, first name and phone
     * pre-filled. Fields are not touched otherwise.
     */
    private void checkUserState() {
        if (Settings.getInstance().isSigned()) {

            if (Settings.getInstance().getUserProfile() != null) {
                surname.setText("");
                surname.setText(Settings.getInstance().getUserProfile().getLastName());
                name.setText("");
                name.setText(Settings.getInstance().getUserProfile().getFirstName());
                phoneNumber.setText("");
                phoneNumber.setText(Settings.getInstance().getUserProfile().getPhone());
            }


        }

    }

    /**
     * Fills the courier form from the first shipping of the shown group, not from the chosen
     * shipping. It hides or shows the address fields that shipping requires, clears all of them,
     * sets the cost and totals, and then swaps in the courier panel. The swap happens even when
     * the group is empty.
     */
    private void setCouriers() {
        Log_d(LOG_TAG, "setCouriers");
        if (shippingsList.size() > 0) {
            Shipping shipping = shippingsList.getShipping(0);

            Log_d(LOG_TAG, "setCouriers shipping " + shipping);
            LinearLayout information = courier.findViewById(R.id.information);
            Courier courierConfig;
            // The courier captions fall back to the bundled configuration.
            if (Settings.getInstance().getConfiguration().getLocalization().getCheckout().getCourier() != null) {
                courierConfig = Settings.getInstance().getConfiguration().getLocalization().getCheckout().getCourier();
            } else {
                courierConfig = tempConfig.getLocalization().getCheckout().getCourier();
            }
            // The region and index fields are hidden when not required. Nothing in this method
            // makes them visible again, so they stay hidden for later calls.
            if (shipping.getIsRegionRequired()){
            courierArea.setHint(courierConfig.getState());}
            else courierArea.setVisibility(View.GONE);
            if (courierConfig != null) {

                courierCity.setHint(courierConfig.getCity());
                courierStreet.setHint(courierConfig.getStreet());
                if (shipping.getIsIndexRequired())
                {courierIndex.setHint(courierConfig.getZipCode());}
                else {courierIndexLayout.setVisibility(View.GONE);}
                courierHouse.setHint(courierConfig.getHouse());
                courierAppartment.setHint(courierConfig.getFlat());
            }
            // "$cost" in the configured template is replaced with the shipping price. For example,
            // "Delivery: $cost" with price "300" gives "Delivery: 300".
            courierCost.setText(courierConfig.getCost().replace("$cost",shipping.getPrice()));

            // All address inputs are emptied on every call, so switching tabs discards any typed
            // address.
            courierArea.setText("");
            // The city field is hidden when the shipping already names a city.
            if (shipping.getCity() != null){
              courierCity.setVisibility(View.GONE);}
            else courierCity.setVisibility(View.VISIBLE);
            courierCity.setText("");
            courierStreet.setText("");
            courierIndex.setText("");
            courierHouse.setText("");
            courierAppartment.setText("");

            courierTitle.setText(shipping.getTitle());
            deliveryCost.setText(shipping.getPrice());

            // Discount comes from Settings, and the total comes from the shipping itself. The
            // items cost is not touched here.
            discountAmount.setText(Settings.getInstance().getDiscount());
            summaryCost.setText(shipping.getTotalPrice());
        }
        points.setVisibility(View.GONE);
        courier.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the whole stream in one read, using available() as its size. That suits the raw
     * resource used here. Bytes are decoded with the platform default charset. On IOException the
     * method returns null. The stream is closed in either case.
     */
    public static String inputStreamToString(InputStream is) {

        String jsonString;
        try (InputStream in = is) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer, 0, buffer.length);

            jsonString = new String(buffer);

        } catch (IOException e) {
            return null;
        }

        return jsonString;
    }


    /**
     * Fills the points panel from the chosen shipping, not from the first entry of the group. It
     * does this only when the shown group is non-empty and a shipping is chosen. The points panel
     * is shown and the courier panel hidden in every case.
     */
    private void setPoints() {
        Log_d(LOG_TAG, "setPoints Settings.getInstance().getChosenShipping() " + Settings.getInstance().getChosenShipping());
        Log_d(LOG_TAG, "setPoints shippingsList.size()() " + shippingsList.size());
        if (shippingsList.size() > 0 && Settings.getInstance().getChosenShipping() != null) {
            Shipping shipping = Settings.getInstance().getChosenShipping();
            String shippingTitle;
            if (Settings.getInstance().getConfiguration().getLocalization().getCheckout().getShippingTitle() != null) {
                shippingTitle = Settings.getInstance().getConfiguration().getLocalization().getCheckout().getShippingTitle();
            } else {
                shippingTitle = tempConfig.getLocalization().getCheckout().getShippingTitle();
            }
            if (shippingTitle != null) {
                addressName.setText(shippingTitle);
            }

            address.setText(shipping.getTitle());
            fullAddress.setText(shipping.getFullAddress());
            // A non-zero price is appended to the work hours. For example, hours "9-18" with price
            // "150" show "9-18 - 150", while a zero price shows just "9-18".
            if (!Price.isZeroPrice(shipping.getPrice())) {
                workHours.setText(shipping.getWorkTime() + " - " + shipping.getPrice());
            } else {
                workHours.setText(shipping.getWorkTime());
            }

            // Settings must hold a prices object. The tax row is shown only when that object
            // carries a tax price.
            Price price = Settings.getInstance().getPrices();
            if (price.getTaxPrice()!= null){
                taxAmount.setText(price.getTaxPrice());
                taxGroup.setVisibility(View.VISIBLE);
            }
            else{
                taxGroup.setVisibility(View.GONE);
            }


            work_phone.setText(shipping.getPhone());
            // The button caption ends with the size of the shown group. For example, a three-entry
            // group gives "Change shipping (3)".
            chooseAnotherShippingBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getChangeShipping() + " (" + shippingsList.size() + ")");
            itemsCost.setText(Settings.getInstance().getPriceItems());
            deliveryCost.setText(shipping.getPrice());
            String discount;
            discount = Settings.getInstance().getDiscount();

            // A null discount leaves the previous discount text unchanged.
            if (discount != null){
                discountAmount.setText(discount);
            }
            summaryCost.setText(shipping.getTotalPrice());
        }
        points.setVisibility(View.VISIBLE);
        courier.setVisibility(View.GONE);


    }


    /**
     * All three checks always run, without short-circuiting, so every bad field gets its error
     * mark at once. The phone must be non-empty and match Patterns.PHONE with its formatting still
     * in place. Names only need to be non-empty.
     */
    private boolean isValid() {
        boolean isValid = true;

        String phone = phoneNumber.getText().toString();
        if (phone.isEmpty() || !Patterns.PHONE.matcher(phone).matches()) {
            phoneNumber.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadPhone());
            isValid = false;
        } else {
            phoneNumber.setError(null);
        }

        String fname = name.getText().toString();
        if (fname.isEmpty()) {
            name.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadName());
            isValid = false;
        } else {
            name.setError(null);
        }

        String ssurname = surname.getText().toString();
        if (ssurname.isEmpty()) {
            surname.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadName());
            isValid = false;
        } else {
            surname.setError(null);
        }

        return isValid;
    }


    public void hideKeyboard() {
        // Uses the window token of the fragment's root view. onCreateView must have set context
        // and view before this is called, as it is before onPause.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    /**
     * The tag argument is ignored. LOG_TAG is used both as the tag and as a message prefix.
     */
    void Log_d(String tag,String message){
        LogMy.d(LOG_TAG,LOG_TAG + " " + message);
    }
    /**
     * Error and info messages go under the fixed tag "KEY01", with LOG_TAG as a prefix. The tag
     * argument is ignored.
     */
    void Log_e(String tag,String message){
        LogMy.e("KEY01",LOG_TAG + " " + message);
    }

    private void Log_i(String tag, String message) {
        LogMy.i("KEY01",LOG_TAG + " " + message);
    }
}
