/*
 * Robolectric tests of the account flows, each against the fresh server that AppTest starts:
 * sign-up, phone sign-in with resend and a wrong code, e-mail sign-in, name editing, sign-out and
 * phone masks. Tests drive MainActivity only through views found by id, idle after clicks so
 * network callbacks land, and poll for screens and dialogs rather than assume them.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.fragments.city.CityFragment;
import demo.pixlpark.ru.fragments.profile.ConfirmationFragment;
import demo.pixlpark.ru.fragments.profile.ProfileEditingFragment;
import demo.pixlpark.ru.fragments.profile.ProfileFragment;
import demo.pixlpark.ru.fragments.profile.SignInFragment;
import demo.pixlpark.ru.fragments.profile.SignUpFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class AccountTest extends AppTest {

    @Test
    public void signUpWithTheSentCodeSignsInAndKeepsTheNames() {
        // Turning on isAffiliateAvailable in the served configuration makes sign-up offer the
        // promo code entry, whose dialog is checked and closed before the form is filled.
        server.configuration().addProperty("isAffiliateAvailable", true);
        openProfile();
        click(R.id.sign_up);
        waitForScreen(SignUpFragment.class);
        click(R.id.afiliateCode);
        List<String> dialogTexts = visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialogTexts.toString(), dialogTexts.contains("Promo code"));
        ShadowDialog.getLatestDialog().dismiss();
        type(R.id.surname_up, "Ivanov");
        type(R.id.name_up, "Petr");
        type(R.id.phone_up, "9123456789");
        // The ten digits are formatted on the fly into the default +7 mask.
        assertEquals("+7 (912) 345-67-89", text(R.id.phone_up));
        click(R.id.button_up);
        waitForScreen(ConfirmationFragment.class);
        assertTrue(text(R.id.resendTextView).contains("+7 (912) 345-67-89"));
        // The server keys codes by the phone's bare digits with country code, not the masked text.
        confirm(server.smsCode("79123456789"));
        waitForScreen(ProfileFragment.class);
        assertEquals("Petr Ivanov", text(R.id.profile_name));
        assertEquals("+7 (912) 345-67-89", text(R.id.phone));
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in).getVisibility());
    }

    @Test
    public void phoneSignInResendsAfterTheCountdownAndRetriesAWrongCode() {
        openProfile();
        click(R.id.sign_in);
        waitForScreen(SignInFragment.class);
        type(R.id.phone_in, "9001112233");
        click(R.id.button_in);
        waitForScreen(ConfirmationFragment.class);
        String firstStamp = Settings.getInstance().getSecurityStamp();
        // Moves the looper's clock five minutes so the resend countdown has run out and the resend
        // text responds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        click(R.id.resendTextView);
        // A changed security stamp shows that the resend reached the server, so the code is read
        // only after it.
        waitUntil("a new code", () -> !firstStamp.equals(Settings.getInstance().getSecurityStamp()));
        String code = server.smsCode("79001112233");

        // Picks a code sure to differ from the real one.
        confirm(code.equals("0000") ? "1111" : "0000");
        Dialog wrong = waitForDialog("Wrong code");
        ((AlertDialog) wrong).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button must bring up a new Wrong code dialog rather than leave the old one;
        // the negative button then closes it so the right code can be entered.
        Dialog retried = waitForDialog("Wrong code");
        assertNotEquals(wrong, retried);
        ((AlertDialog) retried).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        confirm(code);
        waitForScreen(ProfileFragment.class);
        assertEquals("Anna Smith", text(R.id.profile_name));
    }

    @Test
    public void emailSignInShowsTheServersErrorThenTheProfile() {
        signInByEmail("wrong");
        // Dismissing the error leaves the sign-in screen with the e-mail still typed, so only the
        // password is replaced.
        waitForDialog("Wrong e-mail or password").dismiss();
        type(R.id.password_in, "secret1");
        click(R.id.button_in);
        waitForScreen(ProfileFragment.class);
        assertEquals("Anna Smith", text(R.id.profile_name));
        assertEquals("anna@example.com", text(R.id.email));
        assertEquals("account-1-token", Settings.getInstance().getUserToken().getUserToken());
    }

    @Test
    public void editedNameIsSavedAndShown() {
        signInByEmail("secret1");
        waitForScreen(ProfileFragment.class);
        click(R.id.edit_profile);
        waitForScreen(ProfileEditingFragment.class);
        assertEquals("Smith", text(R.id.surname_editing));
        assertEquals("Anna", text(R.id.name_editing));
        // A null key listener means the e-mail field cannot be typed into on the editing screen.
        assertNull(((TextView) activity.findViewById(R.id.email_editing)).getKeyListener());
        type(R.id.name_editing, "Anne");
        click(R.id.confirm_button);
        // Both conditions are awaited, since the save goes through the server before the profile
        // shows the new name.
        waitUntil("the saved name", () -> currentFragment() instanceof ProfileFragment
                && "Anne Smith".equals(text(R.id.profile_name)));
        // Checks the server's own account record, so the change was sent and not only shown.
        JsonObject account = server.shop().getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals("Anne", account.get("firstName").getAsString());
        assertEquals("Smith", account.get("lastName").getAsString());
    }

    @Test
    public void signOutShowsTheSignInButtonsAndAnAnonymousUser() {
        signInByEmail("secret1");
        waitForScreen(ProfileFragment.class);
        click(R.id.sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out fetches an anonymous user token; waiting for a non-null token lets that request
        // finish before the checks.
        waitUntil("an anonymous user", () -> Settings.getInstance().getUserToken() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_up).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profile_name).getVisibility());
        assertNotEquals("account-1-token", Settings.getInstance().getUserToken().getUserToken());
        click(R.id.change_city);
        waitForScreen(CityFragment.class);
    }

    private void openProfile() {
        launch();
        waitForScreen(CityFragment.class);
        click(R.id.tabProfileContainer);
        waitForScreen(ProfileFragment.class);
    }

    private void signInByEmail(String password) {
        openProfile();
        click(R.id.sign_in);
        waitForScreen(SignInFragment.class);
        click(R.id.signInPhoneOrEmail);
        type(R.id.mail_in, "anna@example.com");
        type(R.id.password_in, password);
        click(R.id.button_in);
    }

    private void confirm(String code) {
        type(R.id.code, code);
        click(R.id.next_button);
    }

    /**
     * Polls until the latest dialog is showing and one of its visible texts equals the message,
     * then returns that dialog.
     */
    private Dialog waitForDialog(String message) {
        waitUntil(message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so requests and posted work it starts can finish before the next step.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text directly, which runs the field's text watchers, such as the phone mask, at
     * once without idling.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anIncompletePhoneIsRefused() {
        openProfile();
        click(R.id.sign_in);
        waitForScreen(SignInFragment.class);
        type(R.id.phone_in, "912345");
        click(R.id.button_in);
        // Six digits fall short of the mask, so the field shows an error and the screen does not
        // change.
        assertEquals("Enter your phone number", String.valueOf(((TextView) activity.findViewById(R.id.phone_in)).getError()));
        assertTrue(currentFragment() instanceof SignInFragment);
    }

    @Test
    public void aPhoneInTheConfiguredMaskGetsItsCode() {
        // A configured mask replaces the default; the code is then stored under the 375 number's
        // digits.
        server.configuration().addProperty("phoneMask", "+375 (##) ###-##-##");
        openProfile();
        click(R.id.sign_in);
        waitForScreen(SignInFragment.class);
        type(R.id.phone_in, "291234567");
        assertEquals("+375 (29) 123-45-67", text(R.id.phone_in));
        click(R.id.button_in);
        waitForScreen(ConfirmationFragment.class);
        assertTrue(server.smsCode("375291234567") != null);
    }
}
