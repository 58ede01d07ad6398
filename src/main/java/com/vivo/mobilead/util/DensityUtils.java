package com.vivo.mobilead.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtils {

    /** The screen the float animation sizes are designed for, in dp. */
    private static final float DESIGN_WIDTH_DP = 360f;
    private static final float DESIGN_HEIGHT_DP = 640f;

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to nearest for non-negative input: 10 dp at density
        // 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The factor that maps a design size to this screen keeping its proportions: the smaller of
     * the two axis factors.
     */
    public static float getModules(Context context) {
        // On a 360x320 dp screen X is 1 and Y is 0.5, so design sizes are scaled by 0.5 and the
        // shape is kept.
        return Math.min(getFloatViewXModules(context), getFloatViewYModules(context));
    }

    public static float getFloatViewXModules(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels over density is the width in dp. 720 px at density 2 is 360 dp, which gives a
        // factor of 1.
        return metrics.widthPixels / metrics.density / DESIGN_WIDTH_DP;
    }

    public static float getFloatViewYModules(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density / DESIGN_HEIGHT_DP;
    }
}
