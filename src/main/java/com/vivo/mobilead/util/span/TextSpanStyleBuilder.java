/*
 * A character span whose chained setters store a style that updateDrawState applies to the paint
 * of each spanned run of text.
 */
package com.vivo.mobilead.util.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * A span that draws its text bold, in a colour and with a shadow, each as set.
 */
public class TextSpanStyleBuilder extends CharacterStyle {

    private boolean bold;
    /**
     * Boxed so that null, the default, leaves the paint's own colour untouched.
     */
    private Integer textColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public TextSpanStyleBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextSpanStyleBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextSpanStyleBuilder setShadow(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        return this;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Set on every draw, so false also turns off any fake bold already on the paint.
        paint.setFakeBoldText(bold);
        if (textColor != null) {
            paint.setColor(textColor);
        }
        // A radius of 0, the default, adds no shadow and keeps any shadow the paint already has.
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }
}
