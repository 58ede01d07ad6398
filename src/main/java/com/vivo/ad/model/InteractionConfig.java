package com.vivo.ad.model;

/**
 * The slide a float animation asks for: its distance in design units and its direction
 * (one of the SLIDE_ constants). setScale maps the distance to the screen.
 */
public class InteractionConfig {

    public static final int SLIDE_UP = 0;
    public static final int SLIDE_DOWN = 1;
    public static final int SLIDE_LEFT = 2;
    public static final int SLIDE_RIGHT = 3;

    private final float slideDistance;
    private final int slideDirection;
    /**
     * Defaults to 1, so the distance reads unscaled until setScale is called.
     */
    private float scale = 1f;

    public InteractionConfig(float slideDistance, int slideDirection) {
        this.slideDistance = slideDistance;
        this.slideDirection = slideDirection;
    }

    public float getSlideDistance() {
        // Scaled on every read: 100 design units at scale 2.5 give 250.
        return slideDistance * scale;
    }

    public int getSlideDirection() {
        return slideDirection;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
