/*
 * Shows the user's profile screen: before sign-in it offers sign-in and sign-up buttons, and after
 * sign-in it shows the name, phone and email with edit and sign-out controls. Every displayed
 * value comes from the shared Settings singleton, including labels, colors, city, shipping and the
 * user's profile and token. onCreateView binds views, text, colors and click handlers once, and
 * onResume re-reads Settings each time the screen returns. Signing out clears the stored identity,
 * then requests an anonymous token over the network and wipes local temporary data. onPause saves
 * Settings so these changes outlive the fragment.
 */
package demo.pixlpark.ru.fragments.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.FileUtils;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.UserToken;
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

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Response;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.watchers.FormatWatcher;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class ProfileFragment extends BaseFragment {
    /**
     * Used both as the log tag and as a prefix inside each message by the Log_ helpers at the end
     * of the class.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    private Button signInBtn;
    private Button signUpBtn;
    private Button editProfileBtn;
    private ImageView signOutBtn;
    private View view;

    private TextView userNameTextView;
    private TextView phoneTextViewLabel;
    private TextView emailTextViewLabel;
    private TextView phoneTextView;
    private TextView emailTextView;
    private TextView cityName;
    private TextView changeCity;
    private TextView shipping;
    private TextView changeShipping;

    /**
     * Refreshed from Settings on every checkSignInState call, so it never holds a copy that
     * differs from the stored profile for long.
     */
    private UserProfile userProfile;
    /**
     * Captured in onCreate, so the drawable, dialog, network and file helpers below all rely on
     * onCreate having run first.
     */
    private Context context;

    /**
     * The fragment manager argument is not read; each call just builds a fresh instance with no
     * arguments.
     */
    public static ProfileFragment newInstance(FragmentManager fragmentManager) {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // fragmentId is inherited from BaseFragment and marks this screen as the profile one.
        fragmentId = MyConsts.PROFILE_FRAGMENT;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the theme color each time the fragment becomes visible, as well as after view
        // creation.
        setBackgrounds();

    }

    private void setBackgrounds() {
        // Color.parseColor throws IllegalArgumentException if the configured filled color string
        // cannot be parsed, so a bad configuration fails here on start.
        context.getDrawable(R.drawable.profile_sign_in_btn_bg).setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        GradientDrawable myGrad = (GradientDrawable) context.getDrawable(R.drawable.profile_sign_up_btn_bg);
        // The stroke width of 2 is in pixels; only the outline takes the theme color, while the
        // button fill comes from the drawable resource.
        myGrad.setStroke(2, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_fragment, container, false);
        cityName = view.findViewById(R.id.city);
        changeCity = view.findViewById(R.id.change_city);
        changeCity.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getChangeTown());
        shipping = view.findViewById(R.id.shipping);
        changeShipping = view.findViewById(R.id.change_shipping);
        changeShipping.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getChangeTown());
        userNameTextView = view.findViewById(R.id.profile_name);
        phoneTextViewLabel = view.findViewById(R.id.phoneLabel);
        phoneTextViewLabel.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getPhone());
        phoneTextView = view.findViewById(R.id.phone);
        emailTextViewLabel = view.findViewById(R.id.emailLabel);
        emailTextViewLabel.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getEmail());
        emailTextView = view.findViewById(R.id.email);
        signInBtn = view.findViewById(R.id.sign_in);
        signInBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getAuth());
        // The sign-in button gets a tinted fill in the theme color, while sign-up and edit-profile
        // below get only a colored outline.
        signInBtn.getBackground().setTint(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        signUpBtn = view.findViewById(R.id.sign_up);
        signUpBtn = view.findViewById(R.id.sign_up);
        signUpBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getRegister());
        // A new drawable is loaded, stroked and assigned to each outlined button, so sign-up and
        // edit-profile each hold their own background object.
        GradientDrawable myGrad = (GradientDrawable) context.getDrawable(R.drawable.profile_sign_up_btn_bg);
        myGrad.setStroke(2, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        signUpBtn.setBackground(myGrad);
        signOutBtn = view.findViewById(R.id.sign_out);
        editProfileBtn = view.findViewById(R.id.edit_profile);
        GradientDrawable myGrad1 = (GradientDrawable) context.getDrawable(R.drawable.profile_sign_up_btn_bg);
        myGrad1.setStroke(2, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
        editProfileBtn.setBackground(myGrad1);
        editProfileBtn.setText(Settings.getInstance().getConfiguration().getLocalization().getProfile().getEdit());
        editProfileBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runProfileEditingFragment();
            }
        });

        View.OnClickListener changeCityListenner = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does nothing when only one city is available; the change link is also
                // hidden for that case further down.
                if (Settings.getInstance().getCitiesListSize() > 1) {
                    runCityFragment();
                }
            }
        };

        signOutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogOutDialog();

            }
        });
        Log_d(LOG_TAG, "Settings.getInstance().getCityName() " + Settings.getInstance().getCityName());
        Log_d(LOG_TAG, "Settings.getInstance().getShippingsSize() " + Settings.getInstance().getShippingsSize());
        // trim() strips surrounding whitespace from the stored city name before display;
        // updateItems repeats this on resume.
        cityName.setText(Settings.getInstance().getCityName().trim());
        cityName.setOnClickListener(changeCityListenner);
        changeCity.setOnClickListener(changeCityListenner);


        View.OnClickListener changeShippingListenner = new OnClickListener() {
            @Override
            public void onClick(View view) {
                runShippingsFragments();
            }
        };
        // With zero or one city there is nothing to choose, so only the change link is hidden; the
        // city name stays visible but its click does nothing.
        if (Settings.getInstance().getCitiesListSize() <= 1) {
            changeCity.setVisibility(View.GONE);
        }
        if (Settings.getInstance().getChosenShipping() != null)
            shipping.setText(Settings.getInstance().getChosenShipping().getTitle().trim());
        // Shipping is shown only when the configuration asks for it to be chosen first; the change
        // link and click handlers are added only if more than one option exists.
        if (Settings.getInstance().getConfiguration().isFirstSelectShipping()) {
            shipping.setVisibility(View.VISIBLE);
            if (Settings.getInstance().getShippingsSize() > 1) {
                shipping.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runShippingsFragments();
                    }
                });
                changeShipping.setVisibility(View.VISIBLE);
                changeShipping.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runShippingsFragments();
                    }
                });
            } else changeShipping.setVisibility(View.GONE);
        } else {
            shipping.setVisibility(View.GONE);
            changeShipping.setVisibility(View.GONE);
        }


        signInBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runSignInFragment();
            }
        });
        signUpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runSignUpFragment();
            }
        });
        // Runs after all views and listeners are set up, so anything it changes overrides the
        // defaults chosen above.
        applyConfiguration();
        return view;
    }

    private void showLogOutDialog() {
        // The confirm callback performs the whole sign-out; closing the dialog without confirming
        // leaves Settings untouched.
        Dialoger.show(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(), Settings.getInstance().getConfiguration().getLocalization().getProfile().getDialog().getConfirmMessage(), "def", "def", true, new OkClickListenner() {
            @Override
            public void clickOK() {
                Settings.getInstance().setUserProfile(null);
                Settings.getInstance().setUserToken(null);
                // The signed flag must be false before checkAuthorizationState runs, or no
                // anonymous token would be requested.
                Settings.getInstance().setSigned(false);
                Settings.getInstance().setClearInputsOrder(true);
                // With the profile now null, this switches the screen back to the sign-in and
                // sign-up buttons.
                checkSignInState();
                checkAuthorizationState();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackgrounds();
    }

    @Override
    public void onResume() {
        super.onResume();
        bottomMenuVisible(true);
        appBarLayoutVisible(true);
        Lib0.отображатьКнопкуИзменить = false;
        // Rebuilds the options menu so it reflects the Lib0 flag set just above.
        getActivity().invalidateOptionsMenu();
        setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getProfile().getTitle(), true, false, "", false);
        selectBottomMenu(3, 4);
        setMenuItem(true);
        // Sign-in state is checked on every resume, so a sign-in or edit done in another fragment
        // shows up on return.
        checkSignInState();
        updateItems();
    }

    /**
     * Refreshes city and shipping text that the city or shipping screens may have changed while
     * this fragment was in the background.
     */
    private void updateItems() {
        cityName.setText(Settings.getInstance().getCityName().trim());
        if (Settings.getInstance().getChosenShipping() != null)
            shipping.setText(Settings.getInstance().getChosenShipping().getTitle().trim());
        if (Settings.getInstance().getConfiguration().isFirstSelectShipping())
            shipping.setVisibility(View.VISIBLE);
    }

    private void checkSignInState() {
        UserToken userToken = Settings.getInstance().getUserToken();
        userProfile = Settings.getInstance().getUserProfile();
        if (userProfile != null) {
            // The single & evaluates both operands; a profile that exists but is unsigned, or has
            // no token, matches neither branch, so views keep their previous visibility.
            if (userProfile.isSigned() & userToken != null) {
                try {
                    // Html.fromHtml turns any HTML entities in the name into plain characters; the
                    // catch exists only because getBytes(String) declares
                    // UnsupportedEncodingException, which cannot occur for UTF-8.
                    userNameTextView.setText(Html.fromHtml(new String((userProfile.getFirstName() + " " + userProfile.getLastName()).getBytes("UTF-8"))).toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String mask = Settings.getInstance().getConfiguration().getPhoneMask();
                // UnderscoreDigitSlotsParser treats each underscore as a digit slot, so a mask
                // like "+7 (###) ###" becomes "+7 (___) ___" and its other characters stay fixed.
                mask = mask.replace("#", "_");
                final Slot[] slots = new UnderscoreDigitSlotsParser().parseSlots(mask);
                final FormatWatcher watcher = new MaskFormatWatcher(
                        MaskImpl.createTerminated(slots)
                );
                watcher.installOn(phoneTextView);
                phoneTextView.setText(userProfile.getPhone());
                emailTextView.setText(userProfile.getEmail());
                userNameTextView.setVisibility(View.VISIBLE);
                phoneTextView.setVisibility(View.VISIBLE);
                emailTextView.setVisibility(View.VISIBLE);
                phoneTextViewLabel.setVisibility(View.VISIBLE);
                emailTextViewLabel.setVisibility(View.VISIBLE);
                signOutBtn.setVisibility(View.VISIBLE);
                editProfileBtn.setVisibility(View.VISIBLE);
                signInBtn.setVisibility(View.GONE);
                signUpBtn.setVisibility(View.GONE);
                // Email is optional: when the profile has none, both the value and its label are
                // hidden.
                if (emailTextView.getText().toString().isEmpty()) {
                    emailTextView.setVisibility(View.GONE);
                    emailTextViewLabel.setVisibility(View.GONE);
                }
            }
        } else {
            userNameTextView.setVisibility(View.GONE);
            phoneTextView.setVisibility(View.GONE);
            emailTextView.setVisibility(View.GONE);
            phoneTextViewLabel.setVisibility(View.GONE);
            emailTextViewLabel.setVisibility(View.GONE);
            signOutBtn.setVisibility(View.GONE);
            editProfileBtn.setVisibility(View.GONE);
            signInBtn.setVisibility(View.VISIBLE);
            signUpBtn.setVisibility(View.VISIBLE);
        }
    }

    private void checkAuthorizationState() {
        if (!Settings.getInstance().isSigned()) {
            // Only an unsigned session gets an anonymous token, so a signed user keeps their own
            // token.
            final NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
            networkServiceHelper.signUpAnon(new ResponeseListenner<UserToken>() {
                @Override
                public void onSuccessfullResponse(Response<UserToken> response) {
                    UserToken userToken = response.body();
                    Settings.getInstance().setUserToken(userToken);

                }

                @Override
                public void onErrorResponse(ErrorResponse errorResponse) {
                    // Confirming the error dialog calls this method again, retrying until a token
                    // arrives, the user dismisses the dialog some other way, or the session
                    // becomes signed.
                    Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                        @Override
                        public void clickOK() {
                            checkAuthorizationState();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    showLoader(false);
                }
            });
            // These cleanup steps run right after the request is queued, without waiting for its
            // result, so local data is wiped even if the token request fails.
            Settings.getInstance().setShippingCommmentData(null);
            FileUtils fileUtils = new FileUtils(context);
            // Empties the app's working directory; the following flag tells other code that
            // temporary data must also be cleared.
            fileUtils.cleanDirectory(new File(fileUtils.getPath_program()));
            Settings.getInstance().setNeedToClearTempData(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        // Hides any loader still shown by a network call before the screen leaves.
        showLoader(false);
        SettingsHelper settingsHelper = new SettingsHelper(context);
        // Writes the current Settings to storage, so a sign-out or token change made here survives
        // a process restart.
        settingsHelper.saveSettings();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A value of 0 means no animation resource was requested for this transition, so the
        // default behavior is used.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getContext(), nextAnim);
            // The listener is empty; the loaded animation runs unchanged.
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
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        // Uses the window token of the root view built in onCreateView, so calling this before the
        // view exists fails.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The TAG argument is not used; LOG_TAG serves both as the tag and as a prefix of the message.
     */
    void Log_d(String TAG, String Message) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + Message);
    }

    void Log_e(String TAG, String Message) {
        LogMy.e(LOG_TAG, LOG_TAG + " " + Message);
    }

    private void Log_i(String TAG, String message) {
        LogMy.i(LOG_TAG, LOG_TAG + " " + message);
    }
}
