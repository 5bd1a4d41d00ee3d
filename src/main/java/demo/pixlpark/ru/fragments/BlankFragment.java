/*
 * Startup fragment that, on every resume, shows a loader, hides the menus and runs a chain of
 * network steps. The steps are app token, then anonymous sign-up or a light configuration check,
 * then the full configuration when needed, then the frontend (city) list. The Settings singleton
 * holds what each step stores: token, configuration, cities and the chosen city. The isNewUser
 * field, set along the chain, decides which fragment the last step opens. Each step's error
 * response shows a dialog whose OK retries that same step; a failure only hides the loader and the
 * chain stops.
 */
package demo.pixlpark.ru.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.GsonBuilder;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.cities.City;
import demo.pixlpark.mylibrary.Models.config.Configuration;
import demo.pixlpark.mylibrary.Models.shipping.Shipping;
import demo.pixlpark.mylibrary.PhotoLoader;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.mylibrary.network.TokenManager;
import demo.pixlpark.ru.R;

import java.util.ArrayList;

import retrofit2.Response;

public class BlankFragment extends BaseFragment
{
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    
    public BlankFragment() {
        // Required empty public constructor
    }
    
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    
    /**
     * Filled from the arguments in onCreate; they stay null when the fragment is made with the
     * bare constructor.
     */
    private String mParam1;
    private String mParam2;
    
    /**
     * Set in onCreateView from getActivity; every NetworkServiceHelper here is built with it,
     * which works because onResume, where the chain starts, comes after onCreateView.
     */
    private Context context;
    
    /**
     * The message always goes out under LOG_TAG and is prefixed with it too, e.g. "BlankFragment
     * blank resume".
     */
    public void Log_d (String TAG, String msg)
    {
        LogMy.d (LOG_TAG, LOG_TAG + " " + msg);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BlankFragment.
     */
    public static BlankFragment newInstance (String param1, String param2)
    {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString (ARG_PARAM1, param1);
        args.putString (ARG_PARAM2, param2);
        // Putting the values in the arguments bundle lets them come back when the framework
        // recreates the fragment.
        fragment.setArguments (args);
        return fragment;
    }
    
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // getArguments is null when the fragment was created with the constructor and no
        // setArguments call.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString (ARG_PARAM1);
            mParam2 = getArguments().getString (ARG_PARAM2);
        }
        // Reset on each create, so the flag turns true only after this instance has applied a
        // configuration.
        isGetConfigApp = false;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        Log_d (LOG_TAG, "blank pause");
        
