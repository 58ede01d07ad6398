package com.vivo.ad.model;

/**
 * The optional web page of a light component ad: switch (1 on), URL and timeout in seconds.
 */
public class AdExtInfo {

    /**
     * All fields are final, so the page settings can't change once the ad is built. The timeout is
     * in seconds.
     */
    private final int webPageSwitch;
    private final String webPageUrl;
    private final int webTimeout;

    public AdExtInfo(int webPageSwitch, String webPageUrl, int webTimeout) {
        this.webPageSwitch = webPageSwitch;
        this.webPageUrl = webPageUrl;
        this.webTimeout = webTimeout;
    }

    public int getWebPageSwitch() {
        return webPageSwitch;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public int getWebTimeout() {
        return webTimeout;
    }
}
