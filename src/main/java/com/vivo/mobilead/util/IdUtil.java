package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.callback.WebViewCallback;
import com.vivo.mobilead.unified.base.express.light.web.AdWebView;

public final class IdUtil {

    private IdUtil() {
    }

    public static int generateViewId() {
        // Ids from View.generateViewId never clash with aapt resource ids. The method needs API 17
        // or later.
        return View.generateViewId();
    }

    /**
     * A web view for the ad's page that tells the callback of its progress, clicks and close,
     * already loading the URL.
     */
    public static AdWebView createWebView(Context context, AdItem adItem, String url, String sourceAppend, WebViewCallback callback) {
        // The callback is set before loadUrl, so it is already in place when the page starts
        // reporting.
        AdWebView webView = new AdWebView(context);
        webView.setWebCallBack(callback);
        webView.loadUrl(url);
        return webView;
    }
}
