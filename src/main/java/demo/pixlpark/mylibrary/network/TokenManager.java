package demo.pixlpark.mylibrary.network;

import demo.pixlpark.mylibrary.Models.AppToken;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Settings;

import retrofit2.Response;

/**
 * Stores the tokens the server issues in Settings and tells when the app token is due for renewal.
 */
public class TokenManager {
    /**
     * How long an app token is used before a new one is requested, in milliseconds.
     */
    private static final long APP_TOKEN_LIFETIME = 30 * 60 * 1000L;

    /**
     * @param time When the token was stored (System.currentTimeMillis()).
     */
    public static boolean isAppTokenExpired(long time) {
        // For a token stored at 1,000,000 ms, it is expired from 2,800,000 ms on; a clock set back
        // keeps it fresh longer.
        return System.currentTimeMillis() - time >= APP_TOKEN_LIFETIME;
    }

    /**
     * The response body must be an AppToken. It is stamped with the current time and stored.
     */
    public static void updateApptoken(Response response) {
        // The body must not be null; a null body throws at setTime and nothing is stored.
        AppToken appToken = (AppToken) response.body();
        appToken.setTime(System.currentTimeMillis());
        Settings.getInstance().setAppToken(appToken);
    }

    /**
     * The response body must be a UserToken; it replaces the stored one.
     */
    public static void updateUserToken(Response response) {
        UserToken userToken = (UserToken) response.body();
        Settings.getInstance().setUserToken(userToken);
    }
}
