package com.vivo.mobilead.config;

/**
 * Library-wide state; while paused, playback that an ad paused is not resumed.
 */
public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    /**
     * Volatile, so a change made on one thread is seen by readers on others.
     */
    private volatile boolean paused;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
