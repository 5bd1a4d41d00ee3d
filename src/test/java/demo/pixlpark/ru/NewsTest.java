/*
 * Exercises the news tab and push messages end to end on MainActivity. News cards render as HTML
 * in WebViews, newest first, with a link that collapses and expands long cards; a city with no
 * news shows a placeholder, and recycled cards must keep their own news. A Firebase message
 * becomes either a badge plus a stored notification (data) or a posted system notification
 * (notification part only), and tapping that notification opens the matching screen. deliver feeds
 * a RemoteMessage straight into MyFirebaseMessagingService, notifications reads back what
 * NotificationManager holds, and tap replays a notification's intent the way its launch mode
 * dictates.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.Utils.firebase.MyFirebaseMessagingService;
import demo.pixlpark.ru.fragments.category.CategoryFragment;
import demo.pixlpark.ru.fragments.city.CityFragment;
import demo.pixlpark.ru.fragments.comments.CommentFragment;
import demo.pixlpark.ru.fragments.news.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies the shadow below to every WebView these tests create.
 */
@Config(shadows = NewsTest.ShadowRenderedWebView.class)
public class NewsTest extends AppTest {

    /** A WebView that has rendered what it was given: a tall page once loaded, none before. */
    @Implements(WebView.class)
    public static class ShadowRenderedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            // Always reports loading as complete, so any rendering check on a card sees a finished
            // page.
            return 100;
        }

        @Implementation
        protected int getContentHeight() {
            // Zero before any loadDataWithBaseURL call and 5000 after, so a card only measures as
            // tall once its HTML has been loaded.
            return getLastLoadDataWithBaseURL() == null ? 0 : 5000;
        }
    }

    @Test
    public void newsTabShowsTheCityNewsNewestFirstAndClearsItsBadge() {
        launch();
        waitForScreen(CityFragment.class);
        // A data push carrying newsId sets the news badge before the tab is opened.
        deliver(data("newsId", "3"), null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badgeNews).getVisibility());

        View screen = openNews().getView();
        RecyclerView list = screen.findViewById(R.id.news_recycle);
        // Opening the tab hides the badge and clears the stored news notification.
        assertEquals(View.GONE, activity.findViewById(R.id.badgeNews).getVisibility());
        assertEquals(null, Settings.getInstance().getNotificationList().getNewsNotiication());
        // Two news are served for this city, ordered newest first by createdDate.
        assertEquals(2, list.getChildCount());
        assertTrue(html(list.getChildAt(0)).contains("<h2>Canvas prints</h2>\n<p>Photos and reproductions"));
        assertEquals("2020-03-02", date(list.getChildAt(0)));
        assertTrue(html(list.getChildAt(1)).contains("<h2>Document printing</h2>"));
        assertEquals("2020-01-10", date(list.getChildAt(1)));

        // a long card is collapsed to half the screen, and its link expands and collapses it
        View markdown = list.getChildAt(0).findViewById(R.id.markdown_view);
        View showAll = list.getChildAt(0).findViewById(R.id.showAllTextView);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        // Integer half of the fragment's height: a 1001 px screen gives 500.
        assertEquals(screen.getHeight() / 2, markdown.getLayoutParams().height);
        showAll.performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, markdown.getLayoutParams().height);
        showAll.performClick();
        assertTrue(markdown.getLayoutParams().height > 0);
    }

    @Test
    public void cityWithoutNewsShowsTheEmptyText() {
        // Sets the shop's news to an empty array before launch, so the news request returns
        // nothing.
        server.shop().add("news", new JsonArray());
        launch();
        waitForScreen(CityFragment.class);
        TextView empty = openNews().getView().findViewById(R.id.emptyNewsTextView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No news yet", empty.getText().toString());
    }

    @Test
    public void scrolledCardsShowTheirOwnNews() {
        JsonArray news = new JsonArray();
        // Days 10 to 21 give twelve news from 2021-01-10 to 2021-01-21, each title embedding its
        // own date.
        for (int day = 10; day < 22; day++) {
            JsonObject item = new JsonObject();
            item.addProperty("frontendId", 1);
            item.addProperty("title", "News of 2021-01-" + day);
            item.addProperty("text", "Text");
            item.addProperty("createdDate", "2021-01-" + day + "T08:00:00");
            news.add(item);
        }
        server.shop().add("news", news);
        launch();
        waitForScreen(CityFragment.class);
        RecyclerView list = openNews().getView().findViewById(R.id.news_recycle);
        // scrolling step by step makes the list reuse the cards that left the screen
        for (int step = 0; step < 30; step++) {
            // Thirty steps of 150 px, 4500 px in all, to reach the end of the list.
            list.scrollBy(0, 150);
        }
        settle();
        // The last card on screen is the oldest news, which confirms both the full scroll and the
        // newest-first order.
        assertEquals("2021-01-10", date(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each card's HTML must name the card's own date, which catches a reused card still
            // showing earlier news.
            assertTrue(html(list.getChildAt(i)).contains("News of " + date(list.getChildAt(i))));
        }
    }

    @Test
    public void dataMessageIsBroadcastToMainActivityWithTheBadge() {
        launch();
        waitForScreen(CityFragment.class);
        Map<String, String> data = data("commentId", "5");
        // The comment belongs to order 77 of frontend 1.
        data.put("orderId", "77");
        // a data message goes to the app even with a notification part
        deliver(data, new RemoteMessage.Notification("Комментарии", "New comment", null));

        // The orders badge shows and the comment is stored under order 77, while no system
        // notification is posted.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badgeOrders).getVisibility());
        assertEquals(5, Settings.getInstance().getNotificationList().getCommentNotiication(77).getCommentId());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void notificationMessageIsPostedAndItsTapOpensTheOrderComments() {
        // No app is launched; a message with only a notification part posts one system
        // notification.
        deliver(null, new RemoteMessage.Notification("Комментарии к заказу 77", "New comment", null));
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        // The saved intent inside the PendingIntent is what a tap would send; starting
        // MainActivity with it replaces the activity the test holds.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();

        controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        activity = controller.get();
        // After the city screen's next button, the app goes to the comments of the order named in
        // the title.
        waitForScreen(CityFragment.class).getView().findViewById(R.id.buttonДалее).performClick();
        waitForScreen(CommentFragment.class);
        assertEquals(77, Settings.getInstance().getChosenOrderId());
    }

    @Test
    public void eachNotificationOpensItsOwnScreen() throws Exception {
        launch();
        waitForScreen(CityFragment.class).getView().findViewById(R.id.buttonДалее).performClick();
        waitForScreen(CategoryFragment.class);
        deliver(null, new RemoteMessage.Notification("Комментарии к заказу 301", "New comment", null));
        deliver(null, new RemoteMessage.Notification("Новости магазина", "New prints", null));
        // a newer comment notification replaces the older one
        deliver(null, new RemoteMessage.Notification("Комментарии к заказу 298", "New comment", null));
        // Three deliveries leave two posted notifications, since the comment for 298 replaced the
        // one for 301.
        assertEquals(2, notifications().size());

        // Id 3 opens the news and id 2 the comments, so these are the ids of the news and comment
        // notifications.
        tap(3);
        waitForScreen(NewsFragment.class);
        tap(2);
        waitForScreen(CommentFragment.class);
        // The order of the replacing notification is the one that gets chosen.
        assertEquals(298, Settings.getInstance().getChosenOrderId());
    }

    @Test
    public void aTapReachesTheRunningAppFromAnyScreen() throws Exception {
        launch();
        waitForScreen(CityFragment.class);
        openNews();
        // Kept to check that the tap reaches this same activity instead of starting a new one.
        MainActivity running = activity;
        deliver(null, new RemoteMessage.Notification("Комментарии к заказу 301", "New comment", null));
        tap(2);
        assertSame(running, activity);
        waitForScreen(CommentFragment.class);
        assertEquals(301, Settings.getInstance().getChosenOrderId());

        // one receiver: a data push adds one notification
        Map<String, String> data = data("commentId", "9");
        data.put("orderId", "298");
        deliver(data, null);
        // Exactly one stored entry shows that the push was handled only once.
        assertEquals(1, Settings.getInstance().getNotificationList().getList().size());
    }

    /**
     * Taps the posted notification of that id as the system does: its intent goes to the running
     * MainActivity when the manifest makes it single top, else it starts another one.
     */
    private void tap(int id) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up the posted notification by id through Robolectric's shadow NotificationManager.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Reads the launch mode from the manifest entry of the intent's target activity.
        if (activity.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            // Delivers the intent to the running activity, as onNewIntent would receive it.
            controller.newIntent(intent);
        } else {
            // Otherwise a fresh MainActivity replaces the activity the test holds.
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            activity = controller.get();
        }
        // Runs whatever the intent posted to the main looper.
        idle();
    }

    /** From the city screen to the store, then the news tab, as a user goes. */
    private NewsFragment openNews() {
        // Starts from whichever fragment is current, which callers leave on the city screen.
        currentFragment().getView().findViewById(R.id.buttonДалее).performClick();
        waitForScreen(CategoryFragment.class);
        activity.findViewById(R.id.tabNewsContainer).performClick();
        NewsFragment fragment = waitForScreen(NewsFragment.class);
        // Gives the cards time to render before the caller inspects them.
        settle();
        return fragment;
    }

    /** Lets the cards render and lay out (NewsView checks a card's rendering every 750 ms). */
    private void settle() {
        // Three rounds of one second advance the main looper clock by 3 s, enough for four 750 ms
        // checks, and idle after each round to run the work those checks queued.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle();
        }
    }

    /**
     * Every payload is for frontend 1; callers add further keys to the mutable map that comes
     * back.
     */
    private static Map<String, String> data(String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        data.put("frontendId", "1");
        return data;
    }

    private void deliver(Map<String, String> data, RemoteMessage.Notification notification) {
        // Creates the service through Robolectric and calls onMessageReceived directly; a null
        // data or notification argument gives a message of one kind only.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("shop", data, notification));
        idle();
    }

    private List<Notification> notifications() {
        Context context = RuntimeEnvironment.getApplication();
        // Everything currently posted, as the shadow NotificationManager records it.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String html(View card) {
        // The HTML last passed to loadDataWithBaseURL on the card's WebView.
        return shadowOf((WebView) card.findViewById(R.id.markdown_view)).getLastLoadDataWithBaseURL().data;
    }

    private static String date(View card) {
        // The card's date text, which the asserts expect in the yyyy-MM-dd form.
        return ((TextView) card.findViewById(R.id.dateTextView)).getText().toString();
    }

    @Test
    public void aNotificationWithoutATitleIsNotPosted() {
        // Only the body is set; without a title nothing may be posted.
        deliver(null, new RemoteMessage.Notification(null, "New comment", null));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aResumedNewsListScrollsWhileItsNewsReload() {
        addNews(12);
        launch();
        waitForScreen(CityFragment.class);
        RecyclerView list = openNews().getView().findViewById(R.id.news_recycle);
        // Pausing and resuming makes the news load again while the scrolling below runs.
        controller.pause().resume();
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 150);
        }
        settle();
        // After the reload the adapter holds exactly the 12 news, no more and no fewer.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecycledCardsLinkKeepsItsOwnCardInView() {
        addNews(12);
        launch();
        waitForScreen(CityFragment.class);
        RecyclerView list = openNews().getView().findViewById(R.id.news_recycle);
        // Holds the view object itself, which the list will later bind to another position.
        View first = list.getChildAt(0);
        first.findViewById(R.id.showAllTextView).performClick();
        // Expands and then collapses, so the card's link has been used before the card is
        // recycled.
        first.findViewById(R.id.showAllTextView).performClick();
        settle();
        // scrolling on until the first card is reused for a later news
        for (int step = 0; step < 100 && list.getChildAdapterPosition(first) < 3; step++) {
            list.scrollBy(0, 150);
        }
        settle();
        int position = list.getChildAdapterPosition(first);
        assertTrue(position >= 3);
        // Clicking the recycled card's link must keep that card in view, so the last visible
        // position is at least the card's position.
        first.findViewById(R.id.showAllTextView).performClick();
        settle();
        assertTrue(((GridLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= position);
    }

    private void addNews(int count) {
        JsonArray news = new JsonArray();
        // Counts from day 10: with a count of 12 the news run from 2021-01-10 to 2021-01-21, all
        // for frontend 1.
        for (int day = 10; day < 10 + count; day++) {
            JsonObject item = new JsonObject();
            item.addProperty("frontendId", 1);
            item.addProperty("title", "News of 2021-01-" + day);
            item.addProperty("text", "Text");
            item.addProperty("createdDate", "2021-01-" + day + "T08:00:00");
            news.add(item);
        }
        // Set on the shop before launch so the first news request returns these news.
        server.shop().add("news", news);
    }
}
