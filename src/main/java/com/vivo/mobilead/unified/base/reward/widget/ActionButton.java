/*
 * A TextView that remembers where each touch went down. On a click, it hands its listener a click
 * record with that screen position, the view and the CLICK type.
 */
package com.vivo.mobilead.unified.base.reward.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.ClickConstants.ClickType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * A button of an ad that reports a tap with where it was touched.
 */
public class ActionButton extends TextView {

    private int touchX, touchY;

    public ActionButton(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Captured at ACTION_DOWN, before super handles the event, so the later click reports
            // where the press began. Raw values are screen coordinates truncated to int, so 120.7
            // becomes 120.
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnAWClickListener(final AdWidgetClickListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, new AdClickData().setRawX(touchX).setRawY(touchY).setClickView(view).setClickType(ClickType.CLICK));
            }
        });
    }
}
