package com.vivo.mobilead.unified.base.view.floating;

import android.view.View;

/**
 * Hears the long press on a float animation and its release.
 */
public interface FloatAnimCallback {

    /**
     * Both long press calls pass the pressed view. onRelease passes no view.
     */
    void onLongPressStart(View view);

    void onLongPressEnd(View view);

    void onRelease();
}
