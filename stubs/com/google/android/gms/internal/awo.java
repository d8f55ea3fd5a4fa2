/* Stand-in for the ad SDK's remote native ad delegate, which the SDK hands in. */
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface awo {
    void a(IObjectWrapper nativeAd) throws RemoteException;
}
