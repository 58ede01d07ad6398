package com.vivo.mobilead.util;

import android.graphics.Color;

public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB"; an unreadable colour gives transparent.
     */
    public static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException on an unknown colour; catching
        // RuntimeException turns that into transparent after a warning.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            VOpenLog.w("ColorUtil", "bad colour " + color);
            return Color.TRANSPARENT;
        }
    }

    /**
     * Replaces the alpha of the colour with the given one, 0 to 255.
     */
    public static int applyAlpha(int color, int alpha) {
        // The alpha is clamped before the shift, so applyAlpha(0x12345678, 300) gives 0xFF345678
        // and -5 gives 0x00345678.
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }
}
