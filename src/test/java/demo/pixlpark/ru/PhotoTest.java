/*
 * Exercises the photo print flow under Robolectric: picking pictures through the system picker,
 * the low-resolution mark, copies, cropping, deleting, upload failure and retry, and sending
 * photos to the server as a cart item. openProduct walks from launch through the city, category
 * and product screens to a product's photo screen. pick taps the add button and answers the
 * picker's request with content uris; picture registers PNG bytes for those uris with the shadow
 * content resolver. Results are read from the bound rows, from the print list in the Settings
 * singleton and from the server's shop JSON, whose cartItems holds what an order sent. A few tests
 * drive the QuantityView counter directly.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.lib.numberview.QuantityView;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.docs_photos.photo.Print;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.fragments.category.CategoryFragment;
import demo.pixlpark.ru.fragments.city.CityFragment;
import demo.pixlpark.ru.fragments.photos.CropFragment;
import demo.pixlpark.ru.fragments.photos.PhotoFrag;
import demo.pixlpark.ru.fragments.products.ProductFragment;
import demo.pixlpark.ru.fragments.shopping_cart.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics makes bitmap encoding and decoding real, so picked pictures keep their true
 * pixel sizes for the size checks.
 */
@Config(qualifiers = "w360dp-h1800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTest {

    /** From the launch through the catalogue to a product of the 10x15 prints. */
    private PhotoFrag openProduct(String title) {
        launch();
        waitForScreen(CityFragment.class);
        // Each step waits for its screen and its rows before clicking, because rows appear only
        // after their data arrives.
        currentFragment().getView().findViewById(R.id.buttonДалее).performClick();
        waitForScreen(CategoryFragment.class);
        waitUntil("categories", () -> list().getChildCount() > 0);
        // Category Photo prints, then the group Prints 10x15 and 13x18, then the product chosen by
        // its title.
        click(list(), "Photo prints");
        waitUntil("the group", () -> visibleTexts(list()).contains("Prints 10x15 and 13x18"));
        click(list(), "Prints 10x15 and 13x18");
        waitForScreen(ProductFragment.class);
        waitUntil("the products", () -> visibleTexts(list()).contains(title));
        click(list(), title);
        return waitForScreen(PhotoFrag.class);
    }

    /** The shown screen's list, laid out so its rows are bound. */
    private RecyclerView list() {
        // Measure and layout run on every call, as in the orders tests, so the bound rows reflect
        // the adapter's latest data.
        RecyclerView list = currentFragment().getView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5400);
        return list;
    }

    private View row(int position) {
        // A position with no bound holder gives null here and a NullPointerException on itemView,
        // so callers first wait for the adapter count.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Matches any touchable whose visibleTexts contain the text, so a whole clickable row can be
     * picked by a label inside it; idles after the click.
     */
    private void click(View root, String text) {
        for (View view : root.getTouchables()) {
            if (visibleTexts(view).contains(text)) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No " + text + " in " + visibleTexts(root));
    }

    /** A picture the picker can hand over: a PNG of that size behind a content uri. */
    private Uri picture(String name, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill; the tests only look at the pixel size. PNG is lossless, so the quality
        // argument has no effect.
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://pictures/" + name);
        // The supplier builds a fresh stream on each open, so the app can read the same picture
        // more than once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    private void grantStorage() {
        // Grants read and write storage together; without them the photo screen asks for
        // permission instead of opening the picker.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the shown add button; the picker answers with the pictures while the app is paused. */
    private Intent pick(Uri... uris) {
        View start = currentFragment().getView().findViewById(R.id.buttonДобавитьФото1);
        (start.isShown() ? start : currentFragment().getView().findViewById(R.id.bottomAddBtn)).performClick();
        // The picker request the tap started; its intent is returned so callers can check it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent();
        // One picture is returned as the result's data uri, and several as ClipData; ClipData
        // needs its first item when it is created, so the remaining uris are added after it in
        // order.
        if (uris.length == 1) {
            result.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri(null, uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            result.setClipData(clip);
        }
        // The result arrives while the activity is paused, as it would behind a real picker, and
        // resuming then lets the photo screen take the pictures.
        controller.pause();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.resume();
        waitForScreen(PhotoFrag.class);
        return request.intent;
    }

    private String copies(int position) {
        // The row's count label, such as 1 pcs.
        return ((TextView) row(position).findViewById(R.id.editTextView)).getText().toString();
    }

    private Print print(int index) {
        // The prints live in the Settings singleton's file list, shared by every product's photo
        // screen.
        return Settings.getInstance().getFileList().getPrints().get(index);
    }

    private JsonArray cartItems() {
        // Gives an empty array while the shop has no cartItems key yet, so size checks work before
        // any order.
        return server.shop().has("cartItems") ? server.shop().getAsJsonArray("cartItems") : new JsonArray();
    }

    private void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // A down, one move and an up at x 100, moving from fromY to toY in 10 ms steps, with every
        // event sharing the down time.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void picturesArePickedCroppedUploadedAndOrdered() {
        openProduct("Print 10x15 glossy");
        // no storage permission yet: it is asked for, the picker does not open
        currentFragment().getView().findViewById(R.id.buttonДобавитьФото1).performClick();
        // The permission request carries code 3.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains every started activity; none of them may be the picker's GET_CONTENT request.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        }

        grantStorage();
        // Two pictures in one pick, 1800 by 1200 px and 60 by 40 px.
        Intent request = pick(picture("big.png", 1800, 1200), picture("small.png", 60, 40));
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // The picker is asked for any image type and for several pictures at a time.
        assertTrue(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        waitUntil("two rows", () -> list().getAdapter().getItemCount() == 2);
        // Each picture starts with one copy.
        assertEquals(Arrays.asList("1 pcs", "1 pcs"), Arrays.asList(copies(0), copies(1)));
        // Uncropped, the print's item width is the picture's full 1800 px, and a thumbnail file
        // has been written.
        assertEquals(1800, print(0).getItemWidth(), 0);
        assertTrue(new File(print(0).getПутьКфайлуThumb()).exists());
        // only the small picture falls short of 10x15 at 300 dpi
        assertEquals(View.GONE, row(0).findViewById(R.id.imageViewКачество).getVisibility());
        // Tapping the small picture's mark explains it in a dialog.
        row(1).findViewById(R.id.imageViewКачество).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This photo is too small for a sharp print.", message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The plus button raises the first print to 2 copies.
        row(0).findViewById(R.id.buttonInc).performClick();
        assertEquals(2, print(0).getPrintsCount());

        row(0).findViewById(R.id.CropButton).performClick();
        CropFragment crop = waitForScreen(CropFragment.class);
        View view = crop.getView();
        // The crop screen's texts, in their order on screen.
        assertEquals(Arrays.asList("Cancel", "Rotate frame", "Done"), visibleTexts(view));
        view.findViewById(R.id.cropRotate).performClick();
        // the turned picture (1200 wide, 1800 high) fills the landscape frame's width; pulled
        // down as far as it goes, the frame holds its top, which is the picture's left edge
        drag(view.findViewById(R.id.cropImage), 100, 1500);
        view.findViewById(R.id.cropOk).performClick();
        waitForScreen(PhotoFrag.class);
        waitUntil("two rows", () -> list().getAdapter().getItemCount() == 2);
        Print cropped = print(0);
        assertTrue(cropped.isModified());
        // The frame's turn is recorded as 90 degrees.
        assertEquals(90, (int) cropped.getCurrentAngle());
        assertEquals(0, cropped.getImageLeft(), 0);
        assertEquals(0, cropped.getImageTop(), 0);
        // Measured on the unturned picture, the frame's 1200 px width is the picture's full 1200
        // px height, and its height of 1200 * 102 / 152 ≈ 805.3 px is a width counted from the
        // left edge, so left and top are both 0; 102 to 152 is the print's side ratio, with 3 px
        // allowed for rounding.
        assertEquals(1200 * 102 / 152.0, cropped.getImageWidth(), 3);
        assertEquals(1200, cropped.getImageHeight(), 0);
        // The item width is 1200 px now, no longer the picture's 1800.
        assertEquals(1200, cropped.getItemWidth(), 0);
        assertTrue(new File(cropped.getПутьКФайлуCropThumb()).exists());

        // with no user token the order signs up an anonymous user first
        String oldToken = Settings.getInstance().getUserToken().getUserToken();
        Settings.getInstance().setUserToken(null);
        activity.findViewById(R.id.toolbarForward).performClick();
        waitForScreen(ShoppingCartFragment.class);
        // Sending the order stored a new token.
        assertNotEquals(oldToken, Settings.getInstance().getUserToken().getUserToken());
        // Both prints go into one cart item of material 1011; quantity 3 is the sum of the copies,
        // 2 for the first print and 1 for the second.
        assertEquals(1, cartItems().size());
        JsonObject item = cartItems().get(0).getAsJsonObject();
        assertEquals(1011, item.get("materialId").getAsInt());
        assertEquals(3, item.get("quantity").getAsInt());
        JsonArray prints = item.getAsJsonObject("body").getAsJsonObject("PhotoEditorResult").getAsJsonArray("prints");
        assertEquals(2, prints.size());
        assertEquals(2, prints.get(0).getAsJsonObject().get("printsCount").getAsInt());
        assertEquals(1200, prints.get(0).getAsJsonObject().get("imageHeight").getAsInt());
        assertEquals(1, prints.get(1).getAsJsonObject().get("printsCount").getAsInt());
        // Each print points to its own uploaded file.
        assertNotEquals(prints.get(0).getAsJsonObject().getAsJsonObject("fileInfo").get("id"),
                prints.get(1).getAsJsonObject().getAsJsonObject("fileInfo").get("id"));
    }

    @Test
    public void onlyAPhotoShortOfThePrintIsMarkedInEitherOrientation() {
        // 10x15 at 300 dpi needs 1795 x 1204 px; marked when 20 % short
        for (JsonElement product : server.shop().getAsJsonObject("products").getAsJsonArray("101")) {
            product.getAsJsonObject().getAsJsonObject("photoEditorSettings").addProperty("dpiWarningThreshold", 20);
        }
        openProduct("Print 10x15 glossy");
        grantStorage();
        // A 20 % threshold allows 359 px short on the long side and 240.8 px on the short one.
        // 1800 by 1210 and 1210 by 1800 pass in either orientation, while 1200 by 800 is 595 px
        // short of 1795 and gets the mark.
        pick(picture("wide.png", 1800, 1210), picture("tall.png", 1210, 1800), picture("short.png", 1200, 800));
        waitUntil("three rows", () -> list().getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, row(0).findViewById(R.id.imageViewКачество).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.imageViewКачество).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.imageViewКачество).getVisibility());
    }

    @Test
    public void aRequiredFieldLeftEmptyStopsTheOrder() {
        PhotoFrag photos = openProduct("Print 10x15 matte");
        List<String> texts = visibleTexts(photos.getView());
        // The matte product shows its photo count limits on the photo screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("At least 1 photos", "At most 100 photos")));
        grantStorage();
        pick(picture("one.png", 600, 400));
        waitUntil("the row", () -> list().getAdapter().getItemCount() == 1);

        // Going on while the required field is empty shows the message and sends nothing to the
        // cart.
        activity.findViewById(R.id.toolbarForward).performClick();
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Fill in the required fields", message.getText().toString());
        assertEquals(0, cartItems().size());
        ShadowDialog.getLatestDialog().dismiss();

        // The first EditText among the field container's touchables is the required name field.
        EditText name = currentFragment().getView().findViewById(R.id.field).getTouchables().stream()
                .filter(v -> v instanceof EditText).map(v -> (EditText) v).findFirst().get();
        name.setText("Ann");
        activity.findViewById(R.id.toolbarForward).performClick();
        waitForScreen(ShoppingCartFragment.class);
        JsonObject body = cartItems().get(0).getAsJsonObject().getAsJsonObject("body");
        // The typed value is stored in the item body's fields under the field's title.
        assertEquals("Ann", body.getAsJsonObject("fields").get("Name on the back").getAsString());
    }

    @Test
    public void onePhotoOrAllAreDeleted() {
        openProduct("Print 10x15 glossy");
        grantStorage();
        pick(picture("a.png", 600, 400), picture("b.png", 400, 600), picture("c.png", 600, 400));
        waitUntil("three rows", () -> list().getAdapter().getItemCount() == 3);
        // The prints of rows 1 and 2, kept to compare with the list after row 0 is deleted.
        List<Print> rest = Arrays.asList(print(1), print(2));

        // the dialog's first choice, this photo, is preselected
        row(0).findViewById(R.id.imageButtonDelete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, list().getAdapter().getItemCount());
        // List equality compares element by element, so the same two Print objects remain in their
        // order.
        assertEquals(rest, Settings.getInstance().getFileList().getPrints().getList());

        row(1).findViewById(R.id.imageButtonDelete).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Choice 1 deletes all photos instead of only this one.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(0, Settings.getInstance().getFileList().getPrints().size());
        // With no photos left, the screen goes back to its starting add panel.
        assertTrue(currentFragment().getView().findViewById(R.id.startAddPhotoPanel).isShown());
    }

    @Test
    public void aCartItemsPhotosAreEditedAndTheItemReplaced() {
        openProduct("Print 10x15 glossy");
        grantStorage();
        pick(picture("a.png", 600, 400));
        waitUntil("the row", () -> list().getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.toolbarForward).performClick();
        waitForScreen(ShoppingCartFragment.class);
        // The first item's id, kept to tell the replacement apart from it.
        int oldId = cartItems().get(0).getAsJsonObject().get("id").getAsInt();

        RecyclerView cart = currentFragment().getView().findViewById(R.id.recyclerView1);
        waitUntil("the cart's row", () -> cart.getChildCount() == 1);
        // the print's picture is sized on the row's first show
        assertTrue(cart.getChildAt(0).findViewById(R.id.imageViewФотоТовара).getLayoutParams().width > 0);
        // Editing opens the photo screen loaded with the item's one photo, and a second photo is
        // then added to it.
        cart.getChildAt(0).findViewById(R.id.imageButtonEdit).performClick();
        waitForScreen(PhotoFrag.class);
        waitUntil("the item's photo", () -> list().getAdapter().getItemCount() == 1);
        pick(picture("b.png", 400, 600));
        waitUntil("two rows", () -> list().getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.toolbarForward).performClick();
        waitForScreen(ShoppingCartFragment.class);
        // Still one item but with a new id, so the old item was replaced rather than joined by a
        // second.
        waitUntil("the new item", () -> cartItems().size() == 1 && cartItems().get(0).getAsJsonObject().get("id").getAsInt() != oldId);
        JsonObject body = cartItems().get(0).getAsJsonObject().getAsJsonObject("body");
        assertEquals(2, body.getAsJsonObject("PhotoEditorResult").getAsJsonArray("prints").size());
    }

    @Test
    public void aFailedUploadIsMarkedAndTheMarkRetries() {
        openProduct("Print 10x15 glossy");
        grantStorage();
        // The real token is kept so it can be restored, and an unknown one makes the upload fail.
        UserToken user = Settings.getInstance().getUserToken();
        UserToken unknown = new UserToken();
        unknown.setUserToken("unknown-user");
        Settings.getInstance().setUserToken(unknown);
        pick(picture("a.png", 600, 400));
        waitUntil("the error mark", () -> list().getAdapter().getItemCount() == 1
                && row(0).findViewById(R.id.errorUploadingButton).getVisibility() == View.VISIBLE);
        // A failed upload keeps no photo response.
        assertNull(print(0).getPhotoResponse());
        // The failure also opened a dialog, which is closed here.
        ShadowDialog.getLatestDialog().dismiss();

        Settings.getInstance().setUserToken(user);
        // With the real token back, tapping the mark uploads again.
        row(0).findViewById(R.id.errorUploadingButton).performClick();
        waitUntil("the upload", () -> print(0).getPhotoResponse() != null);
        assertTrue(print(0).getPhotoResponse().isUploaded());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.CropButton).getVisibility());
        // After the retry the crop button is back, and the error mark becomes INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.errorUploadingButton).getVisibility());
    }

    @Test
    public void deletingAllPhotosKeepsThoseOfAnotherProduct() {
        openProduct("Print 10x15 glossy");
        grantStorage();
        pick(picture("a.png", 600, 400));
        waitUntil("the row", () -> list().getAdapter().getItemCount() == 1);
        // The glossy product's print; the matte product then gets its own photo on its own screen.
        Print kept = print(0);
        activity.findViewById(R.id.toolbarBack).performClick();
        waitForScreen(ProductFragment.class);
        waitUntil("the products", () -> visibleTexts(list()).contains("Print 10x15 matte"));
        click(list(), "Print 10x15 matte");
        waitForScreen(PhotoFrag.class);
        pick(picture("b.png", 400, 600));
        waitUntil("the row", () -> list().getAdapter().getItemCount() == 1);

        row(0).findViewById(R.id.imageButtonDelete).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting all on the matte screen leaves the glossy print alone in the shared list.
        assertEquals(Arrays.asList(kept), Settings.getInstance().getFileList().getPrints().getList());
    }

    /** Waits for the shown dialog with that message. */
    private AlertDialog dialogSaying(String message) {
        // Polls until the newest dialog is a showing androidx AlertDialog whose message equals the
        // text; the null check skips dialogs that have no message view.
        waitUntil(message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCartThatGetsNoAnswerClosesTheLoadingDialogAndCancelLeavesNoLocalCopy() {
        openProduct("Print 10x15 glossy");
        grantStorage();
        pick(picture("a.png", 600, 400));
        waitUntil("the upload", () -> print(0).getPhotoResponse() != null);
        // Stopped only after the upload has its response, so only the cart request goes
        // unanswered.
        server.stop();
        // as when the order waited for the last upload: its loading dialog is still up
        ((PhotoFrag) currentFragment()).showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.toolbarForward).performClick();
        AlertDialog timeout = dialogSaying("Check your connection and try again.");
        // The timeout also closes the loading dialog left up from before.
        assertFalse(loading.isShowing());
        // Declining the retry leaves nothing in the virtual shopping cart.
        timeout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, Settings.getInstance().getVirtualShoppingCartList().size());
    }

    @Test
    public void anEditedItemWhoseRemovalGetsNoAnswerClosesTheLoadingDialog() {
        openProduct("Print 10x15 glossy");
        grantStorage();
        pick(picture("a.png", 600, 400));
        waitUntil("the row", () -> list().getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.toolbarForward).performClick();
        waitForScreen(ShoppingCartFragment.class);
        RecyclerView cart = currentFragment().getView().findViewById(R.id.recyclerView1);
        waitUntil("the cart's row", () -> cart.getChildCount() == 1);
        cart.getChildAt(0).findViewById(R.id.imageButtonEdit).performClick();
        waitForScreen(PhotoFrag.class);
        waitUntil("the item's photo", () -> list().getAdapter().getItemCount() == 1);
        // The edited item's photo is already uploaded, so sending it again meets the stopped
        // server when the old item is to be removed.
        server.stop();
        ((PhotoFrag) currentFragment()).showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.toolbarForward).performClick();
        dialogSaying("Check your connection and try again.");
        assertFalse(loading.isShowing());
    }

    @Test
    public void aCartTheServerRefusesLeavesNoLocalCopyOnCancel() {
        openProduct("Print 10x15 glossy");
        grantStorage();
        pick(picture("a.png", 600, 400));
        waitUntil("the upload", () -> print(0).getPhotoResponse() != null);
        // the product is gone from the server's catalogue meanwhile
        server.shop().getAsJsonObject("products").getAsJsonArray("101").remove(0);
        activity.findViewById(R.id.toolbarForward).performClick();
        // The refusal shows its own message, and declining it also leaves no local cart copy.
        dialogSaying("The request could not be completed.").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, Settings.getInstance().getVirtualShoppingCartList().size());
    }

    @Test
    public void aPortraitCropOfALandscapePrintIsTurned() {
        openProduct("Print 10x15 glossy");
        grantStorage();
        // A portrait 1200 by 1800 picture on a landscape print, cropped with the frame as it is
        // offered.
        pick(picture("tall.png", 1200, 1800));
        waitUntil("the row", () -> list().getAdapter().getItemCount() == 1);
        row(0).findViewById(R.id.CropButton).performClick();
        waitForScreen(CropFragment.class).getView().findViewById(R.id.cropOk).performClick();
        waitForScreen(PhotoFrag.class);
        waitUntil("the row", () -> list().getAdapter().getItemCount() == 1);
        // The print is marked as rotated and its item is taller than it is wide.
        assertTrue(print(0).getItemHeight() > print(0).getItemWidth());
        assertTrue(print(0).isRotated());
        // the picture's box takes the print's landscape shape
        ViewGroup.LayoutParams box = row(0).findViewById(R.id.imageViewФотоТовара).getLayoutParams();
        assertTrue(box.width > box.height);
    }

    @Test
    public void aTallSelectionIsHeldToTheToleranceOfTheSideItIsComparedWith() {
        // 10x15 at 300 dpi is 1795 x 1204 px; 10 % allows 179.5 px on the long side, 120.4 on the short
        for (JsonElement product : server.shop().getAsJsonObject("products").getAsJsonArray("101")) {
            product.getAsJsonObject().getAsJsonObject("photoEditorSettings").addProperty("dpiWarningThreshold", 10);
        }
        openProduct("Print 10x15 glossy");
        grantStorage();
        // 1070 by 1800: the 1070 side is 134 px short of 1204, over the 120.4 allowed there though
        // within the long side's 179.5, so it is marked. 1210 by 1640: 1640 is 155 short of 1795,
        // within 179.5, and 1210 exceeds 1204.
        pick(picture("narrow.png", 1070, 1800), picture("low.png", 1210, 1640));
        waitUntil("two rows", () -> list().getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageViewКачество).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.imageViewКачество).getVisibility());
    }

    @Test
    public void theMissingStoragePermissionsAreAskedForOnce() {
        openProduct("Print 10x15 glossy");
        List<String[]> requests = new ArrayList<>();
        // Records each permission request and reports it handled, so no real prompt runs; the
        // finally block restores the default delegate even if the tap throws.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                requests.add(permissions);
                return true;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        try {
            currentFragment().getView().findViewById(R.id.buttonДобавитьФото1).performClick();
        } finally {
            ActivityCompat.setPermissionCompatDelegate(null);
        }
        // One request holding both permissions, not one request per permission.
        assertEquals(1, requests.size());
        assertEquals(2, requests.get(0).length);
    }

    @Test
    public void theQuantityShowsItsValueAndCountsWithoutAListener() {
        launch();
        waitForScreen(CityFragment.class);
        // Built on its own, with no listener set.
        QuantityView quantity = new QuantityView(activity);
        TextView label = quantity.findViewById(R.id.editTextView);
        quantity.setValue(3);
        assertEquals("3 pcs", label.getText().toString());
        // 3 + 1 + 1 - 1 = 4, so the buttons count even without a listener.
        quantity.findViewById(R.id.buttonInc).performClick();
        quantity.findViewById(R.id.buttonInc).performClick();
        quantity.findViewById(R.id.buttonDec).performClick();
        assertEquals("4 pcs", label.getText().toString());
    }

    @Test
    public void aCheckedQuantityIsPassedOnOnceAndTooLongDigitsAreIgnored() {
        launch();
        waitForScreen(CityFragment.class);
        QuantityView quantity = new QuantityView(activity);
        List<Integer> values = new ArrayList<>();
        // Each value the view passes on is appended to values.
        quantity.setListener(values::add);
        EditText text = quantity.findViewById(R.id.editText);
        text.setText("12");
        // Cleared so that only checkValue's own call is counted.
        values.clear();
        quantity.checkValue();
        assertEquals(Arrays.asList(12), values);

        // Twelve digits exceed the int maximum of 2147483647; checkValue passes nothing on, and
        // the label keeps 12 pcs.
        text.setText("123456789012");
        values.clear();
        quantity.checkValue();
        assertEquals(Arrays.asList(), values);
        assertEquals("12 pcs", ((TextView) quantity.findViewById(R.id.editTextView)).getText().toString());
    }
}
