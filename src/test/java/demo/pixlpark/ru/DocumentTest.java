/*
 * Exercises the document editor: picking files through the system picker, their upload, page
 * ranges and copies, removal, and sending the item to the cart, including what happens when the
 * server stops or refuses. openEditor goes from the city screen to the A4 black and white product
 * and registers two content URIs with the shadow content resolver: a 2048-byte PDF whose provider
 * reports a name and size, and a text file with no metadata. pick answers the editor's picker
 * across a pause and resume, then waits for each listed file's upload answer. Checks read the
 * editor's rows and dialogs, the server's cartItems array and the shared Settings singleton.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import demo.pixlpark.mylibrary.Models.docs_photos.document.Document;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.fragments.category.CategoryFragment;
import demo.pixlpark.ru.fragments.city.CityFragment;
import demo.pixlpark.ru.fragments.documents.DocumentFragment;
import demo.pixlpark.ru.fragments.products.ProductFragment;
import demo.pixlpark.ru.fragments.shopping_cart.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "w360dp-h1800dp")
public class DocumentTest extends AppTest {
    /**
     * PDF gets a cursor with a name and size; TEXT has content only, so its name comes from its
     * last path segment.
     */
    private static final Uri PDF = Uri.parse("content://files.test/document/41");
    private static final Uri TEXT = Uri.parse("content://files.test/tree/notes.txt");

    /** A document provider's answer about a picked file: its name and size. */
    private static class FileCursor extends BaseCursor {
        private final String name;
        private final long size;

        FileCursor(String name, long size) {
            this.name = name;
            this.size = size;
        }

        /**
         * A one-row cursor: moveToFirst always succeeds.
         */
        @Override public boolean moveToFirst() { return true; }
        /**
         * Index 0 is the display name and any other column is 1, but the getters ignore the index:
         * getString always gives the name and getLong the size.
         */
        @Override public int getColumnIndex(String column) { return column.equals(OpenableColumns.DISPLAY_NAME) ? 0 : 1; }
        @Override public boolean isNull(int column) { return false; }
        @Override public String getString(int column) { return name; }
        @Override public long getLong(int column) { return size; }
        @Override public void close() { }
    }

    /** From the launch through the city and the Documents category to the product's editor. */
    private DocumentFragment openEditor() {
        launch();
        waitForScreen(CityFragment.class);
        currentFragment().getView().findViewById(R.id.buttonДалее).performClick();
        waitForScreen(CategoryFragment.class);
        click("Documents");
        waitForScreen(ProductFragment.class);
        click("A4 black and white");
        DocumentFragment editor = waitForScreen(DocumentFragment.class);
        // a 4-page PDF of 2 KB that the provider names, and a text file it tells nothing about
        String head = "%PDF-1.4\n<< /Type /Pages /Count 4 >>\n" + "<< /Type /Page >>\n".repeat(4);
        // The header is padded with spaces to exactly 2048 bytes, shown as 2.00КБ (2048 / 1024).
        // It declares 4 pages, which gives the Pages 1-4 range and the page pickers' maximum.
        // ISO-8859-1 maps each char to one byte, so the length holds.
        byte[] pdf = (head + " ".repeat(2048 - head.length())).getBytes(StandardCharsets.ISO_8859_1);
        // The supplier builds a new stream for each open, so the file can be read more than once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(PDF, () -> new ByteArrayInputStream(pdf));
        shadowOf(activity.getContentResolver()).setCursor(PDF, new FileCursor("report.pdf", pdf.length));
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(TEXT,
                () -> new ByteArrayInputStream("Some notes".getBytes(StandardCharsets.UTF_8)));
        // Granted before any pick.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return editor;
    }

    /** The shown list, laid out so its rows are bound. */
    private RecyclerView list(int id) {
        RecyclerView list = currentFragment().getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5400);
        return list;
    }

    private View row(int position) {
        // Looks the row up by adapter position; an unbound row gives a null holder and this
        // throws.
        return list(R.id.list).findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(String text) {
        // Waits for the row to appear, then looks it up again to click it.
        waitUntil(text, () -> touchable(text) != null);
        touchable(text).performClick();
        idle();
    }

    private View touchable(String text) {
        // Returns the first touchable in the list whose subtree shows the text, or null.
        for (View view : list(R.id.list).getTouchables()) {
            if (visibleTexts(view).contains(text)) {
                return view;
            }
        }
        return null;
    }

    /** Taps the shown add button and answers the picker with the files; returns the picker's intent. */
    private Intent pick(Uri... files) {
        View add = currentFragment().getView().findViewById(R.id.bottomAddBtn);
        // With no files listed, the bottom add button is hidden and the start panel's add button
        // is used instead.
        if (add.getVisibility() != View.VISIBLE) {
            add = currentFragment().getView().findViewById(R.id.buttonДобавитьФото1);
        }
        add.performClick();
        // The editor must have started an activity for result; its intent is returned so tests can
        // check the action and the MIME types.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent();
        // A single file comes back as the data URI, several as ClipData with the first URI as its
        // first item.
        if (files.length == 1) {
            result.setData(files[0]);
        } else {
            ClipData clip = ClipData.newRawUri("", files[0]);
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(files[i]));
            }
            result.setClipData(clip);
        }
        // the picker covers the app while it is open
        controller.pause().stop();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        controller.start().resume();
        // Waits until every file in the shared list, earlier ones included, has an upload
        // response; a file that never gets one makes this time out, which is why the empty-file
        // test answers the picker itself.
        waitUntil("the uploads", () -> Settings.getInstance().getFileList().getFiles().getList().stream()
                .allMatch(document -> document.getResponse() != null));
        return picker.intent;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // Depth-first with the parent before its children, so index 0 is the first match in layout
        // order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Opens a row's page range dialog, sets from and to (if given) and presses the button. */
    private void pages(int position, int button, int... fromTo) {
        // Tapping edit_buttons on a row opens the page range dialog.
        row(position).findViewById(R.id.edit_buttons).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = find(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        // The first picker's maximum is the PDF's 4 pages; this helper is only called on the PDF
        // row.
        assertEquals(4, pickers.get(0).getMaxValue());
        // Values go to the pickers in tree order, from then to; with no values the pickers keep
        // theirs.
        for (int i = 0; i < fromTo.length; i++) {
            pickers.get(i).setValue(fromTo[i]);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    /** Taps a row's remove mark and confirms the choice: 0 this file, 1 all files. */
    private void remove(int position, int choice) {
        row(position).findViewById(R.id.remove_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void fillBindingAndGoToCart() {
        // The first EditText inside doc_field is the required binding field; the forward button
        // then sends the item.
        find(currentFragment().getView().findViewById(R.id.doc_field), EditText.class, new ArrayList<>()).get(0).setText("Spiral");
        activity.findViewById(R.id.toolbarForward).performClick();
        waitForScreen(ShoppingCartFragment.class);
    }

    private JsonArray cartItems() {
        // Empty until the server has received an item, so size checks work before the first send.
        return server.shop().has("cartItems") ? server.shop().getAsJsonArray("cartItems") : new JsonArray();
    }

    private JsonArray sentFiles() {
        // The files as the app sent them in the first cart item's body.
        return cartItems().get(0).getAsJsonObject().getAsJsonObject("body")
                .getAsJsonObject("CustomEditorResult").getAsJsonArray("files");
    }

    @Test
    public void pickedFilesAreListedAndGoToTheCartWithTheirCopiesAndPages() {
        openEditor();
        Intent picker = pick(PDF, TEXT);
        // The picker is asked for content with several files allowed and exactly these MIME types,
        // in this order.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertArrayEquals(new String[] {"application/pdf", "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "image/jpeg", "image/png", "text/plain"},
                picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        // the provider's name and size, or the uri's last segment; each with its type icon
        assertEquals("report.pdf (2.00КБ)", text(row(0), R.id.name));
        assertEquals("Pages 1-4", text(row(0), R.id.pagesTextView));
        assertEquals(R.drawable.doc_pdf_type, shadowOf(((ImageView) row(0).findViewById(R.id.documentTypeImage)).getDrawable()).getCreatedFromResId());
        // TEXT has no cursor: its name is the URI's last segment and the size part stays empty.
        assertEquals("notes.txt ()", text(row(1), R.id.name));
        assertEquals(R.drawable.doc_other_type, shadowOf(((ImageView) row(1).findViewById(R.id.documentTypeImage)).getDrawable()).getCreatedFromResId());

        ((EditText) row(0).findViewById(R.id.editText)).setText("2");
        // The row's copies field was just set to 2; the dialog then narrows the pages to 2-3.
        pages(0, DialogInterface.BUTTON_POSITIVE, 2, 3);
        assertEquals("Pages 2-3", text(row(0), R.id.pagesTextView));

        // the required field is empty: nothing goes to the cart
        activity.findViewById(R.id.toolbarForward).performClick();
        idle();
        assertEquals("Fill in the required fields",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The required field check stops the send.
        assertEquals(0, cartItems().size());

        fillBindingAndGoToCart();
        assertEquals(1, cartItems().size());
        JsonObject item = cartItems().get(0).getAsJsonObject();
        assertEquals("Spiral", item.getAsJsonObject("body").getAsJsonObject("fields").get("Binding").getAsString());
        // Quantity is the sum of copies: 2 for the PDF plus 1 for the text file.
        assertEquals(3, item.get("quantity").getAsInt());
        JsonObject pdf = sentFiles().get(0).getAsJsonObject();
        assertEquals(2, pdf.get("copies").getAsInt());
        assertEquals(2, pdf.get("pagesFrom").getAsInt());
        assertEquals(3, pdf.get("pagesTo").getAsInt());
        // pagesCount keeps the full 4 pages even though the range is 2-3.
        assertEquals(4, pdf.getAsJsonObject("fileInfo").get("pagesCount").getAsInt());
        JsonObject text = sentFiles().get(1).getAsJsonObject();
        assertEquals(1, text.get("copies").getAsInt());
        // A text file counts as one page.
        assertEquals(1, text.getAsJsonObject("fileInfo").get("pagesCount").getAsInt());
        // the app's copy of the item knows its files are in the cart item
        for (Document document : Settings.getInstance().getVirtualShoppingCartList().get(0).getFiles().getList()) {
            assertEquals(1, document.getStatus());
            assertEquals(item.get("id").getAsInt(), document.getShoppingCartId());
        }
    }

    @Test
    public void editingACartItemReplacesItWithAllPagesAndTheAddedFile() {
        openEditor();
        pick(PDF);
        pages(0, DialogInterface.BUTTON_POSITIVE, 2, 3);
        fillBindingAndGoToCart();
        int oldId = cartItems().get(0).getAsJsonObject().get("id").getAsInt();

        // the cart row's edit button opens the item's files
        waitUntil("the cart row", () -> list(R.id.recyclerView1).getChildCount() == 1);
        // Edit on the cart row reopens the editor with the PDF already listed.
        list(R.id.recyclerView1).getChildAt(0).findViewById(R.id.imageButtonEdit).performClick();
        waitForScreen(DocumentFragment.class);
        assertEquals("report.pdf (2.00КБ)", text(row(0), R.id.name));
        pick(TEXT);
        assertEquals("notes.txt ()", text(row(1), R.id.name));
        // The range dialog is cancelled with no values set, and the sent item below has its range
        // back at 1-4.
        pages(0, DialogInterface.BUTTON_NEGATIVE);
        fillBindingAndGoToCart();

        assertEquals(1, cartItems().size());
        // A new id: the edited item is posted again, not changed in place, and only one item
        // remains.
        assertNotEquals(oldId, cartItems().get(0).getAsJsonObject().get("id").getAsInt());
        JsonObject pdf = sentFiles().get(0).getAsJsonObject();
        assertEquals(1, pdf.get("pagesFrom").getAsInt());
        assertEquals(4, pdf.get("pagesTo").getAsInt());
        assertEquals(2, sentFiles().size());
    }

    @Test
    public void filesAreRemovedOneOrAllAndTheFormatsAreListedOnce() {
        openEditor();
        pick(PDF, TEXT);
        // Row 1, the text file, is removed alone.
        remove(1, 0);
        assertEquals(1, list(R.id.list).getAdapter().getItemCount());
        assertEquals("report.pdf (2.00КБ)", text(row(0), R.id.name));
        assertEquals(1, Settings.getInstance().getFileList().getFiles().size());
        // Removing all files from the remaining row empties the list and brings back the start
        // panel.
        remove(0, 1);
        assertEquals(0, Settings.getInstance().getFileList().getFiles().size());
        View start = currentFragment().getView().findViewById(R.id.startAddPhotoPanel);
        assertEquals(View.VISIBLE, start.getVisibility());

        // the formats are gathered on each resume, the picker's return included
        currentFragment().getView().findViewById(R.id.startrInfoSuppotedFilesTextView).performClick();
        idle();
        // Six MIME types give six extensions, each listed once even after the resumes that the
        // pickers caused.
        assertEquals("pdf, doc, docx, jpg, png, txt",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aFileTheServerListsNothingForIsMarkedNotUploaded() {
        openEditor();
        Uri empty = Uri.parse("content://files.test/tree/empty.txt");
        // An empty stream for this URI; the server lists nothing for it.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(empty, () -> new ByteArrayInputStream(new byte[0]));
        // The picker is answered by hand rather than through pick, whose wait for upload answers
        // would never end here.
        currentFragment().getView().findViewById(R.id.buttonДобавитьФото1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause().stop();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(empty));
        controller.start().resume();
        Document document = Settings.getInstance().getFileList().getFiles().get(0);
        // The first document in the shared list; the wait is for its upload to end.
        waitUntil("the upload's end", () -> !document.isUploading());
        assertTrue(document.isErrorUploading());
        assertNull(document.getResponse());
        // The row's edit_buttons image switches to the error icon.
        assertEquals(R.drawable.doc_uploading_error_24dp,
                shadowOf(((ImageView) row(0).findViewById(R.id.edit_buttons)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aProductWithoutFileLimitsListsItsFiles() {
        // Both file limits are removed from every product under key 103 before launch.
        for (JsonElement product : server.shop().getAsJsonObject("products").getAsJsonArray("103")) {
            product.getAsJsonObject().getAsJsonObject("customEditorSettings").remove("minFilesCount");
            product.getAsJsonObject().getAsJsonObject("customEditorSettings").remove("maxFilesCount");
        }
        openEditor();
        pick(PDF);
        assertEquals("report.pdf (2.00КБ)", text(row(0), R.id.name));
        // With no maximum, the add button stays shown after a file is added.
        assertEquals(View.VISIBLE, currentFragment().getView().findViewById(R.id.bottomAddBtn).getVisibility());
    }

    @Test
    public void removingAllFilesKeepsThoseOfAnotherProduct() {
        openEditor();
        pick(PDF);
        // Back to the product list and into the A4 colour editor; both products use the same file
        // list in Settings.
        activity.findViewById(R.id.toolbarBack).performClick();
        waitForScreen(ProductFragment.class);
        click("A4 colour");
        waitForScreen(DocumentFragment.class);
        pick(TEXT);
        // Removing all files here drops only this product's file; the other product's PDF stays.
        remove(0, 1);
        assertEquals(1, Settings.getInstance().getFileList().getFiles().size());
        assertEquals("report.pdf", Settings.getInstance().getFileList().getFiles().get(0).getFileName());
    }

    /** Waits for the shown dialog with that message. */
    private AlertDialog dialogSaying(String message) {
        // A shown dialog with a message view is required before the text is compared, since the
        // latest dialog may be a list dialog or already dismissed.
        waitUntil(message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anItemThatGetsNoAnswerStopsTheLoaderAndCancelLeavesNoLocalCopy() {
        openEditor();
        pick(PDF);
        find(currentFragment().getView().findViewById(R.id.doc_field), EditText.class, new ArrayList<>()).get(0).setText("Spiral");
        // The server stops after the upload, so only the item's send fails.
        server.stop();
        activity.findViewById(R.id.toolbarForward).performClick();
        // The connection error dialog is shown and the loader is hidden.
        AlertDialog timeout = dialogSaying("Check your connection and try again.");
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        // The negative button cancels, and the local record made for the item is dropped.
        timeout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, Settings.getInstance().getVirtualShoppingCartList().size());
    }

    @Test
    public void anEditedItemWhoseRemovalGetsNoAnswerStopsTheLoader() {
        openEditor();
        pick(PDF);
        fillBindingAndGoToCart();
        waitUntil("the cart row", () -> list(R.id.recyclerView1).getChildCount() == 1);
        // Editing the cart item means the old item has to be removed when the new one is sent, and
        // with the server stopped that removal gets no answer.
        list(R.id.recyclerView1).getChildAt(0).findViewById(R.id.imageButtonEdit).performClick();
        waitForScreen(DocumentFragment.class);
        find(currentFragment().getView().findViewById(R.id.doc_field), EditText.class, new ArrayList<>()).get(0).setText("Spiral");
        server.stop();
        activity.findViewById(R.id.toolbarForward).performClick();
        dialogSaying("Check your connection and try again.");
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void anItemTheServerRefusesLeavesNoLocalCopyOnCancel() {
        openEditor();
        pick(PDF);
        find(currentFragment().getView().findViewById(R.id.doc_field), EditText.class, new ArrayList<>()).get(0).setText("Spiral");
        // the product is gone from the server's catalogue meanwhile
        server.shop().getAsJsonObject("products").getAsJsonArray("103").remove(0);
        // The send now names a product the server no longer has, so the server refuses it.
        activity.findViewById(R.id.toolbarForward).performClick();
        dialogSaying("The request could not be completed.").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        assertEquals(0, Settings.getInstance().getVirtualShoppingCartList().size());
    }
}
