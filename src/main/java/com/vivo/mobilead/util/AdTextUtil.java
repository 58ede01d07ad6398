package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;

public final class AdTextUtil {

    private AdTextUtil() {
    }

    /**
     * An app ad shows the app's icon when it has one, any other ad its material's icon.
     */
    public static String getIconUrl(AdItem adItem) {
        // Falls back to the material when the ad is not an app ad or the app has no icon.
        if (adItem.isAppAd() && adItem.getAppInfo() != null && !TextUtils.isEmpty(adItem.getAppInfo().getIconUrl())) {
            return adItem.getAppInfo().getIconUrl();
        }
        AdMaterial material = adItem.getMaterial();
        // Without material the result is the empty string.
        return material == null ? "" : material.getIconUrl();
    }

    /**
     * The material's title; an app ad without one is titled with the app's name.
     */
    public static String getTitle(AdItem adItem) {
        AdMaterial material = adItem.getMaterial();
        if (material != null && !TextUtils.isEmpty(material.getTitle())) {
            return material.getTitle();
        }
        // Returns an empty string when there is neither a title nor an app to take a name from.
        return adItem.isAppAd() && adItem.getAppInfo() != null ? adItem.getAppInfo().getName() : "";
    }
}
