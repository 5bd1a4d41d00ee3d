/*
 * Start screen where the user picks a city from a popup menu before moving on to the shipping or
 * catalogue screens. onCreateView sets up the logo, the label and the Next button, and each
 * onStart runs checkCitiesList. That method loads the city list from the Settings singleton, fills
 * the popup, restores or defaults the stored city, and skips the choice entirely when there is
 * only one city. The chosen city id and name live in Settings, shared with the rest of the app.
 * initFirebase subscribes to a push topic built from that id and stores the messaging token.
 */
package demo.pixlpark.ru.fragments.city;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.cities.CitiesList;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.PhotoLoader;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SettingsHelper;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.ru.R;

public class CityFragment extends BaseFragment {


    /**
     * Arguments key written by newInstance and read back in onCreate; without arguments
     * mColumnCount stays 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private String LOG_TAG = getClass().getSimpleName();
    private int mColumnCount = 1;
    private Context context;
    private Button nextButton;
    private ImageView logoImage;
    private View view;
    private PopupMenu popup;
    private Button popupCityButton;
    /**
     * Refilled from Settings on each onStart. Popup item ids are indexes into this list, so it
     * must not change between filling the menu and handling a click.
     */
    private CitiesList citiesList = new CitiesList();
    private TextView chooseStoreLabel;

    public CityFragment() {
    }

