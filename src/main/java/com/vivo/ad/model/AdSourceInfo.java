package com.vivo.ad.model;

/**
 * The advertiser that an ad comes from.
 */
public class AdSourceInfo {

    /**
     * Final. The advertiser's name is fixed at construction and may be null.
     */
    private final String name;

    public AdSourceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
