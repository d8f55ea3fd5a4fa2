/*
 * Links a container view to its holder and forwards a native ad to a remote delegate. The static
 * weak map lets code find the holder for a view without keeping that view alive, and setNativeAd
 * registers the holder only while the container view still exists.
 */
package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.awo;
import com.google.android.gms.internal.jn;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NativeAdViewHolder {
    public static WeakHashMap<View, NativeAdViewHolder> a = new WeakHashMap<>();
    private awo delegate;
    private WeakReference<View> containerView;

    public NativeAdViewHolder(View containerView, awo delegate) {
        this.containerView = new WeakReference<>(containerView);
        this.delegate = delegate;
    }

    /**
     * Registers this holder for its container view and passes the given native ad to the delegate.
     */
    public final void setNativeAd(c nativeAd) {
        View checkContainerView = null;
        if (this.containerView != null) {
            checkContainerView = this.containerView.get();
        }
        // When the reference was never set or the view has been collected, nothing is registered
        // or forwarded.
        if (checkContainerView == null) {
            jn.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
        } else {
            // The first holder registered for a view stays; a later holder for the same view does
            // not replace it.
            if (!a.containsKey(checkContainerView)) {
                a.put(checkContainerView, this);
            }
            if (this.delegate != null) {
                try {
                    this.delegate.a((IObjectWrapper) nativeAd.a());
                } catch (RemoteException e) {
                    jn.b("Unable to call setNativeAd on delegate", e);
                }
            }
        }
    }
}
