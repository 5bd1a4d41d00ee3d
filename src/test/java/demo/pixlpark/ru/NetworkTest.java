/*
 * Drives NetworkServiceHelper requests and checks what reaches each listener. It covers the launch
 * sequence (app token, anonymous sign-up, light and full configuration, frontend list), renewal of
 * an expired app token, an HTTP error's code and text, offline failures, and the error dialog when
 * no configuration is stored. Each request gets a fresh Result that records the response, the
 * error or the number of failures, and await waits through waitUntil until a response or an error
 * arrives. Tokens are put into the Settings singleton between steps, and later requests read them
 * from there, so the app token has to come first, then the sign-up, then the other calls.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import demo.pixlpark.mylibrary.Models.AppToken;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.cities.City;
import demo.pixlpark.mylibrary.Models.config.Configuration;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.mylibrary.network.TokenManager;
import demo.pixlpark.ru.fragments.city.CityFragment;

import org.junit.Test;

import java.util.List;

import retrofit2.Response;

/** The data and network layer against the API server stand-in, as the launch screen uses it. */
public class NetworkTest extends AppTest {
    /**
     * Built on the Robolectric application; the offline test builds its own helper on the launched
     * activity instead.
     */
    private final NetworkServiceHelper helper = new NetworkServiceHelper(RuntimeEnvironment.getApplication());

    /** Remembers what one request delivered to its listener. */
    private static class Result implements ResponseListenerAdapter {
        /**
         * Raw Response because the listener hands over an untyped one; each test casts body() to
         * the type that call returns.
         */
        Response<?> response;
        ErrorResponse error;
        /**
         * A count rather than a flag, so the offline test can check that a failure is reported
         * exactly once.
         */
        int failures;

        @Override
        public void onSuccessfullResponse(Response response) {
            this.response = response;
        }

        @Override
        public void onErrorResponse(ErrorResponse errorResponse) {
            error = errorResponse;
        }

        @Override
        public void onFailure() {
            failures++;
        }

        /**
         * A failure does not count as done, so await returns only on a response or an error; tests
         * expecting a failure wait on the failures count directly.
         */
        boolean done() {
            return response != null || error != null;
        }
    }

    /**
     * Gives onFailure an empty default so an implementer needs only the two other callbacks;
     * Result still overrides it to count failures.
     */
    private interface ResponseListenerAdapter extends ResponeseListenner {
        @Override
        default void onFailure() {
        }
    }

    /**
     * Returns the same Result so a call can chain straight into its response or error.
     */
    private Result await(Result result) {
        waitUntil("an answer", result::done);
        return result;
    }

    @Test
    public void startSequenceGetsTokensConfigurationAndFrontends() {
        Result token = new Result();
        helper.getAppToken(token);
        // updateApptoken takes the whole Response, and the assertion reads the token back from
        // Settings, so that is where it is kept.
        TokenManager.updateApptoken(await(token).response);
        assertNotNull(Settings.getInstance().getAppToken().getAppToken());

        Result anonymous = new Result();
        helper.signUpAnon(anonymous);
        // The sign-up body is a UserToken and is stored in Settings for the requests that follow.
        Settings.getInstance().setUserToken((UserToken) await(anonymous).response.body());
        assertNotNull(Settings.getInstance().getUserToken().getUserToken());

        Result light = new Result();
        // true requests the light configuration, which carries the modification date but no
        // localization, as the asserts below show.
        helper.getConfig(true, light);
        Configuration lightConfiguration = (Configuration) await(light).response.body();
        assertEquals("2026-12-01T10:00:00", lightConfiguration.getLastModifiedDate());
        assertNull(lightConfiguration.getLocalization());

        Result full = new Result();
        helper.getConfig(false, full);
        Configuration configuration = (Configuration) await(full).response.body();
        // Light and full configurations must report the same modification date.
        assertEquals(lightConfiguration.getLastModifiedDate(), configuration.getLastModifiedDate());
        assertNotNull(configuration.getLocalization().getErrors().getEmptyFrontends());

        Result frontends = new Result();
        helper.getFrontList(frontends);
        List<City> cities = (List<City>) await(frontends).response.body();
        assertEquals("North City", cities.get(0).getTitle());
        assertEquals(2, cities.size());
    }

