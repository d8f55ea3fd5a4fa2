/* Stand-in for the ad SDK's video options held by the native ad options; it carries nothing. */
package com.google.android.gms.ads;

public final class j {
}
