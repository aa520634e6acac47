package in.co.pelnemex.utils;

import android.util.Log;

/**
 * Logging helper over android.util.Log.
 */
public class Logger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
