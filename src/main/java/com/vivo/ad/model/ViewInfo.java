package com.vivo.ad.model;

/**
 * The size of a view of a float animation in design units. The sizes read back are scaled by
 * the overall scale and by the scale of their own axis.
 */
public class ViewInfo {

    private final int width;
    private final int height;
    /**
     * All three scales default to 1, so unscaled sizes read back exactly as given.
     */
    private float scale = 1f;
    private float xScale = 1f;
    private float yScale = 1f;

    public ViewInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setXScale(float xScale) {
        this.xScale = xScale;
    }

    public void setYScale(float yScale) {
        this.yScale = yScale;
    }

    public int getWidth() {
        // Rounded to the nearest pixel: width 100 with scale 1.5 and xScale 0.8 gives 120.
        return Math.round(width * scale * xScale);
    }

    public int getHeight() {
        return Math.round(height * scale * yScale);
    }
}
