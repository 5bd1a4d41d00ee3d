/*
 * Shows an SMS code entry screen that checks a four-digit code and sends it together with the
 * security stamp and tokens held in the shared Settings singleton. After a successful sign-in it
 * creates a pending order, or first checks the server cart against the local cart count, or just
 * loads the profile. getProfile is the common end point: the isNeedShoppingCart and isNeedOrders
 * flags set earlier decide whether it shows a cart prompt, opens orders or opens the profile. A
 * countdown timer, restarted on every resume, shows the remaining time and the phone number; when
 * it runs out, the text becomes a tap target that requests a new code and restarts the timer.
 * Every network error dialog retries the same call when OK is pressed.
 */
package demo.pixlpark.ru.fragments.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputEditText;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.FileUtils;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.orders.CreationOrderResponse;
import demo.pixlpark.mylibrary.Models.profile.SMSCodeResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpSender;
import demo.pixlpark.mylibrary.Models.profile.UserProfile;
import demo.pixlpark.mylibrary.Models.shipping.ShippingCommmentData;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.VirtualShoppingCart;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import ru.tinkoff.decoro.Mask;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.Slot;

public class ConfirmationFragment extends BaseFragment {
    /**
     * Holds the runtime class's simple name; the Log_ helpers below use it as both the tag and the
     * message prefix.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    private Button nextBtn;
    private TextInputEditText code;
    /**
     * Created once by startTimer and afterwards only cancelled and restarted, so it keeps its
     * first duration; onPause and getProfile call cancel on it and rely on onResume having created
     * it.
     */
    private CountDownTimer countDownTimer;
    private TextView resendTextView;
    /**
     * Last profile body received by getProfile, marked as signed before it is stored in Settings.
     */
    private UserProfile userProfile;
    /**
     * Set by createOrder after an order succeeds; getProfile then opens the orders screen. Nothing
     * here resets it.
     */
    private boolean isNeedOrders = false;
    /**
     * Set when the server cart count differs from the local count; getProfile shows the cart
     * prompt and clears it again.
     */
    private boolean isNeedShoppingCart = false;
    private View view;
    /**
     * Set by startTimer; configurateCountDownTimer clears it whenever a timer exists, so
     * startTimer runs on every resume.
     */
    private boolean isStartTimer = false;
    /**
     * Captured in onCreate and used for drawables, network helpers, dialogs and the input method
     * service, so it must be set before onCreateView runs.
     */
    private Context context;

