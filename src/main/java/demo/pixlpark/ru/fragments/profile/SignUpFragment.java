/*
 * Runs the registration screen, where the user types a phone number through a digit mask, a name,
 * a surname and an optional affiliate code. Tapping the next button validates the fields and asks
 * the server to send an SMS code. onCreateView builds the views and themes them from the
 * configuration held by the Settings singleton. checkAndRequestSMSCode gathers the input, checks
 * it with isValid and hands a SignInUpSender to requestSMSCode, which handles the three callback
 * outcomes. The sender is stored in Settings before the request and the security stamp after a
 * successful reply, and a text watcher in the affiliate dialog keeps the typed code in a field, so
 * the code outlives the dialog.
 */
package demo.pixlpark.ru.fragments.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.profile.SMSCodeResponse;
import demo.pixlpark.mylibrary.Models.profile.SignInUpSender;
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

public class SignUpFragment extends BaseFragment {


    /**
     * Resolves to the runtime class's simple name and is used as both the tag and the message
     * prefix in the log helpers at the end.
     */
    private final String LOG_TAG = this.getClass().getSimpleName();
    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    /**
     * Captured once in onCreate; dialogs, drawables and system service lookups all read it, so
     * they rely on onCreate having run first.
     */
    private Context context;

    private TextInputEditText phoneInputEditText;
    private TextInputEditText nameInputEditText;
    private TextInputEditText surnameInputEditText;
    private TextView infoMessage;
    private Button nextBtn;
    private TextView afiliateCode;
    /**
     * Starts empty and is overwritten on every edit in the affiliate dialog; it is sent with the
     * registration even if the dialog was never opened.
     */
    private String afiliateCodeString = "";
    /**
     * Root view inflated in onCreateView; hideKeyboard takes its window token from it.
     */
    private View view;

