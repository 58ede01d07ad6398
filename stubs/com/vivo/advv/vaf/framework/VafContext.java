/*
 * Stand-in for the virtual-view library, which is not part of this library: only what the float
 * animation calls, enough to build a named view tree by hand.
 */
package com.vivo.advv.vaf.framework;

import android.content.Context;

/**
 * Holds the Android context that the virtual views are made in.
 */
public class VafContext {

    private final Context context;

    public VafContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
