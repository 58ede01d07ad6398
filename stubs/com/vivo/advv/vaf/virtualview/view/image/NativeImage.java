/*
 * Stand-in for the virtual-view library, which is not part of this library: only what the float
 * animation calls, enough to build a named view tree by hand.
 */
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * An image whose source is a URL or name, shown in an ImageView.
 */
public class NativeImage extends ViewBase {

    private final String src;

    public NativeImage(VafContext vafContext, String name, String src) {
        super(vafContext, name, new ImageView(vafContext.getContext()));
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    /**
     * @param refresh whether to redraw at once
     */
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        ImageView imageView = (ImageView) getNativeView();
        imageView.setImageDrawable(drawable);
        if (refresh) {
            imageView.invalidate();
        }
    }
}
