/* Stand-in for the ad SDK's logger: writes to the Android log under the tag "Ads". */
package com.google.android.gms.internal;

import android.util.Log;

public final class jn {
    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void e(String message) {
        Log.e("Ads", message);
    }
}
