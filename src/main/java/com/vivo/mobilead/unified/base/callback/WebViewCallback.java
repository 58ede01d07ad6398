package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdClickData;

/**
 * What an AdWebView tells of its page: loading progress, the end of loading, and the clicks and
 * close that the page's script reports.
 */
public interface WebViewCallback {

    /**
     * onWebClick and onClose come from the page's script and can arrive off the main thread.
     */
    void onWebClick(int code, AdClickData adClickData);

    void onProgressChanged(int newProgress);

    void onPageLoaded();

    void onClose();
}
