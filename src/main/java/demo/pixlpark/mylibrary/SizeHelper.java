/*
 * Scales a value by Lib0.width or Lib0.height divided by a reference of 1000, 375 or 667,
 * truncating the result to int; only some of the methods log.
 */
package demo.pixlpark.mylibrary;

public class SizeHelper {
    private static String LOG_TAG = "SizeHelperLT";


    /**
     * Example: with Lib0.width 1080 and в 333, 1080*333/1000 = 359.64, cast down to 359.
     */
    public static int получитьX1(float в) {
        double x = Lib0.width * в / 1000.0f;
        int res = (int) x;
        Log_d(LOG_TAG, "получитьX---001 " + в + " " + x + " " + res);
        return res;
    }

    public static int получитьY1(float в) {
        double y = Lib0.height * в / 1000.0f;
        int res = (int) y;
        Log_d(LOG_TAG, "получитьY---001 " + в + " " + y + " " + res);
        return res;
    }

    public static int получитьX375(float в) {
        double x = Lib0.width * в / 375.0f;
        int res = (int) x;
        Log_d(LOG_TAG, "получитьX---001 " + в + " " + x + " " + res);
        return res;
    }

    public static int получитьY667(double в) {
        double y = Lib0.height * в / 667f;
        return (int) y;
    }

    static void Log_d(String LOG_TAG, String s) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + s);

    }

}
