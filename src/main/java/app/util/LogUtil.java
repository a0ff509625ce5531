/*
 * Writes a debug log line only when Log.isLoggable allows DEBUG for the tag; a null message is
 * logged as "No message".
 */
package app.util;

import android.util.Log;

public class LogUtil {

    public static void logDebug(String tag, String message) {
        // only log if debugging is enabled
        if (!Log.isLoggable(tag, Log.DEBUG)) {
            return;
        }
        if (message != null) {
            Log.d(tag, message);
        } else {
            Log.d(tag, "No message");
        }
    }

}
