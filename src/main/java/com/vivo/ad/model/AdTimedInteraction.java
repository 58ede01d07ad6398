package com.vivo.ad.model;

/**
 * An interaction rewarded after watching for a number of seconds.
 */
public class AdTimedInteraction extends AdInteraction {

    /**
     * Seconds of watching before the reward. The value is stored as given; zero or negative values
     * are not rejected here.
     */
    private final int countdownSeconds;

    public AdTimedInteraction(boolean enabled, boolean closeVisible, boolean backgroundClickable, int countdownSeconds) {
        super(enabled, closeVisible, backgroundClickable);
        this.countdownSeconds = countdownSeconds;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }
}
