/*
 * Stand-in for the virtual-view library, which is not part of this library: only what the float
 * animation calls, enough to build a named view tree by hand.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A named virtual view backed by a native Android view. Visibility is 0 invisible, 1 visible
 * and 2 gone; the background is a colour.
 */
public class ViewBase {

    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    protected final VafContext vafContext;

    private final View nativeView;

    private final String name;

    private final Layout.Params comLayoutParams = new Layout.Params();

    private int background;

    private int clickArea;

    public ViewBase(VafContext vafContext, String name) {
        this(vafContext, name, new View(vafContext.getContext()));
    }

    protected ViewBase(VafContext vafContext, String name, View nativeView) {
        this.vafContext = vafContext;
        this.name = name;
        this.nativeView = nativeView;
    }

    public View getNativeView() {
        return nativeView;
    }

    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(this.name) ? this : null;
    }

    public void setVisibility(int visibility) {
        nativeView.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int color) {
        background = color;
        nativeView.setBackgroundColor(color);
    }

    public Layout.Params getComLayoutParams() {
        return comLayoutParams;
    }

    public int getClickArea() {
        return clickArea;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }
}
