/*
 * A ViewContainer whose outline is a rounded rectangle the size of the view, clipped only while
 * the radius is above zero.
 */
package com.vivo.mobilead.unified.base.reward.widget;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.vivo.mobilead.unified.interstitial.view.ViewContainer;

/**
 * A container clipped to round corners.
 */
public class RoundedLayout extends ViewContainer {

    private float radius;

    public RoundedLayout(Context context) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // A zero or negative radius turns clipping off; invalidateOutline makes the provider run
        // again with the new radius.
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
}
