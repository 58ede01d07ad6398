package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AnimInfo;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.unified.base.view.slide.SlideListener;

/**
 * Reports a shake of the float animation to its SlideListener, unless paused.
 */
public class ShakeListener {

    private final AnimInfo animInfo;

    private final View target;

    private final SlideListener slideListener;

    /**
     * Starts as the constructor's argument says; setPaused switches it at any time.
     */
    private boolean paused;

    /**
     * @param reportView the view reported with a shake; the animation's view when null
     */
    public ShakeListener(Context context, AnimInfo animInfo, ShakeManager shakeManager, AnimNativeView target,
                         SlideListener slideListener, View reportView, boolean paused) {
        this.animInfo = animInfo;
        // This is the view reported with a shake. The animation view is used only when reportView
        // is null.
        this.target = reportView != null ? reportView : target;
        this.slideListener = slideListener;
        this.paused = paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void onShake(ShakeManager shakeManager) {
        // A shake while paused is dropped, not kept for later.
        if (paused || slideListener == null) {
            return;
        }
        slideListener.onSlide(target, new AdClickData().setAnimInfo(animInfo).setSceneType(1).setView(target));
    }
}
