/*
 * Lets the user edit their profile's name, surname and, if they have none yet, email. onCreateView
 * inflates the form, puts a configurable input mask on the phone field and wires the confirm
 * button. onViewCreated then fills the fields from the profile stored in Settings, so it relies on
 * the views bound in onCreateView. On confirm, the fields are validated and sent; a successful
 * edit triggers a fresh profile fetch that is stored as signed before runProfileFragment is
 * called. Lifecycle hooks set up the toolbar and bottom menu on resume, hide the loader and
 * keyboard on pause, and persist settings on stop.
 */
package demo.pixlpark.ru.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.profile.ProfileEditingResponse;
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

public class ProfileEditingFragment extends BaseFragment {

    /**
     * Holds the runtime class's simple name; onResume logs under it and the log helpers prefix
     * every message with it.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Captured in onCreate and reused by the network helpers, hideKeyboard and SettingsHelper.
     */
    private Context context;
    private TextInputEditText surnameInputEditText, nameInputEditText;
    /**
     * Typed as TextView because only setText, setError and setKeyListener are used on them, all of
     * which TextView provides.
     */
    private TextView phoneInputEditText, mailInputEditText;
    private Button confirmBtn;
    private View view;


    public static ProfileEditingFragment newInstance() {
        return new ProfileEditingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // fragmentId is inherited from BaseFragment and set here to mark this screen.
        fragmentId = MyConsts.PROFILE_EDITING_FRAGMENT;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_editing_fragment, container, false);
        surnameInputEditText = view.findViewById(R.id.surname_editing);
        nameInputEditText = view.findViewById(R.id.name_editing);
        phoneInputEditText = view.findViewById(R.id.phone_editing);

        // The configured mask uses '#' for digits, and UnderscoreDigitSlotsParser reads '_' as a
        // digit slot, so "(###) ###" becomes "(___) ___" before parsing.
        String mask = Settings.getInstance().getConfiguration().getPhoneMask().replace("#", "_");

        Slot[] slots = new UnderscoreDigitSlotsParser().parseSlots(mask);
        // A terminated mask stops accepting characters once its last slot is filled, so the phone
        // text can never run past the mask's length.
        final FormatWatcher formatWatcher = new MaskFormatWatcher(
                MaskImpl.createTerminated(slots)
        );
        formatWatcher.installOn(phoneInputEditText);