    public static CityFragment newInstance(int columnCount) {
        CityFragment fragment = new CityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        fragmentId=MyConsts.CITY_FRAGMENT_ID;
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Settings are written on every pause, and the loader is hidden at the same time.
        SettingsHelper helper = new SettingsHelper(context);
        helper.saveSettings();
        showLoader(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.city_fragment, container, false);

        // указываем логотип
        logoImage = view.findViewById(R.id.logo);

        // The logo is optional; when it is null the image view keeps whatever the layout gives it.
        String logo = Settings.getInstance().getConfiguration().getLogo();
        if (logo != null) {
            Uri logoUri = Uri.parse(logo);
            PhotoLoader.loadUriImageWithoutPlaceHolder(logoUri, logoImage);
        }

        popupCityButton = view.findViewById(R.id.cityPopup);
        // The popup is anchored to the city button but stays empty until setPopupMenu adds the
        // cities during onStart.
        popup = new PopupMenu(getActivity(), popupCityButton);

        // выбирете свой магазин label
        chooseStoreLabel = view.findViewById(R.id.textView2);
        chooseStoreLabel.setText(Settings.getInstance().getConfiguration().getLocalization().getStart().getSelectStore());

        // далее button
        nextButton = view.findViewById(R.id.buttonДалее);
        // нажали далее
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no city is stored. It stays so when the list is empty, or when the
                // change-flag path in checkCitiesList keeps an unset id.
                if (Settings.getInstance().getCityID() == -1) {
                    showToast(false, "Выберите город");
                } else {
                    // Subscribes to the stored city's topic first, then opens shipping or the
                    // catalogue according to the configuration, the same choice the single-city
                    // path makes.
                    initFirebase(Settings.getInstance().getCityID());
                    if (Settings.getInstance().getConfiguration().isFirstSelectShipping()) {
                        runShippingsFragments();
                    } else {
                        runCategoryFragment();
                    }
                }
            }
        });
        nextButton.setText(Settings.getInstance().getConfiguration().getLocalization().getStart().getConfirm());
        return view;
    }

    /**
     * Each menu item takes the list index i as both its id and its order, so onMenuItemClick can
     * map a tap back with citiesList.get(itemId).
     */
    private void setPopupMenu() {
        Menu menu = popup.getMenu();
        menu.clear();
        for (int i = 0; i < citiesList.size(); i++) {
            menu.add(Menu.NONE, i, i, citiesList.get(i).getTitle());
            Log_d(LOG_TAG, "i " + i + " city " + citiesList.get(i).getTitle());
        }
    }

    private void checkCitiesList() {
        // The list is replaced with the copy held in Settings, its size is written back to
        // Settings, and the options menu is rebuilt.
        citiesList.setList(Settings.getInstance().getCityArrayList());
        Settings.getInstance().setCitiesListSize(citiesList.size());
        getActivity().invalidateOptionsMenu();
        Log_d(LOG_TAG, "handleMessage---104 ");
        // With no cities, a dialog is shown whose OK closes the activity, Next is hidden and the
        // city button is disabled, so no city can be chosen.
        if (citiesList.size() == 0) {
            Dialoger.createDialog(context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(), Settings.getInstance().getConfiguration().getLocalization().getErrors().getEmptyFrontends());
            // okListener is a static field on Dialoger, so it is set after createDialog and before
            // showDialog.
            Dialoger.okListener = new OkClickListenner() {
                @Override
                public void clickOK() {
                    getActivity().finish();
                }
            };
            Dialoger.showDialog();
            nextButton.setVisibility(View.GONE);
            popupCityButton.setEnabled(false);
        } else {
            popupCityButton.setEnabled(true);
            // A stored name wins; otherwise the first city's title is shown on the button but is
            // not yet saved as the name.
            String cityName = Settings.getInstance().getCityName();
            if (cityName != null) {
                popupCityButton.setText(cityName);
            } else {
                popupCityButton.setText(citiesList.get(0).getTitle());
            }
            // The popup is refilled on every call, so a repeated onStart lists each city once.
            setPopupMenu();
            popupCityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.show(); //showing popup menu
                }
            });

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log_d(LOG_TAG, "Settings.getInstance().getCityName() " + item.getItemId());
                    Log_d(LOG_TAG, "Settings.getInstance().getCityName() " + item.getTitle());
                    popupCityButton.setText(item.getTitle());
                    // The item id is a list index, but Settings receives the city's own id:
                    // tapping the third entry gives itemId 2, which stores
                    // citiesList.get(2).getId() and that city's title.
                    Settings.getInstance().setCityID(citiesList.get(item.getItemId()).getId());
                    Settings.getInstance().setCityName(citiesList.get(item.getItemId()).getTitle());
                    // the stored group is the old city's: the catalogue opens at the top list
                    Settings.getInstance().setGroupCategory(false);
                    Log_d(LOG_TAG, "Settings.getInstance().getCityName() " + Settings.getInstance().getCityName());
                    Log_d(LOG_TAG, "Settings.getInstance().getCityName() " + Settings.getInstance().getCityID());

                    return true;
                }
            });
            // With exactly one city it is stored and the next screen opens at once. Because
            // onStart calls this every time, returning to the screen navigates away again.
            if (citiesList.size() == 1) {
                nextButton.setVisibility(View.VISIBLE);
                Settings.getInstance().setCityID(citiesList.get(0).getId());
                Settings.getInstance().setCityName(citiesList.get(0).getTitle());

                initFirebase(Settings.getInstance().getCityID());
                if (Settings.getInstance().getConfiguration().isFirstSelectShipping()) {
                    runShippingsFragments();
                } else {
                    runCategoryFragment();
                }
            } else {
                // While Lib0.нажалиКнопкуИзменить is set, the stored city is kept without checking
                // it against the list and Next is shown. The flag is then cleared, so the next
                // start goes through the check below.
                if (Lib0.нажалиКнопкуИзменить) {
                    Lib0.нажалиКнопкуИзменить = false;
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    // Checks that the stored id is still in the freshly loaded list. For example,
                    // a stored 7 with list ids 3 and 7 is found, and nothing below changes.
                    boolean городЕстьВсписке = false;
                    if (Settings.getInstance().getCityID() != -1) {
                        for (int i = 0; i < citiesList.size(); i++) {
                            Log_d(LOG_TAG, "handleMessage---105 " + citiesList.get(i));
                            if (Settings.getInstance().getCityID() == citiesList.get(i).getId()) {
                                Log_d(LOG_TAG, "handleMessage---106 " + citiesList.get(i).getTitle());
                                городЕстьВсписке = true;
                                break;
                            }
                        }
                    } else {
                        // With no stored city the id becomes the first entry's, but
                        // городЕстьВсписке stays false, so the block below also runs and sets the
                        // name and the button text.
                        Settings.getInstance().setCityID(citiesList.get(0).getId());
                    }
                    Log_d(LOG_TAG, "handleMessage---107 ");
                    // If the stored city is missing from the list, or there was none, the first
                    // city becomes the choice and Next is shown. When the city is found,
                    // visibility is left to onResume.
                    if (!городЕстьВсписке) {
                        Log_d(LOG_TAG, "handleMessage---108 ");
                        Settings.getInstance().setCityID(citiesList.get(0).getId());
                        Settings.getInstance().setCityName(citiesList.get(0).getTitle());
                        popupCityButton.setText(citiesList.get(0).getTitle());
                        Settings.getInstance().setCitiesListSize(citiesList.size());
                        nextButton.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    /**
     * On Android O and later, creates the notification channel and logs any extras on the
     * activity's intent. It then starts two asynchronous Firebase calls whose results are only
     * logged or stored in their callbacks, so navigation never waits for them.
     */
    private void initFirebase(int topicNumber) {
        Log_d(LOG_TAG, " initFirebase news-" + topicNumber);
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "fcm_default_channel";
            String channelName = "Новости";
            NotificationManager notificationManager =
                    ContextCompat.getSystemService(context, NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));

            // Handle possible data accompanying notification message.
            if (getActivity().getIntent().getExtras() != null) {
                for (String key : getActivity().getIntent().getExtras().keySet()) {
                    Object value = getActivity().getIntent().getExtras().get(key);
                    Log.d("ContentValues", " Firebase Key: " + key + "Firebase Value: " + value);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }

        Log_d(LOG_TAG, "news-" + topicNumber);
        // The topic name is "news-" followed by the city id; city 12, for instance, subscribes to
        // "news-12".
        FirebaseMessaging.getInstance().subscribeToTopic("news-" + topicNumber)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "Firebase OnCompleteListener subscribed to news-" + topicNumber;
                        // A failed subscription only changes the logged message.
                        if (!task.isSuccessful()) {
                            msg = "Firebase OnCompleteListener failed subscribed";
                        }
                        Log_d(LOG_TAG, msg);
                    }
                });

        // The token is stored in Settings only on success. A failure is logged and leaves the
        // stored token as it was.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("ContentValues", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log_d(LOG_TAG, "FirebaseToken");
                        Settings.getInstance().setFirebaseToken(token);
                        Log_d(LOG_TAG, "FirebaseToken");
                    }
                });
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Color.parseColor throws IllegalArgumentException if the configured start-screen colour
        // is not a valid colour string. onResume applies the same background again.
        this.view.setBackground(new ColorDrawable(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getStartScreen())));
    }

    /**
     * Fetches the instance token and stores it in Settings, as the second call in initFirebase
     * does, without subscribing to any topic.
     */
    private void getDeviceToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("ContentValues", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Settings.getInstance().setFirebaseToken(token);
                    }
                });
    }


    /**
     * Runs the whole city check on every start, so the list and the popup are refreshed each time
     * the screen becomes visible again.
     */
    @Override public void onStart() {
        super.onStart();
        checkCitiesList();

    }



    @Override
    public void onResume() {
        super.onResume();
        view.setBackground(new ColorDrawable(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getStartScreen())));
        Log_d(LOG_TAG, "Onresume Settings.getInstance().getConfiguration().getColors().getStartScreen()) " + Settings.getInstance().getConfiguration().getColors().getStartScreen());
        // This screen shows neither the bottom menu, the app bar nor a toolbar title, and it
        // clears Lib0.отображатьКнопкуИзменить.
        bottomMenuVisible(false);
        appBarLayoutVisible(false);
        setToolbarTitle("", false, false, "", false);
        Lib0.отображатьКнопкуИзменить = false;
        // Next is shown on every resume, but stays hidden for an empty city list.
        nextButton.setVisibility(citiesList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The tag argument is ignored; LOG_TAG is used both as the tag and as the message prefix.
     */
    void Log_d(String tag, String message) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + message);
    }
}
