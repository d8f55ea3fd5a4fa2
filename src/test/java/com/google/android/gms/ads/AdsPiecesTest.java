/*
 * Robolectric tests that pin down the behaviour expected of several ad pieces, each used only
 * through its public calls. The tests cover an options builder's defaults, setters and snapshot, a
 * view group's measuring and centring of its child, and NativeAdViewHolder's registration in its
 * static map `a` keyed by container view. They also check that NativeAdViewHolder forwards a()'s
 * result to a delegate and logs under the tag "Ads" instead of throwing when the delegate fails or
 * the view is null.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.b.NativeAdViewHolder;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.awo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsPiecesTest {
    /**
     * The Robolectric application serves as the context for every view these tests create.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void optionsBuilderDefaultsCrosswiseSettersAndSnapshot() {
        com.google.android.gms.ads.b.d.a_2 builder = new com.google.android.gms.ads.b.d.a_2();
        // With nothing set, the built object must report -1 and 1 from its int getters, false from
        // both boolean getters, and null from e().
        com.google.android.gms.ads.b.d fresh = builder.a();
        assertEquals(-1, fresh.b());
        assertEquals(1, fresh.d());
        assertFalse(fresh.a());
        assertFalse(fresh.c());
        assertNull(fresh.e());

        j video = new j();
        // Each chained setter must land in its own getter, and e() must return the very instance
        // passed in.
        com.google.android.gms.ads.b.d built = builder.a(2).b(3).a(true).b(true).a(video).a();
        assertEquals(2, built.b());
        assertEquals(3, built.d());
        assertTrue(built.a());
        assertTrue(built.c());
        assertSame(video, built.e());

        // Changing the builder after a() must leave the already built object unchanged, so a() has
        // to copy the values at build time.
        builder.a(7).b(8).a(false);
        assertEquals(2, built.b());
        assertEquals(3, built.d());
        assertTrue(built.a());
    }

    private static int exactly(int size) {
        // An EXACTLY spec of the given size forces both dimensions in the centring checks below.
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void centringViewMeasuresAndCentresItsFirstVisibleChild() {
        com.google.android.gms.ads.c.b adView = new com.google.android.gms.ads.c.b(context);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // With no size and no child, an unspecified measure must give width 0.
        adView.measure(unspecified, unspecified);
        assertEquals(0, adView.getMeasuredWidth());

        adView.setAdSize(new d(320, 50));
        float density = context.getResources().getDisplayMetrics().density;
        // Width is expected to be 320 converted by screen density and rounded. Height is capped at
        // 20 by AT_MOST even though 50 would scale to more. Example: at density 1.0 the width is
        // 320.
        adView.measure(unspecified, View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.AT_MOST));
        assertEquals(Math.round(320 * density), adView.getMeasuredWidth());
        assertEquals(20, adView.getMeasuredHeight());

        View child = new View(context);
        adView.addView(child, new ViewGroup.LayoutParams(300, 40));
        // A 300x40 child in a 320x60 view is expected centred: left = (320 - 300) / 2 = 10, top =
        // (60 - 40) / 2 = 10, right = 10 + 300 = 310.
        adView.measure(exactly(320), exactly(60));
        adView.layout(0, 0, 320, 60);
        assertEquals(320, adView.getMeasuredWidth());
        assertEquals(10, child.getLeft());
        assertEquals(10, child.getTop());
        assertEquals(310, child.getRight());

        child.setLayoutParams(new ViewGroup.LayoutParams(400, 40));
        // A 400-pixel child must not be clamped: (320 - 400) / 2 = -40, so it overhangs both edges
        // equally.
        adView.measure(exactly(320), exactly(60));
        adView.layout(0, 0, 320, 60);
        assertEquals(-40, child.getLeft());

        View gone = new View(context);
        gone.setVisibility(View.GONE);
        com.google.android.gms.ads.c.b empty = new com.google.android.gms.ads.c.b(context);
        empty.addView(gone, new ViewGroup.LayoutParams(300, 40));
        // A GONE child must be skipped during layout, so its right edge stays at the default 0.
        empty.measure(exactly(320), exactly(60));
        empty.layout(0, 0, 320, 60);
        assertEquals(0, gone.getRight());
    }

    /**
     * A delegate that records each wrapped ad it receives, or throws RemoteException when fail is
     * set, to exercise the holder's error path.
     */
    private static class Delegate implements awo {
        final List<IObjectWrapper> received = new ArrayList<>();
        boolean fail;

        @Override
        public void a(IObjectWrapper nativeAd) throws RemoteException {
            if (fail) {
                throw new RemoteException("gone");
            }
            received.add(nativeAd);
        }
    }

    private static final IObjectWrapper WRAPPED = new IObjectWrapper() {
    };

    /**
     * The test ad's a() returns WRAPPED, so a delegate receiving WRAPPED proves the holder
     * forwarded a()'s result.
     */
    private static final com.google.android.gms.ads.b.c AD = new com.google.android.gms.ads.b.c() {
        @Override
        public Object a() {
            return WRAPPED;
        }
    };

    @Test
    public void nativeAdHolderRegistersOnceForwardsAndLogs() {
        View container = new View(context);
        Delegate first = new Delegate();
        // The first holder made for a container must register itself in the static map and pass
        // the ad straight to its delegate.
        NativeAdViewHolder holder = new NativeAdViewHolder(container, first);
        holder.setNativeAd(AD);
        assertSame(holder, NativeAdViewHolder.a.get(container));
        assertEquals(List.of(WRAPPED), first.received);

        Delegate second = new Delegate();
        second.fail = true;
        // A second holder for the same container must not replace the first entry. Its throwing
        // delegate must produce a log line rather than an exception.
        new NativeAdViewHolder(container, second).setNativeAd(AD);
        assertSame(holder, NativeAdViewHolder.a.get(container));
        assertEquals("Unable to call setNativeAd on delegate", ShadowLog.getLogsForTag("Ads").get(0).msg);

        Delegate noView = new Delegate();
        int registered = NativeAdViewHolder.a.size();
        // With a null container, nothing reaches the delegate and nothing is registered. A second
        // "Ads" line is still expected, which makes two in total.
        new NativeAdViewHolder(null, noView).setNativeAd(AD);
        assertTrue(noView.received.isEmpty());
        assertEquals(registered, NativeAdViewHolder.a.size());
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }
}
