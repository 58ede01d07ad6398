/*
 * Holds the details of an app that an ad promotes, set through setters that each return this so
 * the whole object can be filled in one chained expression. Nothing is checked or defaulted: an
 * unset string reads back as null and an unset number as zero.
 */
package com.vivo.ad.model;

/**
 * The app an ad promotes. The size is in KB.
 */
public class AdAppInfo {

    private String name;
    private String developer;
    private String versionName;
    private String iconUrl;
    /**
     * Stored as given, with no range check.
     */
    private float score;
    private long size;
    private long downloadCount;
    /**
     * PrivacyPolicyDialog shows these three strings on its tabs 0, 1 and 2, in this order. A
     * string left unset is null, and that tab then shows empty text.
     */
    private String privacyPolicyUrl;
    private String permissions;
    private String introduction;

    public String getName() {
        return name;
    }

    public AdAppInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getDeveloper() {
        return developer;
    }

    public AdAppInfo setDeveloper(String developer) {
        this.developer = developer;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public AdAppInfo setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AdAppInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public float getScore() {
        return score;
    }

    public AdAppInfo setScore(float score) {
        this.score = score;
        return this;
    }

    public long getSize() {
        return size;
    }

    public AdAppInfo setSize(long size) {
        this.size = size;
        return this;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public AdAppInfo setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
        return this;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public AdAppInfo setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
        return this;
    }

    public String getPermissions() {
        return permissions;
    }

    public AdAppInfo setPermissions(String permissions) {
        this.permissions = permissions;
        return this;
    }

    public String getIntroduction() {
        return introduction;
    }

    public AdAppInfo setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }
}
