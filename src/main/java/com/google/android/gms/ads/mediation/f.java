/*
 * Mutable mediation ad state: two flags, an extras Bundle, two views and an i content value, plus
 * empty View hooks and e() that subclasses can override.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.bgi;

@bgi
public class f {
    protected boolean a;
    protected boolean b;
    protected View d;
    private View e;
    private com.google.android.gms.ads.i f_3;
    private boolean g;
    /**
     * Created once per instance, so c() always returns the same Bundle for callers to fill.
     */
    protected Bundle c = new Bundle();

    /**
     * Empty by default; subclasses override it to act on the view.
     */
    public void a(View view) {

    }

    public final void a(com.google.android.gms.ads.i content) {
        this.f_3 = content;
    }

    public final void a(boolean value) {
        this.a = value;
    }

    public final boolean a() {
        return a;
    }

    public void b(View view) {

    }

    public final void b(boolean value) {
        this.b = value;
    }

    public final boolean b() {
        return b;
    }

    public final Bundle c() {
        return c;
    }

    public void c(View view) {

    }

    public View d() {
        return d;
    }

    public void e() {

    }

    public final View f() {
        return e;
    }

    public final com.google.android.gms.ads.i g() {
        return f_3;
    }

    public boolean h() {
        return g;
    }
}
