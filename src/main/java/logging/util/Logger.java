/*
 * Writes at three levels under the tag EagleKing: log writes info, debug writes debug and error
 * writes error.
 */
package logging.util;

import android.util.Log;

/**
 * The app's log, written through android.util.Log under one tag.
 */
public class Logger {
    private static final String TAG = "EagleKing";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
