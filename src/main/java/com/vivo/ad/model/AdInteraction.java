package com.vivo.ad.model;

/**
 * How a reward card may be used: whether it shows at all, shows its close icon and takes clicks
 * on its background.
 */
public class AdInteraction {

    /**
     * Immutable. The three flags are independent, so a card can be disabled while its other flags
     * still read true.
     */
    private final boolean enabled;
    private final boolean closeVisible;
    private final boolean backgroundClickable;

    public AdInteraction(boolean enabled, boolean closeVisible, boolean backgroundClickable) {
        this.enabled = enabled;
        this.closeVisible = closeVisible;
        this.backgroundClickable = backgroundClickable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    public boolean isBackgroundClickable() {
        return backgroundClickable;
    }
}
