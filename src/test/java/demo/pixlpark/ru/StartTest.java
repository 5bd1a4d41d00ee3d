package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import apiserver.ApiServer;

import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.fragments.category.CategoryFragment;
import demo.pixlpark.ru.fragments.city.CitiesDataHandler;
import demo.pixlpark.ru.fragments.city.CityFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The launch chain, the city choice and what a restart keeps. */
public class StartTest extends AppTest {

    /**
     * This reads a private field by name, so renaming "popup" fails here at run time.
     */
    private PopupMenu cityPopup(CityFragment city) throws Exception {
        Field field = CityFragment.class.getDeclaredField("popup");
        field.setAccessible(true);
        return (PopupMenu) field.get(city);
    }

    private void chooseCity(int index) throws Exception {
        CityFragment city = waitForScreen(CityFragment.class);
        Menu menu = cityPopup(city).getMenu();
        activity.findViewById(R.id.cityPopup).performClick();
        // The index counts from 0 in the menu's order.
        menu.performIdentifierAction(menu.getItem(index).getItemId(), 0);
        activity.findViewById(R.id.buttonДалее).performClick();
    }

    @Test
    public void severalCitiesAreListedAndTheChosenOneLeadsToCategories() throws Exception {
        launch();
        CityFragment city = waitForScreen(CityFragment.class);
        Menu menu = cityPopup(city).getMenu();
        assertEquals(2, menu.size());
        assertEquals("North City", menu.getItem(0).getTitle().toString());
        assertEquals("South City", menu.getItem(1).getTitle().toString());

        chooseCity(1);
        waitForScreen(CategoryFragment.class);
        // South City, at index 1, has id 2.
        assertEquals(2, Settings.getInstance().getCityID());
        assertEquals("South City", Settings.getInstance().getCityName());
    }

    @Test
    public void theCityPopupListsEachCityOnceAfterASecondStart() throws Exception {
        launch();
        CityFragment city = waitForScreen(CityFragment.class);
        // A second start must not add the cities again, so the count stays 2 rather than 4.
        controller.pause().stop();
        controller.start().resume();
        idle();
        assertEquals(2, cityPopup(city).getMenu().size());
    }

    @Test
    public void aSingleCityIsChosenByItself() {
        // With North City as the only frontend, the city screen is passed by without a choice.
        server.shop().getAsJsonArray("frontends").remove(1);
        launch();
        waitForScreen(CategoryFragment.class);
        assertEquals(1, Settings.getInstance().getCityID());
        assertEquals("North City", Settings.getInstance().getCityName());
    }

    @Test
    public void noFrontendsShowsTheDialogThatClosesTheApp() {
        // Index 1 is removed before index 0. Removing 0 first would leave one element, and
        // remove(1) would then throw.
        server.shop().getAsJsonArray("frontends").remove(1);
        server.shop().getAsJsonArray("frontends").remove(0);
        launch();
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("No cities available", message.getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRestartKeepsTheChosenCity() throws Exception {
        launch();
        chooseCity(1);
        waitForScreen(CategoryFragment.class);
        controller.pause().stop().destroy();

        // Clearing the instance makes the second launch read the saved city rather than the one in
        // memory.
        Settings.setInstance(null);
        launch();
        waitForScreen(CategoryFragment.class);
        assertEquals(2, Settings.getInstance().getCityID());
        assertEquals("South City", Settings.getInstance().getCityName());
    }

    @Test
    public void aSavedCityNoLongerListedGivesWayToTheFirstOnTheButtonToo() {
        launch();
        waitForScreen(CityFragment.class);
        // a city saved earlier that the loaded list no longer has
        Settings.getInstance().setCityID(9);
        Settings.getInstance().setCityName("Old City");
        controller.pause().stop();
        controller.start().resume();
        idle();
        assertEquals(1, Settings.getInstance().getCityID());
        assertEquals("North City", ((TextView) activity.findViewById(R.id.cityPopup)).getText().toString());
    }

    @Test
    public void anEmptyFrontendsAnswerIsNoCities() {
        // A blank answer gives an empty list rather than an error.
        assertEquals(0, CitiesDataHandler.getFrontendsList(new StringBuilder(" ")).size());
    }

    @Test
    public void aStartWithoutTheServerHidesTheLoaderBehindTheRetryDialog() throws Exception {
        launch();
        chooseCity(1);
        waitForScreen(CategoryFragment.class);
        controller.pause().stop().destroy();
        // The first start saved a city, so this start fails only on the server. The loader must
        // not stay shown under the dialog.
        server.stop();

        Settings.setInstance(null);
        launch();
        waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No connection"));
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void aFirstStartWithoutTheServerOffersTheRetryThatStartsTheApp() throws Exception {
        server.stop();
        launch();
        waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No connection"));
        // The server comes back on the same port before the retry, so the retry reaches it.
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen(CityFragment.class);
    }
}
