/*
 * Holds a fixed set of ad options: the nested builder collects two flags, two ints and one j
 * value, and its a() copies them into a new d whose getters return them unchanged. A built d keeps
 * the values the builder had at that moment, so later builder calls do not change it.
 */
package com.google.android.gms.ads.b;

import com.google.android.gms.internal.bgi;

/**
 * Immutable options, assembled by {@link a_2}.
 */
@bgi
public final class d {
    private final boolean a;

    private final int b;

    private final boolean c;

    private final int d_3;

    private final com.google.android.gms.ads.j e;

    /**
     * Copies field by field, but crosswise for two of them: the builder's e becomes d() and its d
     * becomes e().
     */
    private d(a_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d_3 = builder.e;
        this.e = builder.d;
    }

    public final boolean a() {
        return a;
    }

    public final int b() {
        return b;
    }

    public final boolean c() {
        return c;
    }

    public final int d() {
        return d_3;
    }

    public final com.google.android.gms.ads.j e() {
        return e;
    }

    public static final class a_2 {
        private com.google.android.gms.ads.j d;
        private boolean a = false;
        /**
         * Defaults for an untouched builder are b = -1, e = 1, both flags false and d null, so a()
         * on a fresh builder yields exactly these.
         */
        private int b = -1;
        private boolean c = false;
        private int e = 1;

        public final a_2 a(int value) {
            this.b = value;
            return this;
        }

        public final a_2 a(com.google.android.gms.ads.j value) {
            this.d = value;
            return this;
        }

        public final a_2 a(boolean value) {
            this.a = value;
            return this;
        }

        public final d a() {
            return new d(this);
        }

        public final a_2 b(int value) {
            this.e = value;
            return this;
        }

        public final a_2 b(boolean value) {
            this.c = value;
            return this;
        }
    }
}
