package com.vivo.mobilead.model;

/**
 * Holds constants only. The private constructor keeps it from being instantiated.
 */
public final class ClickConstants {

    private ClickConstants() {
    }

    /**
     * How a click was made.
     */
    public enum ClickType {
        CLICK
    }
}
