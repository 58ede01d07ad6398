package com.vivo.mobilead.unified.base.view.slide;

import android.view.View;

import com.vivo.mobilead.model.AdClickData;

/**
 * Hears a slide or shake that a float animation accepted.
 */
public interface SlideListener {

    /**
     * Receives the view and the report of the accepted slide or shake.
     */
    void onSlide(View view, AdClickData clickData);
}
