/* Stand-in for the ad SDK's native ad: a() gives the wrapped object handed to the delegate. */
package com.google.android.gms.ads.b;

public abstract class c {
    public abstract Object a();
}