        // Dismissing the dialog and hiding the loader on pause keeps neither over whatever screen
        // comes next.
        Dialoger.dismiss();
        showLoader (false);
    }
    
    /**
     * Filled with the configuration's logo by either configuration path.
     */
    private ImageView logo;
    
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate (R.layout.fragment_blank, container, false);
        context = getActivity();

        logo = view.findViewById (R.id.blank_logo);
        
        return view;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Log_d (LOG_TAG, "blank resume");
        
        // Blank look while loading: loader shown, bottom menu and app bar hidden.
        showLoader (true);
        bottomMenuVisible (false);
        appBarLayoutVisible (false);

        Lib0.отображатьКнопкуИзменить = false;
        // Called after the flag changes so the activity recreates its options menu with the new
        // value.
        getActivity().invalidateOptionsMenu();
        setToolbarTitle ("", false, false, "", false);

        selectBottomMenu (3, 4);
        setMenuItem (false);
    
        // Runs on every resume, so coming back to this fragment repeats the whole startup chain.
        getAppToken();
    }


    private void getAppToken ()
    {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper (context);
        networkServiceHelper.getAppToken (new ResponeseListenner()
        {
            @Override
            public void onSuccessfullResponse (Response response)
            {
                showLoader (false);
                // The token is stored before the authorization check, so each later step starts
                // with it in place.
                TokenManager.updateApptoken (response);
                
                checkAuthorizationStateAndGetConfig();
            }
        
            @Override
            public void onErrorResponse (ErrorResponse errorResponse)
            {
                // On error the user can retry the same step from the dialog; on a failure the
                // network helper's own dialog offers the retry.
                BlankFragment.this.showLoader (false);
                Log_d (LOG_TAG, "onErrorResponse getUserToken");
    
                // OK in the error dialog repeats the token request, so the user can retry without
                // leaving the screen.
                Dialoger.showErrorResponseDialog (getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner()
                {
                    @Override
                    public void clickOK()
                    {
                        getAppToken();
                    }
                });
            
            }
        
            @Override
            public void onFailure()
            {
                BlankFragment.this.showLoader (false);
                // Only the loader is hidden here; no later step runs after a failure.
                Log_d (LOG_TAG, "onFailure getUserToken");
            }
        });
    }
    
    /**
     * Starts true; set false for a signed-in user or one with a stored user token, and true after
     * an anonymous sign-up. getFrontList reads it to choose the next fragment.
     */
    public boolean isNewUser = true;
    
    /**
     * Three cases: signed in → light check; not signed but a user token stored → light check; not
     * signed and no token → anonymous sign-up.
     */
    private void checkAuthorizationStateAndGetConfig ()
    {
        if (!Settings.getInstance().isSigned())
        {
            if (Settings.getInstance().getUserToken() == null)
            {
                Log_d (LOG_TAG, "checkAuthorizationStateAndGetConfig signUpAnon");
    
                // Anonymous sign-up of a new user
                signUpAnon();
                // Cleared right after the sign-up request is issued, so a new anonymous user
                // starts without earlier shipping comment data.
                Settings.getInstance().setShippingCommmentData (null);
            }
            else
            {
                isNewUser = false;
                getConfigLight ();
            }
        }
        else
        {
            isNewUser = false;
            getConfigLight ();
        }
    }
    
    private void signUpAnon()
    {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper (context);
        networkServiceHelper.signUpAnon (new ResponeseListenner()
        {
            @Override
            public void onSuccessfullResponse (Response response)
            {
                // The response body is cast to UserToken and stored in Settings for later
                // requests.
                UserToken userToken = (UserToken) response.body();
    
                Settings.getInstance().setUserToken(userToken);
                
                // A freshly signed-up user goes straight to the full configuration and skips the
                // light date check.
                isNewUser = true;
                getConfig();
            }
        
            @Override
            public void onErrorResponse (ErrorResponse errorResponse)
            {
                BlankFragment.this.showLoader (false);
                Dialoger.showErrorResponseDialog (getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner()
                {
                    @Override
                    public void clickOK()
                    {
                        signUpAnon();
                    }
                });
            }
        
            @Override
            public void onFailure()
            {
                BlankFragment.this.showLoader (false);
            }
        });
    }
    
    // Loads the short configuration and fetches the full one only when it has changed
    private void getConfigLight ()
    {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper (context);
        networkServiceHelper.getConfig (true, new ResponeseListenner()
        {
            @Override
            public void onSuccessfullResponse (Response response)
            {
                Configuration configuration = (Configuration) response.body();
                
                // The full configuration is fetched when none is stored or the dates differ. For
                // example, stored date A and server date B lead to getConfig; equal dates reuse
                // the stored configuration.
                if (Settings.getInstance().getConfiguration() == null)
                {
                    getConfig ();
                }
                else if (!configuration.getLastModifiedDate().equals(Settings.getInstance().getConfiguration().getLastModifiedDate()))
                {
                    getConfig ();
                }
                else
                {
                    // The logo comes from the stored configuration, not the light response, which
                    // is never saved.
                    PhotoLoader.loadUriImageWithoutPlaceHolder(Uri.parse(Settings.getInstance().getConfiguration ().getLogo()), logo);
    
                    Log_d (LOG_TAG, "handleMessage---003 GETTING_CONFIG configuration" +configuration);
        
                    applyConfiguration ();
        
                    // Set before getFrontList, as in getConfig, so both configuration paths leave
                    // the same state.
                    isGetConfigApp = true;
        
                    getFrontList ();
                }
            }
        
            @Override
            public void onErrorResponse (ErrorResponse errorResponse)
            {
                BlankFragment.this.showLoader (false);
    
                Dialoger.showErrorResponseDialog (getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner()
                {
                    @Override
                    public void clickOK()
                    {
                        getConfigLight();
                    }
                });
            }
        
            @Override
            public void onFailure()
            {
                BlankFragment.this.showLoader (false);
            }
        });
    }
    
    /**
     * Fetches the full configuration and replaces the stored one, then follows the same logo,
     * apply and front-list steps as the light path.
     */
    private void getConfig()
    {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper (context);
        networkServiceHelper.getConfig (false, new ResponeseListenner()
        {
            @Override
            public void onSuccessfullResponse (Response response)
            {
                    
                    Configuration configuration = (Configuration) response.body();
    
                    Log_d (LOG_TAG, "GETTING_CONFIG configuration" +configuration);
                    
                // Stored first, because the logo and applyConfiguration read the configuration
                // back through Settings.
                Settings.getInstance().setConfiguration (configuration);
    
                PhotoLoader.loadUriImageWithoutPlaceHolder(Uri.parse(Settings.getInstance().getConfiguration ().getLogo()), logo);
                
                applyConfiguration ();
                
                isGetConfigApp = true;
                
                getFrontList ();
                
            }
            
            @Override
            public void onErrorResponse (ErrorResponse errorResponse)
            {
                BlankFragment.this.showLoader (false);
                Dialoger.showErrorResponseDialog (getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner()
                {
                    @Override
                    public void clickOK()
                    {
                        getConfig();
                    }
                });
            }
            
            @Override
            public void onFailure()
            {
                BlankFragment.this.showLoader (false);
            }
        });
    }
    
    /**
     * False from onCreate until one of the two configuration paths has applied a configuration.
     */
    private boolean isGetConfigApp = false;
    
    /**
     * Loads the frontend list, stores it and its size in Settings, then routes by count. With 0
     * the app closes, with 1 that city is taken, and with more a city is picked by the rules
     * below.
     */
    private void getFrontList ()
    {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper (context);
        networkServiceHelper.getFrontList (new ResponeseListenner()
        {
            @Override
            public void onSuccessfullResponse (Response response)
            {
                // The loader is hidden first, since every branch ends in a dialog or a navigation.
                showLoader (false);
    
                Settings.getInstance().setCityArrayList ((ArrayList<City>) response.body());
    
                Settings.getInstance().setCitiesListSize (Settings.getInstance().getCityArrayList().size());
    
                if (Settings.getInstance().getCityArrayList().size() == 0)
                {
                    // No frontends: show a message and close the app on OK
                    Dialoger.createDialog (context, Settings.getInstance().getConfiguration().getLocalization().getErrors().getAlert(), Settings.getInstance().getConfiguration().getLocalization().getErrors().getEmptyFrontends());
                    Dialoger.setPositiveButton (Dialoger.DEFAULT);
                    Dialoger.showDialog();
                    // The listener finishes the activity, so OK on the empty-list message closes
                    // the app.
                    Dialoger.okListener = new OkClickListenner()
                    {
                        @Override
                        public void clickOK()
                        {
                            getActivity().finish();
                        }
                    };
                }
                else if (Settings.getInstance().getCityArrayList().size() == 1)
                {
                    // With a single city there is nothing to choose, so its ID and title are
                    // stored directly.
                    Settings.getInstance().setCityID ((Settings.getInstance().getCityArrayList().get (0)).getId());
                    Settings.getInstance().setCityName (Settings.getInstance().getCityArrayList().get (0).getTitle());
    
                    // One city: with shipping chosen first, a new user goes to shippings, and a
                    // returning user goes to categories if a shipping is stored, else to
                    // shippings. Otherwise a new user goes to the city screen and a returning user
                    // to categories.
                    if (Settings.getInstance().getConfiguration().isFirstSelectShipping())
                    {
                        if (isNewUser)
                        {
                            runShippingsFragments ();
                        }
                        else
                        {
                            if (Settings.getInstance().getChosenShipping() != null)
                            {
                                runCategoryFragment ();
                            }
                            else
                            {
                                runShippingsFragments ();
                            }
                        }
                    }
                    else // isFirstSelectShipping = false;
                    {
                        if (isNewUser)
                        {
                            runCityFragment ();
                        }
                        else
                        {
                            runCategoryFragment ();
                        }
                    }
                }
                else if (Settings.getInstance().getCityArrayList().size() > 1)
                {
                    // Keep a returning user's city, else select the preferred one, falling back to
                    // the first one
                    boolean isChosen = false;
        
                    ArrayList<City> cities = Settings.getInstance().getCityArrayList();
                    // A returning user keeps the city chosen before while it is still listed.
                    for (City city : cities)
                    {
                        // Marks the stored city as kept when a returning user's saved ID is still
                        // listed. For example, saved ID 7 and listed IDs 3 and 7 keep city 7.
                        if (!isNewUser && city.getId() == Settings.getInstance().getCityID())
                        {
                            isChosen = true;
                        }
                    }
                    // Snapshot of the first loop's result, so preferred cities are applied only
                    // when the stored city was not found. When several are preferred, the last one
                    // in the list wins, since each overwrites the previous.
                    boolean isKept = isChosen;
                    for (City city : cities)
                    {
                        if (!isKept && city.IsPreferred())
                        {
                            isChosen = true;
                
                            Settings.getInstance().setCityID (city.getId());
                            Settings.getInstance().setCityName (city.getTitle());
                        }
                    }
    
                    // With nothing kept and nothing preferred, the first listed city is taken.
                    if (!isChosen)
                    {
                        Settings.getInstance().setCityID ((Settings.getInstance().getCityArrayList().get (0)).getId());
                        Settings.getInstance().setCityName (Settings.getInstance().getCityArrayList().get (0).getTitle());
                    }
    
                    // Several cities: a new user always gets the city screen. A returning user
                    // goes to categories, except with shipping chosen first and no stored
                    // shipping, which leads to shippings.
                    if (Settings.getInstance().getConfiguration().isFirstSelectShipping())
                    {
                        if (isNewUser)
                        {
                            runCityFragment ();
                        }
                        else
                        {
                            if (Settings.getInstance().getChosenShipping() != null)
                            {
                                runCategoryFragment ();
                            }
                            else
                            {
                                runShippingsFragments ();
                            }
                        }
                    }
                    else // isFirstSelectShipping = false;
                    {
                        if (isNewUser)
                        {
                            runCityFragment ();
                        }
                        else
                        {
                            runCategoryFragment ();
                        }
                    }
                }
            }
        
            @Override
            public void onErrorResponse (ErrorResponse errorResponse)
            {
                BlankFragment.this.showLoader (false);
                // Same retry on OK as the other steps, written as a lambda.
                Dialoger.showErrorResponseDialog (getActivity(), errorResponse.getCode(), errorResponse.getError(), () -> getFrontList());
            }
        
            @Override
            public void onFailure ()
            {
                BlankFragment.this.showLoader (false);
            }
        });
    }
    
        /**
         * Fetches the shippings, keeps only those of type 1, then opens categories when at most
         * one remains and the shippings screen otherwise.
         */
        private void getShippings ()
        {
            NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper (context);
            networkServiceHelper.getShippings (new ResponeseListenner()
            {
                @Override
                public void onSuccessfullResponse (Response response)
                {
                    // The response body is cast to a list of Shipping and filtered in place.
                    ArrayList<Shipping> shippingsList = (ArrayList<Shipping>) response.body();

                    Log_d (LOG_TAG, " shippingsList.getList().get(i).getType() " + new GsonBuilder().setPrettyPrinting().create().toJson(shippingsList));

                    // Keep only shippings of type 1
                    for (int i = 0; i < shippingsList.size(); i++)
                {
                    // Removing at i shifts the next element into i, so i-- makes the loop check
                    // that index again. For example, types [2,1,3]: remove index 0 → [1,3]; index
                    // 0 is kept; index 1 is removed → [1].
                    if (shippingsList.get(i).getType() != 1)
                        {
                        shippingsList.remove (i);
                        i--;
                        }


                    }

                    for (int i = 0; i < shippingsList.size(); i++)
                    {
                    if (shippingsList.get(i).getType() != 1)
                        {
                        shippingsList.remove (i);
                        i--;
                        }


                    }

                    // Zero or one shipping leaves nothing to choose, so categories open directly;
                    // for example, [1] after filtering leads to runCategoryFragment.
                    if (shippingsList.size() <= 1)
                    {

                        runCategoryFragment();

                    }
                    else
                    {
                        runShippingsFragments();
                    }
                }
            
                @Override
                public void onErrorResponse (ErrorResponse errorResponse)
                {
                    BlankFragment.this.showLoader (false);
                    Dialoger.showErrorResponseDialog (getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner()
                    {
                        @Override
                        public void clickOK()
                        {
                            getShippings();
                        }
                    });
                }
            
                @Override
                public void onFailure()
                {
                    BlankFragment.this.showLoader (false);
                }
            });
        }
}
