package com.vivo.ad.model;

/**
 * Per-ad settings; the close mode "1" hides the float view's close button.
 */
public class AdSettings {

    /**
     * Compared as a string, so the mode is "1", not the number 1.
     */
    private final String closeMode;

    public AdSettings(String closeMode) {
        this.closeMode = closeMode;
    }

    public String getCloseMode() {
        return closeMode;
    }
}
