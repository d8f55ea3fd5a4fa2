/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package com.pelvavex.Utils;

import android.util.Log;

public class EventLogger {
    public static void logEvent(String tag, String text) {
        Log.d(tag, text);
    }
}
