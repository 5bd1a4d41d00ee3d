/*
 * Android sign-in screen that logs a user in either by phone number, through an SMS code, or by
 * email and password. The isPhone flag, flipped by tapping the toggle label, decides which fields
 * are visible, which checks isValid applies and which request checkAndSignIn sends. The phone path
 * strips the mask formatting, stores the request in the Settings singleton and asks for an SMS
 * code; on success it saves the security stamp and opens the confirmation screen. The email path
 * signs in directly, saves the returned user token, then fetches the profile and opens the profile
 * screen. Error responses show a dialog whose OK repeats the same request, while failures only
 * hide the loader.
 */
package demo.pixlpark.ru.fragments.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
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
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.profile.SMSCodeResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpSender;
import demo.pixlpark.mylibrary.Models.profile.UserProfile;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SettingsHelper;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;

import java.io.UnsupportedEncodingException;

import retrofit2.Response;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.watchers.FormatWatcher;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

/**
 * Fragment holding the sign-in form; the views are found in onCreateView, and the other methods
 * assume they already exist.
 */
public class SignInFragment extends BaseFragment {

    /**
     * Built from the runtime class's simple name and used as the tag for both Log.d in onResume
     * and LogMy in Log_d.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    private View view;
    private TextInputEditText mailInputEditText;
    private TextInputEditText phoneInputEditText;
    private TextInputEditText passwordInputEditText;
    private Button nextBtn;
    /**
     * Captured in onCreate and reused for network helpers, drawables, dialogs and the input method
     * service.
     */
    private Context context;
    /**
     * Filled only when the profile fetch after an email sign-in succeeds.
     */
    private UserProfile userProfile;
    /**
     * Starts true, so the first layout shows the phone field. It is an instance field, so a view
     * recreated for the same fragment keeps the last chosen mode.
     */
    private boolean isPhone = true;
    private TextView signInPhoneOrEmail;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // fragmentId is not declared here; it comes from BaseFragment and is set to the sign-in
        // constant.
        fragmentId = MyConsts.SIGN_IN_FRAGMENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.profile_sign_in_fragment, container, false);

        phoneInputEditText = view.findViewById(R.id.phone_in);
        // Hints come from the configured localization rather than the layout, so the text follows
        // the loaded configuration.
        phoneInputEditText.setHint(Settings.getInstance().getConfiguration().getLocalization().getProfile().getPhone());
        mailInputEditText = view.findViewById(R.id.mail_in);
        mailInputEditText.setHint(Settings.getInstance().getConfiguration().getLocalization().getProfile().getEmail());
        passwordInputEditText = view.findViewById(R.id.password_in);
        passwordInputEditText.setHint(Settings.getInstance().getConfiguration().getLocalization().getProfile().getPassword());

        signInPhoneOrEmail = view.findViewById(R.id.signInPhoneOrEmail);
        // Color.parseColor throws IllegalArgumentException if the configured color string is
        // malformed.
        signInPhoneOrEmail.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        nextBtn = view.findViewById(R.id.button_in);
        // The background drawable is wrapped before tinting so DrawableCompat.setTint can apply
        // the configured fill color on every API level.
        Drawable unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.profile_sign_in_btn_bg);
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        nextBtn.setBackground(wrappedDrawable);
        nextBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getAuth());
        String mask = Settings.getInstance().getConfiguration().getPhoneMask();
        // UnderscoreDigitSlotsParser treats '_' as a digit slot and every other character as fixed
        // decoration, so each '#' in the configured mask becomes '_'. For example, "+1 (###)
        // ###-####" becomes "+1 (___) ___-____", which has ten digit slots.
        mask = mask.replace("#", "_");
        Slot[] slots = new UnderscoreDigitSlotsParser().parseSlots(mask);
        // A terminated mask accepts no input past its last slot, so the field can never grow
        // longer than the mask.
        FormatWatcher formatWatcher = new MaskFormatWatcher(MaskImpl.createTerminated(slots));
        formatWatcher.installOn(phoneInputEditText);

        signInPhoneOrEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and redraws the form. determineSignInMethod also clears every
                // field, so text and errors from the previous mode do not carry over.
                isPhone = !isPhone;
                determineSignInMethod(isPhone);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSignIn();
            }
        });

        return view;
    }

    /**
     * Sends nothing unless isValid passes for the current mode. Both branches build a
     * SignInUpSender, store it in Settings, set the Firebase device token and then call the
     * matching request method.
     */
    private void checkAndSignIn() {
        if (isPhone) {
            if (isValid()) {
                // Removes the mask decoration so only digits, including the country code, are
                // sent. For example, "+1 (555) 123-4567" becomes "15551234567".
                String phone = phoneInputEditText.getText().toString().replace(" ", "").replace("(", "").replace(")", "").replace("-", "").replace("+", "");
                SignInUpSender signInUpSender = new SignInUpSender(phone, Settings.getInstance().getCityID());
                // On the phone path, the anonymous token is attached only when a user token object
                // exists.
                if (Settings.getInstance().getUserToken() != null) {
                    signInUpSender.setAnonymousToken(Settings.getInstance().getUserToken().getUserToken());
                }

                // The sender is stored in Settings before the device token is set on it and before
                // the SMS request is made.
                Settings.getInstance().setSignInUpSender(signInUpSender);
                signInUpSender.setDeviceToken(Settings.getInstance().getFirebaseToken());
                requestSMSCode(signInUpSender);
            }
        } else {
            if (isValid()) {

                String mail = null;
                try {
                    // Reinterprets the UTF-8 bytes as ISO-8859-1, so each byte becomes one char.
                    // ASCII text is unchanged, while "é" (bytes C3 A9) becomes "Ã©". If the
                    // charset lookup threw, mail would stay null.
                    mail = new String(mailInputEditText.getText().toString().getBytes("UTF-8"), "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String password = null;
                try {
                    // The password gets the same byte-for-byte re-encoding as the email.
                    password = new String(passwordInputEditText.getText().toString().getBytes("UTF-8"), "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                SignInUpSender signInUpSender = new SignInUpSender(mail, password, Settings.getInstance().getCityID());
                signInUpSender.setAnonymousToken(Settings.getInstance().getUserToken().getUserToken());
                Settings.getInstance().setSignInUpSender(signInUpSender);
                signInUpSender.setDeviceToken(Settings.getInstance().getFirebaseToken());
                signInEmail(signInUpSender);
            }
        }
    }

    /**
     * Checks only the fields of the current mode. Every field it checks gets its error set or
     * cleared, so an old error disappears once the input is corrected. In email mode both fields
     * are always checked, so both errors can show at once.
     */
    private boolean isValid() {
        boolean isValid = true;
        if (isPhone) {
            String phone = phoneInputEditText.getText().toString();
            // The check uses the configured mask from onCreateView: its watcher fills one digit
            // per '#', so only a number with every digit in place has the mask's length. An empty
            // field always fails.
            String mask = Settings.getInstance().getConfiguration().getPhoneMask();
            if (phone.isEmpty() || phone.length() != mask.length()) {
                phoneInputEditText.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadPhone());
                isValid = false;
            } else {
                phoneInputEditText.setError(null);
            }
        } else {
            String email = mailInputEditText.getText().toString();
            // Patterns.EMAIL_ADDRESS is Android's built-in address pattern, and the whole string
            // must match.
            if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                mailInputEditText.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadEmail());
                isValid = false;
            } else {
                mailInputEditText.setError(null);
            }
            String password = passwordInputEditText.getText().toString();
            if (password.isEmpty()) {
                passwordInputEditText.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadPassword());
                isValid = false;
            } else {
                passwordInputEditText.setError(null);
            }
        }
        return isValid;
    }

    /**
     * Runs after a successful email sign-in. On success it marks both the profile and Settings as
     * signed before navigating. Tapping OK on an error dialog retries the same fetch, and a
     * failure only hides the loader.
     */
    private void getProfile() {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.getProfile(new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                // The response body is cast to UserProfile because this listener belongs to the
                // profile request.
                userProfile = (UserProfile) response.body();
                userProfile.setSigned(true);
                // Save Signed and UserProfile in Settings
                Settings.getInstance().setSigned(true);
                Settings.getInstance().setUserProfile(userProfile);
                runProfileFragment();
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
     * A body that reports success stores the security stamp and opens the confirmation screen. A
     * body that reports failure shows the server's error text. A null body shows the localized
     * register message and the message200 text joined by a newline.
     */
    private void requestSMSCode(SignInUpSender signInUpSender) {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.requestSMSCode(signInUpSender, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                SMSCodeResponse smsCodeResponse = (SMSCodeResponse) response.body();
                if (smsCodeResponse != null && smsCodeResponse.isSuccess()) {
                    Settings.getInstance().setSecurityStamp(smsCodeResponse.getSecurityStamp());
                    runConfirmationFragment();
                } else {
                    if (smsCodeResponse != null) {
                        Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(),
                                smsCodeResponse.getError(),
                                "def",
                                "def", true, new OkClickListenner() {
                                    // This OK handler is empty, so dismissing the alert does not
                                    // resend the request; the user has to tap the button again.
                                    @Override
                                    public void clickOK() {

                                    }
                                });
                    } else {
                        Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(),
                                Settings.getInstance().getConfiguration().getLocalization().getErrors().getRegister()+"\n"+Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessage200(),
                                "def",
                                "def", true, new OkClickListenner() {
                                    @Override
                                    public void clickOK() {

                                    }
                                });
                    }
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                // OK resends the same signInUpSender, so each retry carries the same phone, tokens
                // and city.
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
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
     * On success the new token is written into the user token object already held by Settings, and
     * only then does getProfile run. An unsuccessful body shows the server error if one exists,
     * otherwise the generic localized message.
     */
    private void signInEmail(SignInUpSender signInUpSender) {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.signInUp(signInUpSender, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                SignInUpResponse signInUpResponse = (SignInUpResponse) response.body();
                if (signInUpResponse.isSuccess()) {
                    Settings.getInstance().getUserToken().setUserToken(signInUpResponse.getUserToken());
                    getProfile();
                } else {
                    // A failed result with no error text falls back to the combined localized
                    // register and message200 text.
                    if (signInUpResponse.getError() != null) {
                        Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(),
                                signInUpResponse.getError(),
                                "def",
                                "def", true, new OkClickListenner() {
                                    @Override
                                    public void clickOK() {

                                    }
                                });
                    } else {
                        Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(),
                                Settings.getInstance().getConfiguration().getLocalization().getErrors().getRegister()+"\n"+Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessage200(),
                                "def",
                                "def", true, new OkClickListenner() {
                                    @Override
                                    public void clickOK() {

                                    }
                                });
                    }
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        // Retrying reuses the sender object, including the re-encoded email and
                        // password.
                        signInEmail(signInUpSender);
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
     * Applies the current mode once the views exist. This hides the fields of the other mode and
     * clears the inputs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        determineSignInMethod(isPhone);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to this screen starts with empty fields and no errors.
        clearInputs();

        // Setting text goes through the mask watcher installed on this field in onCreateView.
        phoneInputEditText.setText("_");

        Log.d(LOG_TAG, "onResume---001 ");

        // Sets up the surrounding activity for this screen: the bottom menu is hidden and the app
        // bar is shown.
        bottomMenuVisible(false);
        appBarLayoutVisible(true);
        // The Lib0 flag is set before invalidateOptionsMenu, so the options menu is rebuilt with
        // the new value.
        Lib0.отображатьКнопкуИзменить = false;
        getActivity().invalidateOptionsMenu();
        // The title comes from the configured localization, like the other texts on this screen.
        setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getProfile().getAuthTitle(), true, false, "", true);
        selectBottomMenu(3, 3);
        setMenuItem(true);
    }

    /**
     * Each field is null-checked because clearInputs can run from determineSignInMethod and
     * onResume, and the fields are only assigned in onCreateView.
     */
    private void clearInputs(){
        if (phoneInputEditText != null) {
            phoneInputEditText.getText().clear();
            phoneInputEditText.setError(null);
        }

        if (passwordInputEditText != null) {
            passwordInputEditText.getText().clear();
            passwordInputEditText.setError(null);
        }

        if (mailInputEditText != null) {
            mailInputEditText.getText().clear();
            mailInputEditText.setError(null);
        }
    }

    /**
     * Asks SettingsHelper to save settings each time the fragment stops, after any changes this
     * screen made to the Settings singleton.
     */
    @Override
    public void onStop() {
        super.onStop();
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();
    }

    /**
     * The parameter shadows the field of the same name. The toggle label always names the other
     * method, for example "enter via email" while the phone field is showing.
     */
    private void determineSignInMethod(boolean isPhone){
        if(isPhone) {
            signInPhoneOrEmail.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getEnterViaEmail());
            phoneInputEditText.setVisibility(View.VISIBLE);
            mailInputEditText.setVisibility(View.GONE);
            passwordInputEditText.setVisibility(View.GONE);
        } else {
            signInPhoneOrEmail.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getEnterViaPhone());
            phoneInputEditText.setVisibility(View.GONE);
            mailInputEditText.setVisibility(View.VISIBLE);
            passwordInputEditText.setVisibility(View.VISIBLE);
        }
        clearInputs();
    }

    /**
     * Uses the root view's window token, so it needs onCreateView to have run first.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides any loader and the keyboard when the screen leaves the foreground, so neither lingers
     * over the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        showLoader(false);
        hideKeyboard();
    }

    /**
     * Sends the message through LogMy with LOG_TAG as the tag and also as a prefix on the message
     * text.
     */
    void Log_d(String tag, String log){
        LogMy.d(LOG_TAG, LOG_TAG+" "+log);
    }

}
