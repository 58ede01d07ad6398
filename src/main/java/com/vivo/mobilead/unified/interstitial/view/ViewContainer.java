/*
 * A RelativeLayout that records the screen position of each touch-down. When clicked, it passes
 * its listener a click record with that position, the view and the CLICK type.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.ClickConstants.ClickType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * A container of an ad that reports a tap on itself, with where it was touched.
 */
public class ViewContainer extends RelativeLayout {

    private int touchX, touchY;

    public ViewContainer(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(final AdWidgetClickListener listener) {
        // A null listener clears any click listener already set.
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, new AdClickData().setRawX(touchX).setRawY(touchY).setClickView(view).setClickType(ClickType.CLICK));
            }
        });
    }
}
