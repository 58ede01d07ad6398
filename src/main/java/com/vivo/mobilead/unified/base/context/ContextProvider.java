package com.vivo.mobilead.unified.base.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextProvider {

    private ContextProvider() {
    }

    /**
     * The Activity behind the context, unwrapping ContextWrappers; the context itself when no
     * Activity stands behind it.
     */
    public static Context getActivityContext(Context context) {
        Context current = context;
        // Walks down the chain of base contexts and returns the first Activity it meets.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        // Returns the context that was passed in, not the innermost base, when no Activity is
        // found.
        return context;
    }
}
