/*
 * Static pass-throughs to android.util.Log at debug, error and info levels, with the first
 * argument as tag.
 */
package demo.pixlpark.mylibrary;

import android.util.Log;

public class LogMy {
    public static void d(final String LOG_TAG, final String log) {
        Log.d(LOG_TAG, log);
    }

    public static void e(final String LOG_TAG, final String log) {
        Log.e(LOG_TAG, log);
    }

    public static void i(final String LOG_TAG, final String log) {
        Log.i(LOG_TAG, log);
    }
}
