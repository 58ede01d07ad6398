package com.vivo.mobilead.unified.base;

/**
 * The parameters an ad was requested with; the source append travels with every report.
 */
public class AdParams {

    /**
     * Set once at construction and never changed afterwards.
     */
    private final String sourceAppend;

    public AdParams(String sourceAppend) {
        this.sourceAppend = sourceAppend;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }
}
