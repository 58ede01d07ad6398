package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;

public final class AdCheckUtil {

    private AdCheckUtil() {
    }

    /**
     * An ad that opens its app by deep link falls back to downloading the app when it is not
     * installed, and the user is told so.
     */
    public static boolean needsDownloadHint(AdItem adItem) {
        // Any non-empty deep link counts. adItem must not be null.
        return !TextUtils.isEmpty(adItem.getDeepLink());
    }
}
