/*
 * Stand-in for the Google Mobile Ads banner view: no ad server can be reached here, so it shows
 * nothing and only logs each call under the tag "AdView".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd");
    }

    public void resume() {
        Log.d("AdView", "resume");
    }

    public void pause() {
        Log.d("AdView", "pause");
    }

    public void destroy() {
        Log.d("AdView", "destroy");
    }
}
