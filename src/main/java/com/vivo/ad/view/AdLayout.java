/*
 * Records where the latest press landed in dispatchTouchEvent. When a widget listener is set, each
 * click hands that position to the listener inside an AdClickData of type CLICK.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.ClickConstants.ClickType;

/**
 * A row of an ad that reports a tap on itself, with where it was touched.
 */
public class AdLayout extends LinearLayout {

    /**
     * Kept from the last ACTION_DOWN, so a click reports where the press began rather than where
     * it was released. The values are view-relative and screen coordinates, truncated to int.
     */
    private int touchX, touchY, touchRawX, touchRawY;

    public AdLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(final OnADWidgetClickListener listener) {
        if (listener == null) {
            // A null listener also clears the click listener, so taps stop being reported.
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWidgetClick(view, new AdClickData().setClickX(touchX).setClickY(touchY)
                        .setRawX(touchRawX).setRawY(touchRawY).setClickView(view).setClickType(ClickType.CLICK));
            }
        });
    }

    public interface OnADWidgetClickListener {

        void onWidgetClick(View view, AdClickData clickData);
    }
}
