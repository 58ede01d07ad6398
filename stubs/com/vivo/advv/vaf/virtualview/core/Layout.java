/*
 * Stand-in for the virtual-view library, which is not part of this library: only what the float
 * animation calls, enough to build a named view tree by hand.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual view holding child views, its native view a FrameLayout holding theirs.
 */
public class Layout extends ViewBase {

    private final List<ViewBase> children = new ArrayList<ViewBase>();

    public Layout(VafContext vafContext, String name) {
        super(vafContext, name, new FrameLayout(vafContext.getContext()));
    }

    public void addView(ViewBase child) {
        children.add(child);
        ((FrameLayout) getNativeView()).addView(child.getNativeView());
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = children.get(i).findViewBaseByName(name);
        }
        return found;
    }

    /**
     * Width and height of a view in its layout, in pixels, or -1 to match the parent and -2 to
     * wrap the content.
     */
    public static class Params {
        public int mLayoutWidth = -2;
        public int mLayoutHeight = -2;
    }
}
