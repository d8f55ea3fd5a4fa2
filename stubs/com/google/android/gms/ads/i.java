/* Stand-in for the ad SDK's content value held by mediation state; it carries nothing. */
package com.google.android.gms.ads;

public final class i {
}
