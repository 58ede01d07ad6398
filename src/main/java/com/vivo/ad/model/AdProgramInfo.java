package com.vivo.ad.model;

/**
 * The mini program that an ad opens.
 */
public class AdProgramInfo {

    /**
     * Final. The name is fixed at construction and may be null.
     */
    private final String name;

    public AdProgramInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
