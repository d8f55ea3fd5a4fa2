/* Stand-in for the ad SDK's remote native ad delegate, which the SDK hands in. */
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface awo {
    void a(com.google.android.gms.a.a_2 nativeAd) throws RemoteException;
}
