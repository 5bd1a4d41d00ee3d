/*
 * Drives the cart and checkout screens against a local HTTP server whose shop and configuration
 * data each test can edit before the app starts. start launches the app, can sign in with a fixed
 * token, and posts two items straight to the server's cart route. keepFiles adds device-side file
 * records for the document item, and openCart waits until the cart shows both rows. The tests then
 * go from the cart through checkout and check the screen texts, the server's cartItems and orders
 * arrays, and the Settings singleton that the app and the test share.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.docs_photos.DocProductTmp;
import demo.pixlpark.mylibrary.Models.docs_photos.document.Document;
import demo.pixlpark.mylibrary.Models.shoppingCart.VirtualShoppingCart;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.fragments.documents.DocumentFragment;
import demo.pixlpark.ru.fragments.order_forming.OrderFormingFragment;
import demo.pixlpark.ru.fragments.orders.OrderFragment;
import demo.pixlpark.ru.fragments.profile.ConfirmationFragment;
import demo.pixlpark.ru.fragments.shopping_cart.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@Config(qualifiers = "w360dp-h1800dp")
public class CartTest extends AppTest {
    /**
     * Visible texts of the two cart rows in order, three per row: name, unit price times count,
     * and line total. 15,00 x 3 = 45,00 and 20,00 x 2 = 40,00, which sum to the 85,00 ₽ cost shown
     * at checkout.
     */
    private static final List<String> ROWS = Arrays.asList("Print 10x15 glossy", "15,00 ₽ x 3 pcs", "45,00 ₽",
            "A4 colour", "20,00 ₽ x 2 pcs", "40,00 ₽");
    /**
     * Server id of the second posted item, the A4 colour document item; keepFiles ties its file
     * record to this id, and the edit test expects the editor to reopen with it.
     */
    private int docItemId;

    /** Starts the app, signs in as the stand-in's account 7 if asked, and puts two items in the cart. */
    private void start(boolean signed) throws Exception {
        launch();
        // Waits until the app's own start has chosen a city and got a user token, because postItem
        // reads that token and the signed branch overwrites it.
        waitUntil("start", () -> Settings.getInstance().getCityID() != 0 && Settings.getInstance().getUserToken() != null);
        // The signed path swaps in a fixed token and marks the session signed; the order test
        // later expects userId 7 on the order placed with it.
        if (signed) {
            UserToken token = new UserToken();
            token.setUserToken("user-7-token");
            Settings.getInstance().setUserToken(token);
            Settings.getInstance().setSigned(true);
        }
        // The photo item is posted first, so it is cart row 0 and the document item is row 1, the
        // order ROWS expects and the tests address by child index.
        postItem("{\"MaterialId\": 1011, \"PhotoEditorResult\": {\"prints\": [{\"printsCount\": 3}]}}");
        docItemId = postItem("{\"MaterialId\": 1032, \"CustomEditorResult\": {\"files\": [{\"copies\": 2}]}}");
    }

    /** Adds an item through the stand-in's cart route, as the editors do; returns its id. */
    private int postItem(String body) throws Exception {
        // Both tokens travel as query parameters; the app token is the one the app already holds
        // in Settings, so this must run after launch.
        URL url = new URL("http://127.0.0.1:18080/frontends/1/cart/items?appToken="
                + Settings.getInstance().getAppToken().getAppToken() + "&userToken=" + Settings.getInstance().getUserToken().getUserToken());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        // setDoOutput must be set before getOutputStream for a POST body; the try block closes the
        // stream before the response is read.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request; the reply must be a JSON object with an
        // integer itemId, otherwise this throws and the test fails.
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("itemId").getAsInt();
    }

    /** Keeps the document item's files on the device, as its editor does when it puts them in the cart. */
    private void keepFiles() {
        // The record points at the server item through responseId and holds one uploaded document
        // of 2 copies, pages 1 to 3, which lets the cart enable that row's edit button.
        VirtualShoppingCart files = new VirtualShoppingCart();
        files.setResponseId(docItemId);
        files.setType(100);
        files.getFiles().add(new Gson().fromJson("{copies: 2, pagesFrom: 1, pagesTo: 3, fileName: 'a.pdf', size: '10240',"
                + " uri: 'file:///tmp/a.pdf', fileInfo: {id: 5, isUploaded: true, pagesCount: 3}}", Document.class));
        // Takes the product at index 1 under key 103 from the server's own catalogue, so the
        // record carries the product data the app itself would load.
        JsonObject product = server.shop().getAsJsonObject("products").getAsJsonArray("103").get(1).getAsJsonObject();
        files.setDocProduct(new Gson().fromJson(product, DocProductTmp.class));
        // Appends to the shared list; calling this twice leaves two records for the same item,
        // which the first test relies on.
        Settings.getInstance().getVirtualShoppingCartList().add(files);
    }

    private RecyclerView openCart() {
        activity.findViewById(R.id.tabCartContainer).performClick();
        waitForScreen(ShoppingCartFragment.class);
        // The wait covers the rows arriving from the server after the tab switch.
        waitUntil("the rows", () -> visibleTexts(list()).equals(ROWS));
        return list();
    }

    private RecyclerView list() {
        RecyclerView list = currentFragment().getView().findViewById(R.id.recyclerView1);
        // Fetched again from the current fragment on each call because deletions rebuild the
        // screen. Measuring and laying it out at 1080 by 5400 pixels makes the RecyclerView bind
        // every row, so getChildAt and visibleTexts can see them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5400);
        return list;
    }

    /** From the cart's button to the order form with its first pickup point. */
    private void checkout() {
        openCart();
        click(R.id.buttonОформить);
        waitForScreen(OrderFormingFragment.class);
        // The address text is the sign that the shipping list has arrived and the first point is
        // chosen.
        waitUntil("the first point", () -> text(R.id.address).equals("Central pickup point"));
    }

    private JsonArray cartItems() {
        // Read straight from the server's data, so it shows what the app removed or ordered, not
        // what the screen shows.
        return server.shop().getAsJsonArray("cartItems");
    }

    private JsonObject lastOrder() {
        // Expects at least one order; with an empty array get(-1) throws.
        JsonArray orders = server.shop().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> dialogTexts() {
        // Reads the latest dialog and throws if none has been shown yet, so callers that may run
        // early check for one first.
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void rowsAndTotalsThenADeletedItemLeavesTheListAndTheTotal() throws Exception {
        start(true);
        // two local copies of the document item's files: the row can be edited, the other cannot
        keepFiles();
        keepFiles();
        RecyclerView list = openCart();
        // Cost 85,00 ₽ less a 4,25 ₽ discount, which is 5 % of it, gives 80,75 ₽.
        assertEquals("4,25 ₽", text(R.id.textViewСкидка));
        assertEquals("80,75 ₽", text(R.id.textViewИтого));
        // Row 0 is the photo item, which has no file record.
        assertFalse(list.getChildAt(0).findViewById(R.id.imageButtonEdit).isEnabled());
        assertTrue(list.getChildAt(1).findViewById(R.id.imageButtonEdit).isEnabled());

        list.getChildAt(0).findViewById(R.id.imageViewФотоТовара).performClick();
        idle();
        // The assertion message prints every dialog text, so a wrong dialog shows up in the
        // failure.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Files not found",
                "The files of this item are no longer on this device.")));
        ShadowDialog.getLatestDialog().dismiss();

        list.getChildAt(1).findViewById(R.id.imageButtonDelete).performClick();
        idle();
        assertTrue(dialogTexts().contains("Remove this item from the cart?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the deletion only the photo row's three texts remain.
        waitUntil("one row", () -> visibleTexts(list()).equals(ROWS.subList(0, 3)));
        // 45,00 ₽ less 5 % (2,25 ₽) gives 42,75 ₽.
        assertEquals("42,75 ₽", text(R.id.textViewИтого));
        assertEquals(1, cartItems().size());
        // both local copies went with the item, and the row without files keeps one placeholder
        List<VirtualShoppingCart> kept = Settings.getInstance().getVirtualShoppingCartList();
        assertEquals(1, kept.size());
        assertEquals(-1, kept.get(0).getResponseId());

        // list() is called again because the deletion rebuilt the rows.
        list().getChildAt(0).findViewById(R.id.imageButtonDelete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the empty cart", () -> activity.findViewById(R.id.emptyCart).getVisibility() == View.VISIBLE);
        assertEquals("Your cart is empty. Choose products in Store.", text(R.id.emptyCart));
    }

    @Test
    public void editingAnItemWithItsFilesReopensItsEditor() throws Exception {
        start(true);
        keepFiles();
        // Index 1 is the document row, the one whose file record keepFiles just added.
        openCart().getChildAt(1).findViewById(R.id.imageButtonEdit).performClick();
        waitForScreen(DocumentFragment.class);
        // The editor is opened with Lib0's static step set to 40 and its cart item id set to the
        // posted document item's id.
        assertEquals(40, Lib0.step);
        assertEquals(docItemId, Lib0.shoppingCartItemId);
        // the item's file, not a new upload
        List<String> texts = visibleTexts(currentFragment().getView());
        // A file row's name carries a bracketed suffix after the file name, so only the prefix is
        // matched.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("a.pdf (")));
    }

    @Test
    public void aSignedInUsersOrderAtAPickupPointTakesTheCart() throws Exception {
        start(true);
        checkout();
        // The order form repeats the cart's figures: 45,00 + 40,00 = 85,00 ₽, less 4,25 ₽.
        assertEquals("85,00 ₽", text(R.id.costAmount));
        assertEquals("4,25 ₽", text(R.id.discountAmount));
        assertEquals("80,75 ₽", text(R.id.summaryAmount));
        click(R.id.comfirmAndOrder);
        waitForScreen(OrderFragment.class);
        // Placing the order empties the server's cart and, as the last check shows, the
        // device-side file records too.
        assertEquals(0, cartItems().size());
        JsonObject order = lastOrder();
        assertEquals(7, order.get("userId").getAsInt());
        assertEquals("Central pickup point: 1 Main Street, North City", order.get("deliveryTitle").getAsString());
        // Each order line is the product name with its count, and the line total taken from ROWS.
        assertEquals("[{\"title\":\"Print 10x15 glossy x 3\",\"price\":\"45,00 ₽\"},{\"title\":\"A4 colour x 2\",\"price\":\"40,00 ₽\"}]",
                order.get("items").toString());
        assertEquals("80,75 ₽", order.get("price").getAsString());
        assertTrue(Settings.getInstance().getVirtualShoppingCartList().isEmpty());
    }

    @Test
    public void theCourierFormWithoutItsRequiredPostcodeIsRefused() throws Exception {
        // Done before start, so the app loads a configuration without that caption.
        server.configuration().getAsJsonObject("localization").getAsJsonObject("checkout").remove("courierSwitch");
        start(true);
        checkout();
        // Tab 1 is the courier tab and tab 0 the pickup points.
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // the bundled caption stands in for the missing one
        assertEquals("Courier", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.courier).getVisibility());
        // this courier's flags: a postcode, no region, its own city
        assertEquals(View.VISIBLE, activity.findViewById(R.id.courierIndexLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.area).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.city).getVisibility());
        // The courier price is later added to the goods total: 80,75 + 300,00 = 380,75 ₽.
        assertEquals("Delivery: 300,00 ₽", text(R.id.courierCost));
        ((TextView) activity.findViewById(R.id.street)).setText("Elm Street");
        ((TextView) activity.findViewById(R.id.house)).setText("4");
        // Street and house are set, but the required postcode is empty: the server answers with an
        // error dialog, the cart keeps both items and the form stays open.
        click(R.id.comfirmAndOrder);
        // The null check comes first because dialogTexts would throw before any dialog exists.
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("Request error"));
        assertEquals(2, cartItems().size());
        assertTrue(currentFragment() instanceof OrderFormingFragment);

        // Dismissed before retrying with the postcode filled in.
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) activity.findViewById(R.id.index)).setText("123456");
        click(R.id.comfirmAndOrder);
        waitForScreen(OrderFragment.class);
        // The title joins the postcode, the courier's city, the street and the house.
        assertEquals("Courier: 123456, North City, Elm Street, 4", lastOrder().get("deliveryTitle").getAsString());
        assertEquals("380,75 ₽", lastOrder().get("price").getAsString());
    }

    @Test
    public void anAnonymousOrderIsPlacedOnceTheSmsCodeIsConfirmed() throws Exception {
        start(false);
        checkout();
        click(R.id.comfirmAndOrder);
        // Empty name and phone fields get errors and the form stays open.
        assertEquals("Enter your name", ((TextView) activity.findViewById(R.id.name)).getError().toString());
        assertEquals("Enter your phone number", ((TextView) activity.findViewById(R.id.phoneNumber)).getError().toString());
        assertTrue(currentFragment() instanceof OrderFormingFragment);

        ((TextView) activity.findViewById(R.id.Surname)).setText("Ivanov");
        ((TextView) activity.findViewById(R.id.name)).setText("Petr");
        ((TextView) activity.findViewById(R.id.phoneNumber)).setText("9123456789");
        // Once the fields are filled, the app asks for an SMS code on a confirmation screen before
        // it orders.
        click(R.id.comfirmAndOrder);
        waitForScreen(ConfirmationFragment.class);
        ((TextView) activity.findViewById(R.id.code)).setText(server.smsCode("79123456789"));
        click(R.id.next_button);
        waitForScreen(OrderFragment.class);
        assertEquals(0, cartItems().size());
        assertEquals("Central pickup point: 1 Main Street, North City", lastOrder().get("deliveryTitle").getAsString());
        // Confirming the code also leaves the app signed in.
        assertTrue(Settings.getInstance().isSigned());
    }

    @Test
    public void noShippingsLeaveTheOrderFormOpen() throws Exception {
        // Replaces the shipping list under key 1 with an empty array before the app starts, so the
        // order form gets no points.
        server.shop().getAsJsonObject("shippings").add("1", new JsonArray());
        start(true);
        openCart();
        click(R.id.buttonОформить);
        waitForScreen(OrderFormingFragment.class);
        // The extra idle lets the empty answer arrive; the form must still be shown with its
        // courier section hidden.
        idle();
        assertTrue(currentFragment() instanceof OrderFormingFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.courier).getVisibility());
    }

    @Test
    public void aCourierNeedingARegionTakesTheBundledCaptions() throws Exception {
        server.configuration().getAsJsonObject("localization").getAsJsonObject("checkout").remove("courier");
        // Index 2 of that list is the courier that tab 1 shows; marking it as needing a region
        // makes the area field appear.
        server.shop().getAsJsonObject("shippings").getAsJsonArray("1").get(2).getAsJsonObject().addProperty("isRegionRequired", true);
        start(true);
        checkout();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.area).getVisibility());
        // With the courier caption gone from the configuration, the hint comes from the app's
        // bundled text.
        assertEquals("Region", ((TextView) activity.findViewById(R.id.area)).getHint().toString());
        assertEquals("Delivery: 300,00 ₽", text(R.id.courierCost));
    }
}
