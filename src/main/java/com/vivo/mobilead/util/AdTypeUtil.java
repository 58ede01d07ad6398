package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

public final class AdTypeUtil {

    private AdTypeUtil() {
    }

    /**
     * The ad's type, or -1 without an ad.
     */
    public static int getAdType(AdItem adItem) {
        // -1 stands for a missing ad, so callers need no null check of their own.
        return adItem == null ? -1 : adItem.getAdType();
    }
}
