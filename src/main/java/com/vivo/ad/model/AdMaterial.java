package com.vivo.ad.model;

/**
 * The creative of an ad: its title and icon.
 */
public class AdMaterial {

    /**
     * Set once by the constructor. There are no setters, so the creative can't change afterwards.
     */
    private String title;
    private String iconUrl;

    public AdMaterial(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
