package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;

public final class AppInfoCheckUtil {

    private AppInfoCheckUtil() {
    }

    /**
     * An app's info is shown only when all of it is there to show: name, developer, version,
     * privacy policy, permissions and introduction.
     */
    public static boolean canShowAppInfo(AdItem adItem) {
        AdAppInfo info = adItem == null ? null : adItem.getAppInfo();
        // A null ad, or a single null or empty field, is enough to give false.
        return info != null && !TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getDeveloper())
                && !TextUtils.isEmpty(info.getVersionName()) && !TextUtils.isEmpty(info.getPrivacyPolicyUrl())
                && !TextUtils.isEmpty(info.getPermissions()) && !TextUtils.isEmpty(info.getIntroduction());
    }
}