        mailInputEditText = view.findViewById(R.id.email_editing);
        confirmBtn = view.findViewById(R.id.confirm_button);
        confirmBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getConfirm());

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is read the same way: the string starts as "", and if the encoding
                // call throws, that field stays "" while the others are still read.
                String phoneStr = "";
                try {
                    byte[] phoneBytes = phoneInputEditText.getText().toString().getBytes("UTF-8");
                    phoneStr = new String(phoneBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String nameStr = "";
                try {
                    byte[] nameBytes = nameInputEditText.getText().toString().getBytes("UTF-8");
                    nameStr = new String(nameBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String surnameStr = "";
                try {
                    byte[] surnameBytes = surnameInputEditText.getText().toString().getBytes("UTF-8");
                    surnameStr = new String(surnameBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String mailStr = "";
                try {
                    byte[] mailBytes = mailInputEditText.getText().toString().getBytes("UTF-8");
                    mailStr = new String(mailBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // isValid rereads the views, so the checked text and the sent text come from the
                // same input; on failure, only the setError marks appear and no request is made.
                if (isValid()) {
                    SignInUpSender signInUpSender = new SignInUpSender();
                    signInUpSender.setFirstName(nameStr);
                    signInUpSender.setLastName(surnameStr);
                    signInUpSender.setPhone(phoneStr);
                    signInUpSender.setEmail(mailStr);
                    // The photolab id is taken from the city id currently held in Settings.
                    signInUpSender.setPhotolabId(Settings.getInstance().getCityID());
                    editProfile(signInUpSender);
                }
            }
        });

        return view;
    }


    /**
     * The request only moves on to getProfile when the body is non-null and reports success; any
     * other successful HTTP response ends the flow silently.
     */
    private void editProfile(final SignInUpSender signInUpSender) {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.editProfile(signInUpSender, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                ProfileEditingResponse profileEditingResponse = (ProfileEditingResponse) response.body();
                if (profileEditingResponse != null && profileEditingResponse.isSuccess()) {
                    getProfile();
                }

            }

            @Override
            public void onErrorResponse(final ErrorResponse errorResponse) {
                showLoader(false);
                // Pressing OK resends the same sender object, so the user can retry any number of
                // times, each from a fresh call.
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        editProfile(signInUpSender);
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
     * Reached only after a successful edit, so the stored profile matches what the server now
     * holds.
     */
    private void getProfile() {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.getProfile(new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                UserProfile userProfile = (UserProfile) response.body();
                if (userProfile != null) {
                    // The fetched profile is flagged as signed before it replaces the one in
                    // Settings; onStop later persists it.
                    userProfile.setSigned(true);
                    Settings.getInstance().setUserProfile(userProfile);
                }
                // Runs even when the body is null, so the user leaves this screen either way and
                // keeps the previous stored profile.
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
     * Checks every field without stopping at the first failure, so all bad fields show their error
     * at once. The phone must be non-empty and match Patterns.PHONE; the name and surname must be
     * non-empty and share the bad-name message; a passing field has its error cleared.
     */
    private boolean isValid() {
        boolean isValid = true;
        String phoneStr = phoneInputEditText.getText().toString();
        if (phoneStr.isEmpty() || !Patterns.PHONE.matcher(phoneStr).matches()) {
            phoneInputEditText.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadPhone());
            isValid = false;
        } else {
            phoneInputEditText.setError(null);
        }

        String nameStr = nameInputEditText.getText().toString();
        if (nameStr.isEmpty()) {
            nameInputEditText.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadName());
            isValid = false;
        } else {
            nameInputEditText.setError(null);
        }

        String surNameStr = surnameInputEditText.getText().toString();
        if (surNameStr.isEmpty()) {
            surnameInputEditText.setError(Settings.getInstance().getConfiguration().getLocalization().getErrors().getBadName());
            isValid = false;
        } else {
            surnameInputEditText.setError(null);
        }

        String mailEditTextStr = mailInputEditText.getText().toString();

        return isValid;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume---001 ");
        bottomMenuVisible(false);
        appBarLayoutVisible(true);
        // The flag is cleared before invalidateOptionsMenu so that the rebuilt options menu reads
        // the new value.
        Lib0.отображатьКнопкуИзменить = false;
        getActivity().invalidateOptionsMenu();

        setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getProfile().getEditTitle(), true, false, "", true);

        // установка активной иконки снизу и её цвета
        selectBottomMenu(3, 3);
        // это тип меню в заголовке снизу выбрать
        setMenuItem(true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The phone is shown but made read-only by dropping its key listener, and the email is
        // locked only when one already exists, so a profile without an email can still add one.
        surnameInputEditText.setText(Settings.getInstance().getUserProfile().getLastName());
        nameInputEditText.setText(Settings.getInstance().getUserProfile().getFirstName());
        phoneInputEditText.setText(Settings.getInstance().getUserProfile().getPhone());
        phoneInputEditText.setKeyListener(null);

        mailInputEditText.setText(Settings.getInstance().getUserProfile().getEmail());
        if (!mailInputEditText.getText().toString().isEmpty()) {
            mailInputEditText.setKeyListener(null);
        }
    }


    public void showKeyboard(Context ctxt) {
        // Focus moves to the surname field first, so the forced soft keyboard types into it.
        surnameInputEditText.requestFocus();
        surnameInputEditText.setFocusable(true);
        final InputMethodManager inputMethodManager = (InputMethodManager) ctxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which hideKeyboard
        // does in onPause.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    private Runnable mShowSoftInputRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns early when the fragment is detached, since there is then no activity to get
            // the input service from.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(surnameInputEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    };


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view inflated in onCreateView, so this must not run before
        // that view exists.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears any loader left by an unfinished request and closes the keyboard before the
        // screen goes away.
        showLoader(false);
        hideKeyboard();
    }


    @Override
    public void onStop() {
        super.onStop();

        SettingsHelper settingsHelper = new SettingsHelper(context);
        // Writes the current settings, including any profile stored by getProfile, each time the
        // fragment stops.
        settingsHelper.saveSettings();

    }


    // *****************************            Logs           **********************************
    void Log_d(String TAG, String Message) {
        // Each helper writes through LogMy under the fixed tag "KEY01", prefixing the message with
        // LOG_TAG so entries name this class.
        LogMy.d("KEY01", LOG_TAG + " " + Message);
    }

    void Log_e(String TAG, String Message) {
        LogMy.e("KEY01", LOG_TAG + " " + Message);
    }

    private void Log_i(String TAG, String Message) {
        LogMy.i("KEY01", LOG_TAG + " " + Message);
    }
}
