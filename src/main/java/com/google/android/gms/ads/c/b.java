/*
 * Ad view group whose listener, size and unit id are all read and written through the asi in field
 * a. Measuring and layout look only at the first child, which is measured with this view's specs
 * and then centered. When there is no such child, or it is gone, the width and height that the ad
 * size reports for this context are used instead.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.d;
import com.google.android.gms.internal.asi;
import com.google.android.gms.internal.bgi;
import com.google.android.gms.internal.jn;

@bgi
public final class b extends ViewGroup {
    private asi a;

    public final com.google.android.gms.ads.AdListener getAdListener() {
        return this.a.b();
    }

    public final d getAdSize() {
        return this.a.c();
    }

    public final String getAdUnitId() {
        return this.a.e();
    }

    /**
     * Lays out the first visible child in the center of this view.
     */
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int measuredWidth;
        View childAt = getChildAt(0);
        // A gone child is not positioned.
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Offsets are relative to this view: with width 320 and a child 300 wide, childLeft =
            // (320 - 300) / 2 = 10 and the child spans 10 to 310. A child wider than the view gets
            // a negative offset.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    /**
     * Measures the first visible child, or falls back to the size from {@link #getAdSize}.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int width;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            d adSize;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                jn.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                int adWidth = adSize.b(context);
                height = adSize.a(context);
                width = adWidth;
            } else {
                width = 0;
                height = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // The child's or ad size's dimensions are first raised to the suggested minimum, then
        // resolveSize fits them to the specs: an EXACTLY spec wins and an AT_MOST spec caps them.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(com.google.android.gms.ads.AdListener listener) {
        this.a.a(listener);
    }

    public final void setAdSize(d adSize) {
        // The setter takes an array, so the single size is wrapped in a one-element array.
        this.a.a(new d[]{adSize});
    }

    public final void setAdUnitId(String id) {
        this.a.a(id);
    }

    protected b() {
        super(null);
    }

    public b(Context context) {
        super(context);
        this.a = new asi();
    }
}
