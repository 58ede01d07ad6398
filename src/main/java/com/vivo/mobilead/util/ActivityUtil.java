package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.context.ContextProvider;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * True only for an Activity itself that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Context context) {
        // A ContextWrapper around an Activity is not itself an Activity, so this returns false for
        // it. Use isActivityInvalid for wrapped contexts.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True when no live Activity stands behind the context, wrapped or not.
     */
    public static boolean isActivityInvalid(Context context) {
        // Unwraps first, so a live Activity behind a wrapper counts as valid.
        return !isActivityAlive(ContextProvider.getActivityContext(context));
    }
}
