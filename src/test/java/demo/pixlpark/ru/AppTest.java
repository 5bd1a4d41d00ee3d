package demo.pixlpark.ru;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import apiserver.ApiServer;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.dialoger.Dialoger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh API server stand-in on the port the app's setting names, fresh
 * app state, and helpers that start MainActivity and wait for the network callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // The app's setting and postItem's fixed URL in CartTest both point at this port, so a new
        // server is started on the same port before every test.
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
        // Static state outlives a test in the same JVM, so each piece the app keeps in statics is
        // reset here to what a fresh process would have.
        Settings.setInstance(null);
        Lib0.step = -1;
        Lib0.нажалиКнопкуИзменить = false;
        Dialoger.okListener = null;
        // as in a new process: no broadcast receiver of an earlier test's activity
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is private; once it is nulled, the next getInstance builds a new manager with
        // no registered receivers.
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    @After
    public void stopServer() {
        // Stopped after every test so the next test's server can bind the same port again.
        server.stop();
    }

    /** Starts MainActivity as the launcher does. */
    protected MainActivity launch() {
        // setup() drives the activity through create, start, resume and visible, as a real launch
        // would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // Wall-clock deadline, because the responses come from other threads and cannot be idled
        // forward.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Posted work runs only when the test idles the main looper, so callbacks land here
            // and nowhere else.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives the request threads time to answer before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The message names what was awaited, so a timeout says which step stalled.
        fail("Timed out waiting for " + what);
    }

    /** Lets pending requests and posted work finish. */
    protected void idle() {
        // A fixed wait of about 300 ms rather than a condition; a slower response needs waitUntil
        // instead.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever the last sleep let arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Waits until the shown screen is of that class and returns it. */
    protected <T extends Fragment> T waitForScreen(Class<T> type) {
        // Resumed as well as of the right class, so the fragment's view exists and its start-up
        // requests have been sent.
        waitUntil(type.getSimpleName(), () -> type.isInstance(currentFragment()) && currentFragment().isResumed());
        // Lets the requests the new screen sent on resume come back before the caller reads it.
        idle();
        return type.cast(currentFragment());
    }

    /** The texts of the visible TextViews (buttons included) under a view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels do not shift the positions that tests compare.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, parent before children, which gives the on-screen order for these layouts.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
