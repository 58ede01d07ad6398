/*
 * Wraps a WebView with JavaScript on and relays page events to one WebViewCallback. Finished loads
 * and progress come from the WebView and chrome clients, while clicks and close come from the
 * script bridge. A click also sets a flag that isClick reads. The callback may be set after
 * construction, since every relay checks it for null.
 */
package com.vivo.mobilead.unified.base.express.light.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.unified.base.callback.WebViewCallback;

/**
 * The web page of a light component. The page's script calls window.adBridge.click(code, data)
 * for a click, with code 1 for a click on the ad, and window.adBridge.close() to close itself.
 */
public class AdWebView extends WebView {

    public static final String BRIDGE_NAME = "adBridge";

    private WebViewCallback webCallBack;

    /**
     * Volatile because the bridge methods run on a WebView background thread while isClick is read
     * from other threads; once set, it is never cleared.
     */
    private volatile boolean click;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webCallBack != null) {
                    webCallBack.onPageLoaded();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webCallBack != null) {
                    webCallBack.onProgressChanged(newProgress);
                }
            }
        });
        // Registered under adBridge so page script can call click and close; only methods marked
        // @JavascriptInterface are reachable from the page.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void setWebCallBack(WebViewCallback webCallBack) {
        this.webCallBack = webCallBack;
    }

    /**
     * Whether the page has reported a click.
     */
    public boolean isClick() {
        return click;
    }

    public class Bridge {

        @JavascriptInterface
        public void click(int code, String data) {
            // Set before the callback check, so a click counts even when no callback is attached.
            click = true;
            if (webCallBack != null) {
                webCallBack.onWebClick(code, new AdClickData().setData(data));
            }
        }

        @JavascriptInterface
        public void close() {
            if (webCallBack != null) {
                webCallBack.onClose();
            }
        }
    }
}
