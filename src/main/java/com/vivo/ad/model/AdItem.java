/*
 * Bundles one ad's numeric type and style codes with the model objects that describe it, for the
 * ad views to read. Every setter returns this, so an item is built in one chain. The only derived
 * value is isAppAd, which compares the stored style with AD_STYLE_APP. Sub-objects stay null until
 * they are set, so readers of getAppInfo, getSettings and the rest must handle null, as
 * PrivacyPolicyDialog does for the app info.
 */
package com.vivo.ad.model;

/**
 * One ad as delivered to the views: its type, style, material, app and the settings that drive
 * the templates. Filled with the chained setters.
 */
public class AdItem {

    /** Ad style of an ad that promotes an app to install or open. */
    public static final int AD_STYLE_APP = 2;

    private int adType;
    /**
     * Has a setter but no getter, so it is read only through isAppAd.
     */
    private int adStyle;
    private int styleType;
    private int interactionType;
    private boolean showRating;
    private String deepLink;
    private AdMaterial material;
    /**
     * When this is null, PrivacyPolicyDialog shows empty text on all three of its tabs.
     */
    private AdAppInfo appInfo;
    private AdProgramInfo programInfo;
    private AdSourceInfo sourceInfo;
    private AdExtInfo extInfo;
    private AdSettings settings;
    /**
     * May hold an AdTimedInteraction, the subclass that adds a countdown, so a reader that needs
     * the countdown must check the runtime type.
     */
    private AdInteraction interaction;

    public int getAdType() {
        return adType;
    }

    public AdItem setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdItem setAdStyle(int adStyle) {
        this.adStyle = adStyle;
        return this;
    }

    /**
     * An app ad promotes an app; only such an ad shows the app's name, size and download hints.
     */
    public boolean isAppAd() {
        // Any other style counts as not an app ad, including the default 0 of an item whose style
        // was never set.
        return adStyle == AD_STYLE_APP;
    }

    public int getStyleType() {
        return styleType;
    }

    public AdItem setStyleType(int styleType) {
        this.styleType = styleType;
        return this;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public AdItem setInteractionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public boolean isShowRating() {
        return showRating;
    }

    public AdItem setShowRating(boolean showRating) {
        this.showRating = showRating;
        return this;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public AdItem setDeepLink(String deepLink) {
        this.deepLink = deepLink;
        return this;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public AdItem setMaterial(AdMaterial material) {
        this.material = material;
        return this;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdItem setAppInfo(AdAppInfo appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    public AdProgramInfo getProgramInfo() {
        return programInfo;
    }

    public AdItem setProgramInfo(AdProgramInfo programInfo) {
        this.programInfo = programInfo;
        return this;
    }

    public AdSourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public AdItem setSourceInfo(AdSourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
        return this;
    }

    public AdExtInfo getExtInfo() {
        return extInfo;
    }

    public AdItem setExtInfo(AdExtInfo extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public AdSettings getSettings() {
        return settings;
    }

    public AdItem setSettings(AdSettings settings) {
        this.settings = settings;
        return this;
    }

    public AdInteraction getInteraction() {
        return interaction;
    }

    public AdItem setInteraction(AdInteraction interaction) {
        this.interaction = interaction;
        return this;
    }
}
