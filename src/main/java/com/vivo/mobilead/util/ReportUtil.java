package com.vivo.mobilead.util;

import android.util.Log;

import com.vivo.ad.model.AdItem;

/**
 * Stand-in for the ad report server, which is not part of this library: each report is written
 * as one log line under the tag "ReportUtil", naming the report and its values.
 */
public final class ReportUtil {

    private static final String TAG = "ReportUtil";

    private ReportUtil() {
    }

    public static void reportLightComponentsError(AdItem adItem, String sourceAppend, int errorCode, int componentType) {
        report("lightComponentsError", adItem, sourceAppend, "errorCode=" + errorCode + " componentType=" + componentType);
    }

    public static void reportWebViewDownload(AdItem adItem, String sourceAppend, int clicked) {
        report("webViewDownload", adItem, sourceAppend, "clicked=" + clicked);
    }

    public static void reportPrivacyPolicyDialogClick(AdItem adItem, String sourceAppend) {
        // With no values the line ends in a trailing space.
        report("privacyPolicyDialogClick", adItem, sourceAppend, "");
    }

    private static void report(String name, AdItem adItem, String sourceAppend, String values) {
        // ExpressAdBaseViewTest matches text such as "webViewDownload adType=4 sourceAppend=src
        // clicked=1" in these lines. The names, the field order and the single spaces must stay as
        // built here.
        Log.i(TAG, name + " adType=" + AdTypeUtil.getAdType(adItem) + " sourceAppend=" + sourceAppend + " " + values);
    }
}
