/*
 * Drives the orders tab and the order discussion screen under Robolectric, reading the rendered
 * views and checking what reached the server's shop JSON. Each test enters through openOrders,
 * which launches the app, waits for start-up, optionally puts a signed-in token into the Settings
 * singleton and taps the orders tab. The list helper forces a measure and layout before any row is
 * read, so rows are bound to the latest data on each poll. storedOrder hands back the served order
 * object, so tests can edit it before the app loads or check it after an action, and dialogs are
 * answered through the most recently shown one.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.notifications.OrderStatusAppNotification;
import demo.pixlpark.mylibrary.Models.orders.Order;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.Utils.firebase.MyFirebaseMessagingService;
import demo.pixlpark.ru.fragments.comments.CommentFragment;
import demo.pixlpark.ru.fragments.orders.OrderFragment;
import demo.pixlpark.ru.fragments.orders.OrderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersTest extends AppTest {

    /** Starts the app and opens the orders tab; a signed-in user is the stand-in's account 7. */
    private OrderFragment openOrders(boolean signed) {
        launch();
        // Start-up is taken as finished once Settings holds a nonzero city id; tapping the tab
        // before that would act on a half-started app.
        waitUntil("start", () -> Settings.getInstance().getCityID() != 0);
        // The token and signed flag are set before the tab tap, so the orders screen loads as that
        // user; with signed false, Settings keeps whatever start-up left there.
        if (signed) {
            UserToken token = new UserToken();
            token.setUserToken("user-7-token");
            Settings.getInstance().setUserToken(token);
            Settings.getInstance().setSigned(true);
        }
        activity.findViewById(R.id.tabOrdersContainer).performClick();
        // Returns the orders fragment once it is the shown screen, so callers can use it straight
        // away.
        return waitForScreen(OrderFragment.class);
    }

    /** The list of the shown screen, laid out tall enough for all its rows. */
    private RecyclerView list(int id) {
        RecyclerView list = currentFragment().getView().findViewById(id);
        // Measure alone does not place children, so both measure and layout run; the 1080 by 5400
        // px box is large enough that these short lists bind every row, which lets getChildCount
        // stand for the adapter's count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5400);
        return list;
    }

    /**
     * Linear scan by id that returns the element itself, since getAsJsonObject only casts; edits
     * made through it change what the server serves next. It returns null when no order has that
     * id.
     */
    private JsonObject storedOrder(int id) {
        for (JsonElement order : server.shop().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsInt() == id) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Matches only a touchable TextView whose whole text equals the given one and clicks the first
     * such view. No idle follows, so callers wait on their own, and on a miss the error lists the
     * texts that were there.
     */
    private void clickText(View root, String text) {
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("No " + text + " in " + visibleTexts(root));
    }

    private void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void activeAndFinishedOrdersInTheirSectionsThenCancel() {
        openOrders(true);
        waitUntil("orders", () -> list(R.id.order_recycle).getChildCount() == 3);
        List<String> texts = visibleTexts(list(R.id.order_recycle));
        // indexOf gives -1 for a missing text: a missing active order fails active >= 0, and a
        // missing header or finished order breaks the ordering, because -1 is below any real
        // index.
        int active = texts.indexOf("Order A-301");
        int header = texts.indexOf("Order history");
        int finished = texts.indexOf("Order A-298");
        assertTrue(texts.toString(), active >= 0 && active < header && header < finished);
        // The texts from the order number up to the history header are taken as the active card's.
        List<String> card = texts.subList(active, header);
        // the order's UTC time in the device's zone
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date.from(Instant.parse("2024-05-02T09:30:00Z")));
        // containsAll ignores order and duplicates, so this only proves that each text appears
        // somewhere on the card.
        assertTrue(card.toString(), card.containsAll(List.of(date, "In progress", "Not paid",
                "Pickup: 5 Main Street", "Mug with a photo", "350.00", "Delivery", "Delivery cost",
                "750.00", "50.00", "700.00", "Discussion (1)", "Cancel order")));
        // The finished order's part of the list offers no cancel button.
        assertFalse(texts.subList(finished, texts.size()).contains("Cancel order"));

        // Cancel first asks for confirmation, and the positive button confirms it.
        clickText(list(R.id.order_recycle), "Cancel order");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The Cancelled status text shows that the list has reloaded after the cancel.
        waitUntil("reload", () -> visibleTexts(list(R.id.order_recycle)).contains("Cancelled"));
        // The server's record of order 301 is now inactive, so the cancel reached it and was not
        // only shown.
        assertFalse(storedOrder(301).get("isActive").getAsBoolean());
        texts = visibleTexts(list(R.id.order_recycle));
        // With no active order left, the history header is the first text in the list.
        assertEquals("Order history", texts.get(0));
        assertFalse(texts.contains("Cancel order"));
        // the bottom offset and one sticky header, not one more per load
        assertEquals(2, list(R.id.order_recycle).getItemDecorationCount());
    }

    @Test
    public void notSignedInSeesTheEmptyText() {
        openOrders(false);
        // Read right after the tab opens, with no wait, because no list load happens for a user
        // who is not signed in.
        TextView empty = currentFragment().getView().findViewById(R.id.noOrdersTextView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You have no orders yet. Choose products in Store.", empty.getText().toString());
    }

    /**
     * Opens order 301's discussion from its card, whose link counts one comment, and returns once
     * that comment's row is bound.
     */
    private void openDiscussion() {
        openOrders(true);
        waitUntil("orders", () -> visibleTexts(list(R.id.order_recycle)).contains("Discussion (1)"));
        clickText(list(R.id.order_recycle), "Discussion (1)");
        waitForScreen(CommentFragment.class);
        waitUntil("comments", () -> list(R.id.comment_recycle).getChildCount() == 1);
    }

    @Test
    public void aCommentPushBadgesOrdersUntilItsDiscussionIsRead() {
        openOrders(true);
        // A data-only push for comment 9 on order 301; Map.of is immutable, so its entries are
        // copied into a HashMap.
        Map<String, String> data = new HashMap<>(Map.of("commentId", "9", "orderId", "301", "frontendId", "1"));
        // The service is created through Robolectric and given the message directly, and idle then
        // runs whatever it posted.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("shop", data, null));
        idle();
        View badge = activity.findViewById(R.id.badgeOrders);
        // The orders tab badge appears for the unread comment.
        assertEquals(View.VISIBLE, badge.getVisibility());

        activity.findViewById(R.id.tabOrdersContainer).performClick();
        waitForScreen(OrderFragment.class);
        // A plus after the count marks the order whose discussion holds the unread comment.
        waitUntil("the marked discussion", () -> visibleTexts(list(R.id.order_recycle)).contains("Discussion (1+)"));
        clickText(list(R.id.order_recycle), "Discussion (1+)");
        waitForScreen(CommentFragment.class);
        // This is the same badge view read above; opening the discussion hides it.
        assertEquals(View.GONE, badge.getVisibility());
    }

    private void send(String text) {
        // Types the text, taps send and idles so the request starts; callers still wait for its
        // outcome.
        TextView input = currentFragment().getView().findViewById(R.id.message_text);
        input.setText(text);
        currentFragment().getView().findViewById(R.id.sendImageView).performClick();
        idle();
    }

    @Test
    public void sentCommentIsListedAndStored() {
        openDiscussion();
        // Row 0 is the shop's existing comment.
        View shops = list(R.id.comment_recycle).getChildAt(0);
        assertTrue(visibleTexts(shops).containsAll(List.of("Shop", "Your order is being printed.")));
        send("Please pack it well");
        // The server keeps the new comment as the order's second entry.
        waitUntil("stored", () -> storedOrder(301).getAsJsonArray("comments").size() == 2);
        JsonObject stored = storedOrder(301).getAsJsonArray("comments").get(1).getAsJsonObject();
        assertEquals("Please pack it well", stored.get("body").getAsString());
        assertEquals("Anna Smirnova", stored.get("createdUser").getAsString());
        // The stored author is the signed-in user's name, and isUser marks the comment as the
        // user's own.
        assertTrue(stored.get("isUser").getAsBoolean());
        RecyclerView list = list(R.id.comment_recycle);
        assertEquals(2, list.getChildCount());
        assertTrue(visibleTexts(list.getChildAt(1)).contains("Please pack it well"));
        // the shop's message in the other party's row, the user's own in the client's row
        assertEquals(1, list.getChildViewHolder(list.getChildAt(0)).getItemViewType());
        assertEquals(0, list.getChildViewHolder(list.getChildAt(1)).getItemViewType());
        // An accepted comment shows no error mark.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.errorImage).getVisibility());
    }

    @Test
    public void refusedSendShowsTheErrorMarkThatDiscards() {
        openDiscussion();
        // the stand-in no longer knows the order, so it refuses the comment
        server.shop().getAsJsonArray("orders").remove(storedOrder(301));
        // The failed comment stays in the list as row 1 and waits there with its error mark.
        send("Is it ready?");
        waitUntil("error mark", () -> list(R.id.comment_recycle).getChildAt(1)
                .findViewById(R.id.errorImage).getVisibility() == View.VISIBLE);
        // Tapping the mark opens a dialog whose negative button drops the comment, so only the
        // shop's row remains.
        list(R.id.comment_recycle).getChildAt(1).findViewById(R.id.errorImage).performClick();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list(R.id.comment_recycle).getChildCount());
    }

    @Test
    public void aDateWithoutSecondsLeavesTheCardsDateEmpty() {
        // Changed before openOrders, so the first load already serves a date without seconds;
        // storedOrder edits the served object in place.
        storedOrder(301).addProperty("createdDate", "2024-05-02T09:30");
        openOrders(true);
        waitUntil("orders", () -> list(R.id.order_recycle).getChildCount() == 3);
        View card = list(R.id.order_recycle).getChildAt(0);
        assertTrue(visibleTexts(card).contains("Order A-301"));
        // Row 0 is order 301; its date view is present but holds an empty string.
        assertEquals("", ((TextView) card.findViewById(R.id.orderDate)).getText().toString());
    }

    @Test
    public void aCardBoundAgainLosesTheStatusHighlight() {
        openOrders(true);
        // A status notification for order 301 is added to the shared Settings list, so the card
        // has one to show while it is bound to 301.
        OrderStatusAppNotification notification = new OrderStatusAppNotification();
        notification.setOrderId(301);
        Settings.getInstance().getNotificationList().add(notification);
        // The card is built directly and bound twice, first to 301, then to 298, which has no
        // notification; the white background proves that the second bind resets the first.
        OrderView card = new OrderView(activity);
        // Gson maps the served JSON straight onto the app's Order model.
        card.setOrder(new Gson().fromJson(storedOrder(301), Order.class));
        card.setOrder(new Gson().fromJson(storedOrder(298), Order.class));
        assertEquals(Color.WHITE, ((ColorDrawable) card.getBackground()).getColor());
    }

    @Test
    public void aCancelWithoutNetworkIsSentOnce() {
        openOrders(true);
        waitUntil("orders", () -> visibleTexts(list(R.id.order_recycle)).contains("Cancel order"));
        clickText(list(R.id.order_recycle), "Cancel order");
        // The server stops after the confirmation dialog opens but before it is confirmed, so the
        // cancel request itself gets no answer.
        server.stop();
        // Dialogs counted before confirming; exactly one more afterwards means the failure raised
        // a single dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        // the one timeout dialog, whose repeat button sends again
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aGoodCommentInTheRowOfAFailedOneHasNoErrorMark() {
        // Twelve more user comments plus the shop's one make thirteen, so the link reads
        // Discussion (13).
        for (int i = 0; i < 12; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("body", "Note " + i);
            comment.addProperty("createdUser", "Anna Smirnova");
            comment.addProperty("createdDate", "2024-05-02T11:00:00");
            comment.addProperty("isUser", true);
            storedOrder(301).getAsJsonArray("comments").add(comment);
        }
        openOrders(true);
        waitUntil("orders", () -> visibleTexts(list(R.id.order_recycle)).contains("Discussion (13)"));
        clickText(list(R.id.order_recycle), "Discussion (13)");
        waitForScreen(CommentFragment.class);
        // The tall layout binds all 13 rows.
        waitUntil("comments", () -> list(R.id.comment_recycle).getChildCount() == 13);
        // With the order gone from the server, the next send is refused.
        server.shop().getAsJsonArray("orders").remove(storedOrder(301));
        send("Is it ready?");
        // The failed comment is the fourteenth row, at index 13.
        waitUntil("error mark", () -> list(R.id.comment_recycle).getChildCount() == 14 && list(R.id.comment_recycle)
                .getChildAt(13).findViewById(R.id.errorImage).getVisibility() == View.VISIBLE);
        // a short list reuses the rows it no longer shows, the failed comment's too
        RecyclerView list = currentFragment().getView().findViewById(R.id.comment_recycle);
        // At 400 px the list keeps only a few rows and rebinds recycled ones while it scrolls.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Thirty steps of 100 px scroll up to 3000 px; after each step, every bound row must show
        // the mark exactly when it holds the failed text, so a recycled row has to drop a mark it
        // showed before.
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertEquals(visibleTexts(row).contains("Is it ready?"),
                        row.findViewById(R.id.errorImage).getVisibility() == View.VISIBLE);
            }
        }
    }
}