    /**
     * Instance method that returns a fresh fragment; the fragment it is called on plays no part in
     * the result.
     */
    public ConfirmationFragment newInstance() {
        return new ConfirmationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        this.fragmentId = MyConsts.CONFIRMATION_FRAGMENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_confirmation_fragment, container, false);
        nextBtn = view.findViewById(R.id.next_button);
        resendTextView = view.findViewById(R.id.resendTextView);
        // The drawable is wrapped so that DrawableCompat tinting applies to it; the tint comes
        // from the configured "filled" colour string, which Color.parseColor must be able to
        // parse, for example "#RRGGBB".
        Drawable unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.profile_sign_in_btn_bg);
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        nextBtn.setBackground(wrappedDrawable);
        // The same colour is applied once more through the button's background after it has been
        // set.
        nextBtn.getBackground().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        code = view.findViewById(R.id.code);
        code.setHint(Settings.getInstance().getConfiguration().getLocalization().getProfile().getConfirmation().getCode());
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only for a valid four-digit code; otherwise isValid has
                // already put an error on the field.
                if (isValid()) {
                    String smscode = code.getText().toString();
                    final SignInUpSender signInUpSender = new SignInUpSender();
                    signInUpSender.setVerificationCode(smscode);
                    // The security stamp is the one requestSmaCode stored after the last code
                    // request, so it pairs the code with that request.
                    signInUpSender.setSecurityStamp(Settings.getInstance().getSecurityStamp());
                    signInUpSender.setPhotolabId(Settings.getInstance().getCityID());
                    signInUpSender.setAnonymousToken(Settings.getInstance().getUserToken().getUserToken());
                    signInUpSender.setDeviceToken(Settings.getInstance().getFirebaseToken());
                    // First and last name are copied only when a pending sign-up sender is stored;
                    // a plain sign-in sends neither.
                    if (Settings.getInstance().getSignInUpSender() != null) {
                        signInUpSender.setFirstName(Settings.getInstance().getSignInUpSender().getFirstName());
                        signInUpSender.setLastName(Settings.getInstance().getSignInUpSender().getLastName());
                    }
                    sendVerifecationCode(signInUpSender);
                }
            }
        });
        nextBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getNext());
        return view;
    }

    private boolean isValid() {
        // matches tests the whole string, so exactly four digits pass: "1234" is accepted, while
        // "123", "12345" and "12a4" are rejected with the bad-code message.
        if (code.getText().toString().isEmpty() || !code.getText().toString().matches("\\d{4}")) {
            code.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadCode());
            return false;
        } else {
            code.setError(null);
            return true;
        }
    }

    /**
     * Posts the code. A success body with isSuccess goes on to completeVerification; a body marked
     * unsuccessful shows the bad-code alert, and its OK resends the same sender object. Each
     * callback hides the loader.
     */
    private void sendVerifecationCode(final SignInUpSender signInUpSender) {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(this.context);
        networkServiceHelper.signInUp(signInUpSender, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);
                // The body is cast to SignInUpResponse and used directly, so the helper's signInUp
                // call must produce that type.
                SignInUpResponse signInUpResponse = (SignInUpResponse) response.body();
                if (signInUpResponse.isSuccess()) {
                    completeVerification(signInUpResponse);
                } else {
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(), Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadCode(), "def",
                            "def", true, new OkClickListenner() {
                                @Override
                                public void clickOK() {
                                    sendVerifecationCode(signInUpSender);
                                }
                            });
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        sendVerifecationCode(signInUpSender);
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
     * Both branches first store the new user token. Stored shipping data means an order is
     * waiting: a user already signed in gets it created at once, and otherwise the cart is fetched
     * for comparison first. With no order waiting, the pending sender is dropped and the profile
     * is loaded.
     */
    private void completeVerification(SignInUpResponse signInUpResponse) {
        if (Settings.getInstance().getShippingCommmentData() != null) {
            Settings.getInstance().getUserToken().setUserToken(signInUpResponse.getUserToken());
            if (Settings.getInstance().isSigned()) {
                createOrder(Settings.getInstance().getShippingCommmentData());
            } else {
                getShoppingCart();
            }
        } else {
            Settings.getInstance().getUserToken().setUserToken(signInUpResponse.getUserToken());
            Settings.getInstance().setSignInUpSender(null);
            getProfile();
        }
    }

    /**
     * Stores the server's discount and price, then compares item counts. For example, a local size
     * of 3 against 3 server items creates the order, while 2 server items sets isNeedShoppingCart
     * so that getProfile prompts the user instead.
     */
    private void getShoppingCart() {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(this.context);
        networkServiceHelper.getShoppingCart(new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);
                ShoppingCartResponse shoppingCartResponse = (ShoppingCartResponse) response.body();
                Settings.getInstance().setDiscount(shoppingCartResponse.getDiscountPrice());
                Settings.getInstance().setPrice(shoppingCartResponse.getPrice());
                if (shoppingCartResponse.getItems().size() == Settings.getInstance().getShoppingCartSize()) {
                    createOrder(Settings.getInstance().getShippingCommmentData());
                } else {
                    isNeedShoppingCart = true;
                    getProfile();
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        getShoppingCart();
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
     * On success this clears the shipping data, marks the user signed, sets isNeedOrders, asks for
     * the order inputs to be cleared, empties the virtual carts and drops the pending sender
     * before loading the profile. A rejected order only shows the register error with the message
     * text, and that dialog's OK does nothing.
     */
    private void createOrder(final ShippingCommmentData shippingCommmentData) {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(this.context);
        networkServiceHelper.createOrder(shippingCommmentData, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);
                CreationOrderResponse creationOrderResponse = (CreationOrderResponse) response.body();
                if(creationOrderResponse.getSuccess()) {
                    Settings.getInstance().setShippingCommmentData(null);
                    Settings.getInstance().setSigned(true);
                    isNeedOrders = true;
                    Settings.getInstance().setClearInputsOrder(true);
                    clearShoppingCart();
                    Settings.getInstance().setSignInUpSender(null);
                    getProfile();
                } else {
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(), Settings.getInstance().getConfiguration().getLocalization().getErrors().getRegister() + "\n" +
                                    Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessage200(), "def",
                            "def", true, new OkClickListenner() {
                                @Override
                                public void clickOK() {
                                }
                            });
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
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
     * Marks the profile and Settings as signed and copies that state into each virtual cart. It
     * then picks one next step: the cart prompt takes priority over the orders screen, and the
     * profile screen is the default.
     */
    private void getProfile() {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(this.context);
        networkServiceHelper.getProfile(new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                userProfile = (UserProfile) response.body();
                userProfile.setSigned(true);
                Settings.getInstance().setSigned(true);
                Settings.getInstance().setUserProfile(userProfile);
                for (VirtualShoppingCart shoppingCart : Settings.getInstance().getVirtualShoppingCartList()){
                    shoppingCart.setSigned(Settings.getInstance().isSigned());
                }
                if (isNeedShoppingCart) {
                    // The prompt text is fixed here instead of coming from the localization
                    // config, and its OK opens the cart.
                    Dialoger.show(context, "Внимание", "Похоже у вас есть товары в корзине, не добавленные в заказ", "В корзину", null, false, new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            runShoppingCart();
                        }
                    });
                    // Cleared right after the prompt is shown, so a later getProfile call falls
                    // through to orders or the profile.
                    isNeedShoppingCart = false;
                } else if (isNeedOrders) {
                    FileUtils fileUtils = new FileUtils(context);
                    // Empties the directory at getPath_program before showing orders, since the
                    // order has been placed.
                    fileUtils.cleanDirectory(new File(fileUtils.getPath_program()));
                    runOrdersFragment();
                } else {
                    runProfileFragment();
                }
                // Stops the countdown once the next screen is chosen, so later ticks do not
                // rewrite the resend text.
                countDownTimer.cancel();
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        getProfile();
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
     * Converts minutes to milliseconds, for example 5 × 60 × 1000 = 300000, with a tick every 1000
     * ms. Only the first call builds the timer; later calls restart that timer at its original
     * length, whatever minutes is passed.
     */
    private void startTimer(int minutes) {
        int ms = minutes * 60 * 1000;
        isStartTimer = true;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(ms, 1000) {
                @Override
                public void onTick(long millis) {
                    resendTextView.setTextColor(Color.GRAY);
                    String number = "";
                    if (Settings.getInstance().getSignInUpSender() != null) {
                        number = Settings.getInstance().getSignInUpSender().getPhone();
                    }
                    String desc = Settings.getInstance().getConfiguration().getLocalization().getProfile().getConfirmation().getDescription();
                    // Formats the remaining time as mm:ss, using minutes past the hour and seconds
                    // past the minute. For 125000 ms, toMinutes gives 2 and toHours gives 0, so
                    // the minutes are 2; toSeconds gives 125 minus 120, so the seconds are 5; the
                    // result is "02:05".
                    String time = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                            TimeUnit.MILLISECONDS.toSeconds(millis) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    String phoneMask = Settings.getInstance().getConfiguration().getPhoneMask();
                    // '#' characters become '_' so that UnderscoreDigitSlotsParser reads them as
                    // digit slots; the terminated mask then takes the raw phone digits from the
                    // front.
                    phoneMask = phoneMask.replace("#", "_");
                    Slot[] slots = new UnderscoreDigitSlotsParser().parseSlots(phoneMask);
                    Mask mask = MaskImpl.createTerminated(slots);
                    mask.insertFront(number);
                    // The configured description carries $timer and $number placeholders; both are
                    // filled on every tick.
                    resendTextView.setText(desc.replace("$timer", time).replace("$number", mask.toString()));
                }

                @Override
                public void onFinish() {
                    String number = "";
                    if (Settings.getInstance().getSignInUpSender() != null) {
                        number = Settings.getInstance().getSignInUpSender().getPhone();
                    }
                    String desc = Settings.getInstance().getConfiguration().getLocalization().getProfile().getConfirmation().getDescription();
                    resendTextView.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
                    resendTextView.setText(desc.replace("$timer", "").replace("$number", number));
                    resendTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A resend works only while a pending sender is stored. The listener
                            // is removed first so that extra taps do not send a second request
                            // before the timer finishes again.
                            if (Settings.getInstance().getSignInUpSender() != null) {
                                resendTextView.setOnClickListener(null);
                                countDownTimer.cancel();
                                requestSmaCode(Settings.getInstance().getSignInUpSender());
                                startTimer(5);
                            }
                        }
                    });
                }
            }.start();
        } else {
            countDownTimer.start();
        }
    }

    /**
     * Requests a new SMS code. On success the new security stamp replaces the old one for the next
     * verification. A failed body shows the server's error text when it has one, and otherwise the
     * generic register message.
     */
    private void requestSmaCode(final SignInUpSender signInUpSender) {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(this.context);
        networkServiceHelper.requestSMSCode(signInUpSender, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                showLoader(false);
                SMSCodeResponse smsCodeResponse = (SMSCodeResponse) response.body();
                if (smsCodeResponse != null && smsCodeResponse.isSuccess()) {
                    Settings.getInstance().setSecurityStamp(smsCodeResponse.getSecurityStamp());
                    // Starts the same countdown again from its full length, after the resend tap
                    // has already restarted it.
                    countDownTimer.start();
                } else if (smsCodeResponse != null && smsCodeResponse.getError() != null) {
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(), smsCodeResponse.getError(), "def",
                            "def", true, new OkClickListenner() {
                                @Override
                                public void clickOK() {

                                }
                            });
                } else {
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(), Settings.getInstance().getConfiguration().getLocalization().getErrors().getRegister() + "\n" +
                                    Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessage200(), "def",
                            "def", true, new OkClickListenner() {
                                @Override
                                public void clickOK() {
                                }
                            });
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        requestSmaCode(signInUpSender);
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
     * Every resume restarts the countdown, sets the confirmation title and empties the code field.
     */
    @Override
    public void onResume() {
        super.onResume();
        configurateCountDownTimer();
        setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getProfile().getConfirmation().getConfirmTitle(),true,false, "", true);
        clearInputs();
    }

    /**
     * A timer exists only after startTimer has run, and this method clears isStartTimer whenever a
     * timer exists, so startTimer always runs here. The first resume creates the timer, and later
     * resumes cancel it and restart it from the full five minutes.
     */
    private void configurateCountDownTimer() {
        if (countDownTimer!=null){
            isStartTimer = false;
            countDownTimer.cancel();
        }
        if (!isStartTimer){
            startTimer(5);
        }
    }

    private void clearInputs() {
        // code is null until onCreateView has run, hence the guard.
        if (code!=null){
            code.getText().clear();
            code.setError(null);
        }
    }

    /**
     * Uses the root view's window token, so it needs onCreateView to have run.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks while the screen is hidden; onResume restarts them from the beginning.
        countDownTimer.cancel();
        hideKeyboard();
        showLoader(false);
    }

    /**
     * Empties the shared virtual cart list after an order succeeds and shrinks its capacity.
     */
    private void clearShoppingCart() {
        Settings.getInstance().getVirtualShoppingCartList().clear();
        Settings.getInstance().getVirtualShoppingCartList().trimToSize();
    }

    /**
     * The LOG_TAG parameter is ignored; the field is used as the tag and is also prefixed to the
     * message.
     */
    void Log_d(String LOG_TAG, String message) {
        LogMy.d(this.LOG_TAG, this.LOG_TAG + " " + message);
    }

    /**
     * Same as Log_d, but writes at error level through LogMy.e.
     */
    void Log_e(String LOG_TAG, String message) {
        LogMy.e(this.LOG_TAG, this.LOG_TAG + " " + message);
    }

    /**
     * Same as Log_d, but writes at info level through LogMy.i.
     */
    private void Log_i(String LOG_TAG, String message) {
        LogMy.i(this.LOG_TAG, this.LOG_TAG + " " + message);
    }
}
