package com.vivo.mobilead.unified.base.widget.anim;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AnimInfo;
import com.vivo.ad.view.AnimNativeView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * The virtual view of a float animation; its native view plays the gesture hint.
 */
public class AnimView extends ViewBase {

    private AdItem adItem;

    private AnimInfo animInfo;

    private ViewBase slideView;

    public AnimView(VafContext vafContext, String name) {
        super(vafContext, name, new AnimNativeView(vafContext.getContext()));
    }

    /**
     * Binds the ad and its animation and starts the hint.
     */
    public void bind(AdItem adItem, ViewBase slideView, AnimInfo animInfo) {
        this.adItem = adItem;
        this.slideView = slideView;
        this.animInfo = animInfo;
        // The hint starts as soon as the ad is bound.
        resume();
    }

    /**
     * The cast holds because the constructor always creates an AnimNativeView.
     */
    public void pause() {
        ((AnimNativeView) getNativeView()).pauseHint();
    }

    public void resume() {
        ((AnimNativeView) getNativeView()).playHint();
    }
}