    @Test
    public void expiredAppTokenIsRenewedBeforeTheRequest() {
        signUpAnonymously();
        AppToken expired = Settings.getInstance().getAppToken();
        // Time 0 makes isAppTokenExpired report the token as expired.
        expired.setTime(0);
        // Kept to prove that the token string itself is replaced, not only its time.
        String oldToken = expired.getAppToken();
        assertTrue(TokenManager.isAppTokenExpired(expired.getTime()));

        Result frontends = new Result();
        // The request must renew the app token first and still answer with both frontends.
        helper.getFrontList(frontends);
        assertEquals(2, ((List<?>) await(frontends).response.body()).size());
        assertNotEquals(oldToken, Settings.getInstance().getAppToken().getAppToken());
        assertTrue(!TokenManager.isAppTokenExpired(Settings.getInstance().getAppToken().getTime()));
    }

    @Test
    public void httpErrorReachesOnErrorResponseWithItsCodeAndText() {
        signUpAnonymously();
        // An unknown user token makes the server answer 401, which must come through
        // onErrorResponse with its code and message rather than through onFailure.
        UserToken unknown = new UserToken();
        unknown.setUserToken("no-such-user");
        Settings.getInstance().setUserToken(unknown);

        Result frontends = new Result();
        helper.getFrontList(frontends);
        ErrorResponse error = await(frontends).error;
        assertEquals(401, error.getCode());
        assertEquals("user is not authorized!", error.getError());
    }

    /**
     * Runs the first two launch steps without assertions, leaving a valid app token and user token
     * in Settings.
     */
    private void signUpAnonymously() {
        Result token = new Result();
        helper.getAppToken(token);
        TokenManager.updateApptoken(await(token).response);
        Result anonymous = new Result();
        helper.signUpAnon(anonymous);
        Settings.getInstance().setUserToken((UserToken) await(anonymous).response.body());
    }

    @Test
    public void offlineAFailedTokenRefreshOrSignUpIsReportedOnce() {
        launch();
        waitForScreen(CityFragment.class);
        // The launch provides an activity for this helper; stopping the server afterwards makes
        // every request fail.
        NetworkServiceHelper activityHelper = new NetworkServiceHelper(activity);
        server.stop();

        // An expired app token forces a refresh before the request, and that refresh fails
        // offline.
        Settings.getInstance().getAppToken().setTime(0);
        Result frontends = new Result();
        activityHelper.getFrontList(frontends);
        waitUntil("the failure", () -> frontends.failures > 0);

        // A current app token but no user token, so the cart request needs a sign-up first, and
        // that is what fails.
        Settings.getInstance().getAppToken().setTime(System.currentTimeMillis());
        Settings.getInstance().setUserToken(null);
        Result cart = new Result();
        activityHelper.getShoppingCart(cart);
        waitUntil("the failure", () -> cart.failures > 0);
        // Idling lets any repeated failure callback run before the counts are checked for exactly
        // one each.
        idle();
        assertEquals(1, frontends.failures);
        assertEquals(1, cart.failures);
        Dialoger.dismiss();
    }

    @Test
    public void withoutConfigurationAnAuthorizationErrorRetriesOnceAfterTheRefresh() {
        launch();
        waitForScreen(CityFragment.class);
        Settings.getInstance().setConfiguration(null);
        int[] retries = {0};
        // The retry callback runs once on its own after the refresh and is waited for here; the
        // positive-button click afterwards must not run it a second time.
        Dialoger.showErrorResponseDialog(activity, 401, "user is not authorized!", () -> retries[0]++);
        waitUntil("the retry", () -> retries[0] > 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, retries[0]);
    }

    @Test
    public void withoutConfigurationAnErrorWithoutTextShowsTheBundledOneAndNoActivityShowsNone() {
        launch();
        waitForScreen(CityFragment.class);
        Settings.getInstance().setConfiguration(null);
        // With a null activity no dialog may appear; the next call has no text, so the latest
        // dialog must show the bundled fallback message.
        Dialoger.showErrorResponseDialog(null, 500, "server error", null);
        Dialoger.showErrorResponseDialog(activity, 401, null, null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The request could not be completed.", message.getText().toString());
        Dialoger.dismiss();
    }
}