    /**
     * Looks up the activity when it runs and returns quietly if the fragment is detached, then
     * asks the input method to show the keyboard for the surname field.
     */
    private Runnable mShowSoftInputRunnable = new Runnable() {

        @Override
        public void run() {

            FragmentActivity activity = getActivity();
            if(activity==null)return;
            InputMethodManager imm =
                    (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(surnameInputEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    };

    /**
     * The keyboard is requested only when the view accepts focus; if requestFocus returns false
     * nothing happens.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        fragmentId = MyConsts.SIGN_UP_FRAGMENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.profile_sign_up_fragment, container, false);

        surnameInputEditText = view.findViewById(R.id.surname_up);

        nameInputEditText = view.findViewById(R.id.name_up);
        phoneInputEditText = view.findViewById(R.id.phone_up);

        infoMessage = view.findViewById(R.id.infoMessage);
        afiliateCode = view.findViewById(R.id.afiliateCode);
        afiliateCode.setText( Settings.getInstance().getConfiguration().getLocalization().getProfile().getAffiliateButton()  );

        // The affiliate link appears only for users who are not signed in and when the
        // configuration enables affiliates; otherwise GONE removes it from the layout entirely.
        if( !Settings.getInstance().isSigned() &&  Settings.getInstance().getConfiguration().getIsAffiliateAvailable()){
            afiliateCode.setVisibility(View.VISIBLE);
        }else{
            afiliateCode.setVisibility(View.GONE);
        }
        // Colors arrive as strings for Color.parseColor, which throws IllegalArgumentException on
        // text it cannot parse, so the configured values must be forms such as "#RRGGBB".
        afiliateCode.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        afiliateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAfiliateCodeDialog();
            }
        });

        infoMessage.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getConfirmLabel());

        nextBtn = view.findViewById(R.id.button_up);


        Drawable unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.profile_sign_in_btn_bg);
        // Wrapping through DrawableCompat lets setTint recolor the button background with the
        // configured fill color on all supported API levels.
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        nextBtn.setBackground(wrappedDrawable);




        nextBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getNext());
        // the configured mask uses '#' for digits, the parser expects '_'
        String mask = Settings.getInstance().getConfiguration().getPhoneMask().replace("#","_");
        Slot[] slots = new UnderscoreDigitSlotsParser().parseSlots(mask);
        // A terminated mask accepts no characters past its last slot, so the phone field cannot
        // grow beyond the configured number length.
        FormatWatcher formatWatcher = new MaskFormatWatcher(MaskImpl.createTerminated(slots));
        formatWatcher.installOn(phoneInputEditText);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndRequestSMSCode();
            }
        });

        return view;
    }

    private void showAfiliateCodeDialog() {
        // A fresh input is built each time the dialog opens, so it starts empty even though
        // afiliateCodeString still holds the earlier value.
        TextInputEditText affialte = createEditText();

        FrameLayout container = new FrameLayout(context);

        container.addView(affialte);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title  = Settings.getInstance().getConfiguration().getLocalization().getProfile().getAffiliateCode();
        // Drops the ": $code" placeholder carried by the localized text, e.g. "Affiliate code:
        // $code" becomes "Affiliate code".
        title = title.replace(": $code","");
        builder.setTitle(title);
        // The text watcher has already captured the code, so OK only logs it and closes;
        // dismissing the dialog by tapping outside keeps the typed value as well.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log_d(LOG_TAG,"afiliateCode afiliateCode "+afiliateCodeString);
                dialog.dismiss();
            }
        });
        builder.setView(container);
        builder.setCancelable(true);
        builder.show();
    }


    private TextInputEditText createEditText(){
        final TextInputEditText textInputEditText = new TextInputEditText(context);
        textInputEditText.setSingleLine();
        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );

        // Equal left and right margins of the _16sdp dimension; they take effect because the field
        // sits inside the FrameLayout built in showAfiliateCodeDialog.
        params.setMargins(context.getResources().getDimensionPixelSize(R.dimen._16sdp),0,context.getResources().getDimensionPixelSize(R.dimen._16sdp),0);
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole text after every change, so the field always mirrors the latest
                // input.
                afiliateCodeString = String.valueOf(textInputEditText.getText());
            }
        });
        textInputEditText.setHint("Код");
        textInputEditText.setLayoutParams(params);
        return textInputEditText;
    }

    private void checkAndRequestSMSCode(){
        String phone = null;
        String name = null;
        String surname = null;

        try {
            // Each value is encoded to UTF-8 bytes and decoded back, giving a string with the same
            // characters as the field text.
            phone = new String( phoneInputEditText.getText().toString().getBytes("UTF-8"), "UTF-8" );
            name = new String( nameInputEditText.getText().toString().getBytes("UTF-8"), "UTF-8" );
            surname = new String( surnameInputEditText.getText().toString().getBytes("UTF-8"), "UTF-8" );
            if(afiliateCodeString!=null) {
                afiliateCodeString =   new String( afiliateCodeString.getBytes("UTF-8"), "UTF-8" );
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Strips spaces, parentheses, dashes and plus signs left by the mask, e.g. "+7 (912)
        // 345-67-89" becomes "79123456789".
        phone = phone.replace(" ","").replace("(","").replace(")","").replace("-","").replace("+","");
        // isValid reads the field texts again rather than the stripped phone; when it fails it has
        // already set the error marks and nothing is sent.
        if (  isValid()){

            // The city id and the anonymous user token come from Settings, and the sender is
            // stored there before the request goes out.
            SignInUpSender signInUpSender = new SignInUpSender(phone, name, surname, Settings.getInstance().getCityID());
            signInUpSender.setAnonymousToken(Settings.getInstance().getUserToken().getUserToken());
            signInUpSender.setAfiliateCodeString(afiliateCodeString);
            Settings.getInstance().setSignInUpSender(signInUpSender);
            requestSMSCode(signInUpSender);
        }
    }


    private void requestSMSCode(final SignInUpSender signInUpSender){
        NetworkServiceHelper  networkServiceHelper = new NetworkServiceHelper(context);

        networkServiceHelper.requestSMSCode(signInUpSender, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {

                SMSCodeResponse smsCodeResponse = (SMSCodeResponse) response.body();
                // On success the security stamp is saved to Settings, the inputs are cleared and
                // the confirmation screen is started, in that order.
                if(smsCodeResponse != null && smsCodeResponse.isSuccess()){
                    Settings.getInstance().setSecurityStamp(smsCodeResponse.getSecurityStamp());
                    clearInputs();
                    runConfirmationFragment();
                }else if(smsCodeResponse != null && smsCodeResponse.getError()!=null){
                    Dialoger.show(context,
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert() ,
                            smsCodeResponse.getError(),
                            "def",
                            "def", true, new OkClickListenner() {
                                @Override
                                public void clickOK() {

                                }
                            });
                }else{
                    Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(),
                            Settings.getInstance().getConfiguration().getLocalization().getErrors().getRegister()
                                    +"\n"+Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessage200(), "def",  "def", true,
                            new OkClickListenner() {
                                @Override
                                public void clickOK() {

                                }
                            });
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                // The error dialog's OK resends the same sender through requestSMSCode, so each
                // press starts a fresh request with a new NetworkServiceHelper.
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(),  errorResponse.getError(),  new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        requestSMSCode(signInUpSender);
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failure only hides the loader and shows no message to the user.
                showLoader(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty field gets "_" on resume, so the mask shows its start; a typed number stays.
        if (phoneInputEditText.getText().length() == 0) {
            phoneInputEditText.setText("_");
        }
        bottomMenuVisible(false);
        appBarLayoutVisible(true);
        Lib0.отображатьКнопкуИзменить = false;//другая кнопка на верхней панеле
        // invalidateOptionsMenu makes the activity rebuild its options menu after the flag above
        // changes.
        getActivity().invalidateOptionsMenu();
        setToolbarTitle( Settings.getInstance().getConfiguration().getLocalization().getProfile().getRegisterTitle(),
                true,
                false,
                "",
                true);
        selectBottomMenu(3,3);
        setMenuItem( true);
    }



    /**
     * Each field is null-checked because the views exist only after onCreateView; clearing also
     * removes any error marks left by isValid.
     */
    private void clearInputs(){
        if (phoneInputEditText != null) {
            phoneInputEditText.getText().clear();
            phoneInputEditText.setError(null);
        }

        if (nameInputEditText != null) {
            nameInputEditText.getText().clear();
            nameInputEditText.setError(null);
        }

        if (surnameInputEditText != null) {
            surnameInputEditText.getText().clear();
            surnameInputEditText.setError(null);
        }
    }


    /**
     * All three fields are checked without stopping at the first failure, so every invalid field
     * shows its error at once, and valid fields lose any stale error.
     */
    private boolean isValid(){
        boolean validationResult = true;


        String phone = phoneInputEditText.getText().toString();

        // The pattern runs on the masked text with its separators, not on the digits-only form
        // built in checkAndRequestSMSCode.
        boolean isPhoneValid = (!phone.isEmpty() && Patterns.PHONE.matcher(phone).matches());

        if (isPhoneValid) {
            phoneInputEditText.setError(null);
        } else {
            phoneInputEditText.setError( Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadPhone());
            validationResult = false;
        }


        String name = nameInputEditText.getText().toString();
        // Only emptiness is checked, so a name made of spaces passes.
        boolean isNameValid = name != null && !name.isEmpty();


        if (isNameValid) {
            nameInputEditText.setError(null);
        } else {
            nameInputEditText.setError( Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadName());
            validationResult = false;
        }

        String surname = surnameInputEditText.getText().toString();
        boolean isSurnameValid = surname != null && !surname.isEmpty();


        if (isSurnameValid) {
            surnameInputEditText.setError(null);
        } else {
            // The surname reuses the bad-name message, because the configuration offers no
            // separate surname error.
            surnameInputEditText.setError( Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadName());
            validationResult = false;
        }

        return validationResult;
    }
    /**
     * Focuses the surname field, then toggles the soft keyboard with SHOW_FORCED, using the passed
     * context to reach the input method service.
     */
    public void showKeyboard(Context context){
        surnameInputEditText.requestFocus();
        surnameInputEditText.setFocusable(true);
        InputMethodManager inputMethodManager =
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop calls SettingsHelper.saveSettings, after any sender or security stamp this
        // screen put into the Settings singleton.
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();
    }
    public void hideKeyboard(){

        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard no matter how it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides both the loader and the keyboard so neither stays on screen after this
        // fragment leaves the foreground.
        showLoader( false);
        hideKeyboard();
    }

    /**
     * Logs under LOG_TAG and prefixes the message with it, so each line names this class.
     */
    void Log_d(String tag, String message){
        LogMy.d(LOG_TAG, LOG_TAG+" "+message);
    }
    void Log_e(String tag, String message){
        LogMy.e(LOG_TAG, LOG_TAG+" "+message);
    }
    private void Log_i(String tag, String message) {
        LogMy.i(LOG_TAG, LOG_TAG+" "+message);
    }

}
