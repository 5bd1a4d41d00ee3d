/*
 * Walks the catalogue from the city screen through category groups, product lists with attribute
 * chips, and the shipping point screen, and checks which rows are shown and which editor a product
 * opens. Each test may edit the server's shop or configuration data before launch, and
 * openCategories then passes the city screen to reach the top category list. list lays out the
 * current screen's RecyclerView so every bound row's text can be read, rows and waitForRows
 * compare those texts, and click finds a touchable view by its text. Results are read from the
 * screen and from the shared Settings singleton.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.mylibrary.Models.shoppingCart.Price;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.fragments.category.CategoryFragment;
import demo.pixlpark.ru.fragments.city.CityFragment;
import demo.pixlpark.ru.fragments.documents.DocumentFragment;
import demo.pixlpark.ru.fragments.order_forming.OrderFormingFragment;
import demo.pixlpark.ru.fragments.photos.PhotoFrag;
import demo.pixlpark.ru.fragments.products.ProductFragment;
import demo.pixlpark.ru.fragments.profile.ProfileFragment;
import demo.pixlpark.ru.fragments.shippnigs.ShippingFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@Config(qualifiers = "w360dp-h1800dp")
public class CatalogueTest extends AppTest {

    /** From the launch through the city screen's Next to the categories of the first city. */
    private void openCategories() {
        launch();
        waitForScreen(CityFragment.class);
        // Pressing the city screen's button without a choice keeps the first city, whose
        // categories the tests expect.
        currentFragment().getView().findViewById(R.id.buttonДалее).performClick();
        waitForScreen(CategoryFragment.class);
    }

    /** The list of the shown screen, laid out so its rows are bound. */
    private RecyclerView list(int id) {
        RecyclerView list = currentFragment().getView().findViewById(id);
        // Measured and laid out at 1080 by 5400 pixels so the RecyclerView binds all rows before
        // their texts are read; it is fetched anew each time because the shown fragment changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5400);
        return list;
    }

    private List<String> rows() {
        // These are texts, not rows: a product row gives its name, an attribute line and its
        // price, so the counts below are counts of texts.
        return visibleTexts(list(R.id.list));
    }

    private void waitForRows(String... expected) {
        // The expected texts also serve as the wait's label, shown if it times out.
        waitUntil(Arrays.toString(expected), () -> rows().equals(Arrays.asList(expected)));
    }

    /** Clicks the row (or chip) under root whose own text is the given one. */
    private void click(View root, String text) {
        // Touchables are scanned in order and the first match wins: a TextView must equal the text
        // exactly, while any other touchable, such as a row container, matches when its subtree
        // shows the text.
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                idle();
                return;
            }
            if (!(view instanceof TextView) && visibleTexts(view).contains(text)) {
                view.performClick();
                idle();
                return;
            }
        }
        // The failure lists every text under root so the mismatch can be seen.
        throw new AssertionError("No " + text + " in " + visibleTexts(root));
    }

    @Test
    public void aGroupOpensItsCategoriesAndBackReturns() {
        openCategories();
        waitForRows("Photo prints", "Documents", "Canvas");
        // The top fragment is kept so the wait can tell when a different screen holds the group's
        // two rows.
        Fragment top = currentFragment();

        click(list(R.id.list), "Photo prints");
        waitUntil("the group", () -> currentFragment() != top && rows().size() == 2);
        assertEquals(Arrays.asList("Prints 10x15 and 13x18", "Large prints"), rows());
        Fragment group = currentFragment();

        // Back from the group keeps the same fragment instance, which shows the top list again and
        // clears the group flag in Settings.
        activity.findViewById(R.id.toolbarBack).performClick();
        idle();
        assertSame(group, currentFragment());
        assertEquals(Arrays.asList("Photo prints", "Documents", "Canvas"), rows());
        assertFalse(Settings.getInstance().isGroupCategory());
    }

    @Test
    public void aCityChosenFromTheProfileOpensItsTopListNotTheOldGroup() throws Exception {
        openCategories();
        waitForRows("Photo prints", "Documents", "Canvas");
        click(list(R.id.list), "Photo prints");
        waitUntil("the group", () -> rows().size() == 2);

        activity.findViewById(R.id.tabProfileContainer).performClick();
        waitForScreen(ProfileFragment.class).getView().findViewById(R.id.change_city).performClick();
        CityFragment city = waitForScreen(CityFragment.class);
        // The city picker is a private PopupMenu field read by reflection; renaming that field
        // breaks this test.
        Field popup = CityFragment.class.getDeclaredField("popup");
        popup.setAccessible(true);
        Menu menu = ((PopupMenu) popup.get(city)).getMenu();
        // Item 1 is the second city; performIdentifierAction runs the menu's handler as a tap
        // would.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        city.getView().findViewById(R.id.buttonДалее).performClick();
        waitForScreen(CategoryFragment.class);
        // The new city's top list holds only Photo prints, not the group left open before.
        waitForRows("Photo prints");
        assertEquals(2, Settings.getInstance().getCityID());
    }

    @Test
    public void aCategoryShowsItsPictureNotesAndProductsAndOpensTheDocumentEditor() {
        openCategories();
        waitForRows("Photo prints", "Documents", "Canvas");
        click(list(R.id.list), "Documents");
        ProductFragment products = waitForScreen(ProductFragment.class);
        // Three texts per product: name, attribute line and price.
        waitForRows("A4 black and white", "Colour:Black and white", "5,00 ₽", "A4 colour", "Colour:Colour", "20,00 ₽");
        View view = products.getView();
        // no notes of its own: the configuration's defaults
        assertEquals("Choose a product", ((TextView) view.findViewById(R.id.before_text)).getText().toString());
        assertEquals("Tap a product to start.", ((TextView) view.findViewById(R.id.after_text)).getText().toString());
        // the served picture replaces the placeholder (a vector)
        ImageView picture = view.findViewById(R.id.mainImageView);
        // The picture arrives after the screen is shown; the placeholder is a vector drawable, so
        // a BitmapDrawable means the download replaced it.
        waitUntil("the category's picture", () -> picture.getDrawable() instanceof BitmapDrawable);

        click(list(R.id.list), "A4 colour");
        waitForScreen(DocumentFragment.class);
        // Opening the editor stores the chosen product in Settings; 1032 is also the material the
        // cart tests post for A4 colour.
        assertEquals(1032, (int) Settings.getInstance().getDocProductTmp().getId());
    }

    @Test
    public void chipsFilterTheProductsAndAPhotoProductOpensThePhotoEditor() {
        openCategories();
        waitForRows("Photo prints", "Documents", "Canvas");
        click(list(R.id.list), "Photo prints");
        waitUntil("the group", () -> rows().size() == 2);
        click(list(R.id.list), "Prints 10x15 and 13x18");
        ProductFragment products = waitForScreen(ProductFragment.class);
        // 9 texts, not 9 products.
        waitUntil("the products", () -> rows().size() == 9);
        View chips = products.getView().findViewById(R.id.atrrContainer);
        // Attribute names and their values come as one flat list, each name before its values.
        assertEquals(Arrays.asList("Size", "10x15", "13x18", "Paper", "Glossy", "Matte"), visibleTexts(chips));

        click(chips, "Matte");
        // Matte alone leaves one product: its name and price.
        assertEquals(Arrays.asList("Print 10x15 matte", "16,00 ₽"), rows());
        // one value per attribute: Glossy replaces Matte
        click(chips, "Glossy");
        assertEquals(Arrays.asList("Print 10x15 glossy", "15,00 ₽", "Print 13x18 glossy", "25,00 ₽"), rows());
        // attributes combine
        click(chips, "13x18");
        assertEquals(Arrays.asList("Print 13x18 glossy", "25,00 ₽"), rows());
        // a chosen chip clicked again is let go
        click(chips, "13x18");
        click(chips, "Glossy");
        // With both chips let go, the full list returns.
        assertEquals(9, rows().size());

        click(chips, "Matte");
        click(list(R.id.list), "Print 10x15 matte");
        waitForScreen(PhotoFrag.class);
        assertEquals(1012, (int) Settings.getInstance().getPhotoProductTmp().getId());
    }

    @Test
    public void aCategoryWithoutProductsSaysSo() {
        // Removing key 103 leaves the Documents category without products in the served data.
        server.shop().getAsJsonObject("products").remove("103");
        openCategories();
        waitForRows("Photo prints", "Documents", "Canvas");
        click(list(R.id.list), "Documents");
        waitForScreen(ProductFragment.class);
        // The dialog is awaited because it appears only once the empty product list has arrived.
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No products in this category yet", message.getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the store tab leads back to the categories
        activity.findViewById(R.id.tabStoreContainer).performClick();
        waitForScreen(CategoryFragment.class);
        waitForRows("Photo prints", "Documents", "Canvas");
    }

    @Test
    public void aShippingPointChosenFirstIsKeptAndSentWithTheCategories() {
        // With this configuration flag, the city screen's next step is the shipping screen instead
        // of the categories.
        server.configuration().addProperty("isFirstSelectShipping", true);
        launch();
        waitForScreen(CityFragment.class);
        currentFragment().getView().findViewById(R.id.buttonДалее).performClick();
        waitForScreen(ShippingFragment.class);
        waitUntil("the points", () -> list(R.id.shipping_recycle).getChildCount() == 3);
        // Each point row shows its name, address, hours, phone and the choose button's caption.
        assertEquals(Arrays.asList("Central pickup point", "1 Main Street, North City", "9:00-21:00",
                "+7 (900) 111-11-11", "Choose"), visibleTexts(list(R.id.shipping_recycle).getChildAt(0)));
        // A point with a price shows its hours and price on one line.
        assertTrue(visibleTexts(list(R.id.shipping_recycle).getChildAt(1)).contains("10:00-18:00 - 50,00 ₽"));

        list(R.id.shipping_recycle).getChildAt(0).findViewById(R.id.button).performClick();
        waitForScreen(CategoryFragment.class);
        // the canvas is offered only at the harbour point
        waitForRows("Photo prints", "Documents");
        assertEquals(11, Settings.getInstance().getChosenShipping().getId());

        // the next start goes straight to the categories of the kept point
        controller.pause().stop().destroy();
        // The activity is destroyed and the Settings singleton dropped, so id 11 after the
        // relaunch must come from what the app stored, not from that instance.
        Settings.setInstance(null);
        launch();
        // No city or shipping screen this time: the kept point sends the launch straight to the
        // categories.
        waitForScreen(CategoryFragment.class);
        waitForRows("Photo prints", "Documents");
        assertEquals(11, Settings.getInstance().getChosenShipping().getId());
    }

    @Test
    public void aPointChosenFromCheckoutReturnsToTheOrderForm() {
        openCategories();
        // the cart screen leaves its totals for the order form
        Settings.getInstance().setPrices(new Price());
        // The order form is opened directly on the activity rather than through the cart.
        activity.runOrderFormingFragment();
        OrderFormingFragment form = waitForScreen(OrderFormingFragment.class);
        TextView point = form.getView().findViewById(R.id.address);
        waitUntil("the first point", () -> point.getText().toString().equals("Central pickup point"));

        form.getView().findViewById(R.id.chooseAnotherButton).performClick();
        waitForScreen(ShippingFragment.class);
        // only the pickup points of the order form's tab
        waitUntil("the points", () -> list(R.id.shipping_recycle).getChildCount() == 2);
        // Row 1 is the harbour point, id 12; choosing it returns to a fresh order form that shows
        // its name.
        list(R.id.shipping_recycle).getChildAt(1).findViewById(R.id.button).performClick();
        OrderFormingFragment again = waitForScreen(OrderFormingFragment.class);
        TextView chosen = again.getView().findViewById(R.id.address);
        waitUntil("the chosen point", () -> chosen.getText().toString().equals("Harbour pickup point"));
        assertEquals(12, Settings.getInstance().getChosenShipping().getId());
    }

    @Test
    public void aFilteredPhotoProductWithoutFieldsTakesTheCategorysFields() {
        openCategories();
        waitForRows("Photo prints", "Documents", "Canvas");
        click(list(R.id.list), "Photo prints");
        waitUntil("the group", () -> rows().size() == 2);
        click(list(R.id.list), "Prints 10x15 and 13x18");
        ProductFragment products = waitForScreen(ProductFragment.class);
        waitUntil("the products", () -> rows().size() == 9);
        click(products.getView().findViewById(R.id.atrrContainer), "Glossy");
        click(list(R.id.list), "Print 10x15 glossy");
        waitForScreen(PhotoFrag.class);
        // The glossy 10x15 product brings no fields of its own, so the category's first field,
        // labelled Comment, is set on it.
        assertEquals("Comment", Settings.getInstance().getPhotoProductTmp().getFields().get(0).getLabel());
    }
}
