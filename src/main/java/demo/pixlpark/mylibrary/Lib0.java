/*
 * Application subclass that keeps a static reference to itself, exposed by getContext, plus public
 * static fields used as app-wide mutable state: button flags, a path, device identifiers, item and
 * cart ids, dimensions, a step code and a cart-creation result. onCreate records the instance and
 * starts a Mint session, so getContext returns null until onCreate has run.
 */
package demo.pixlpark.mylibrary;

import android.app.Application;
import android.content.Context;

import com.splunk.mint.Mint;

import demo.pixlpark.mylibrary.Models.docs_photos.ShoppingCartCreationResult;

public class Lib0 extends Application {
    private static final String LOG_TAG = Lib0.class.getSimpleName();

    private static Lib0 instance;

    public static boolean нажалиКнопкуУдалить = false;
    public static boolean нажалиКнопкуИзменить = false;
    public static boolean отображатьКнопкуИзменить = false;

    public static String путь;

    public static String imei;
    public static String android_id;

    public static String ip;

    public static int itemMaterialId;
    public static int shoppingCartItemId;
    public static int width;
    public static int height;
    /**
     * Stays at -1 until some step code from MyConsts is assigned.
     */
    public static int step = MyConsts.STEP_IS_NOT_DEFINED;

    public static ShoppingCartCreationResult idShoppingCartCreationResult = new ShoppingCartCreationResult();


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void Log_d(final String tag, final String log) {
        LogMy.e(tag, LOG_TAG + " " + log);
    }

    private void Log_e(final String tag, final String log) {
        LogMy.e(tag, LOG_TAG + " " + log);
    }

    private void Log_i(final String tag, final String log) {
        LogMy.i(tag, LOG_TAG + " " + log);
    }

    public static Context getContext() {
        return instance;
    }
}
