package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The native view of a float animation: a dot that shows the gesture it asks for, moving up
 * for a slide or from side to side for a shake while a shake manager is set.
 */
public class AnimNativeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ValueAnimator hintAnimator = ValueAnimator.ofFloat(0, 1);

    private ShakeManager shakeManager;

    public AnimNativeView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        // The hint runs 800 ms each way, so one full swing takes 1.6 s. It repeats until
        // cancelled.
        hintAnimator.setDuration(800);
        hintAnimator.setRepeatMode(ValueAnimator.REVERSE);
        hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
        hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    /**
     * Starts the hint, or goes on with it where it was paused.
     */
    public void playHint() {
        // A paused animator has still started, so it is resumed instead of restarted. After a
        // cancel, it starts again from the beginning.
        if (!hintAnimator.isStarted()) {
            hintAnimator.start();
        } else if (hintAnimator.isPaused()) {
            hintAnimator.resume();
        }
    }

    public void pauseHint() {
        hintAnimator.pause();
    }

    public boolean isHintPlaying() {
        // False while paused, before the first start, and after the view is detached.
        return hintAnimator.isRunning() && !hintAnimator.isPaused();
    }

    /**
     * Shake is read while this view is attached to a window.
     */
    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
        // Sensor reading starts at once only when the view is attached; otherwise
        // onAttachedToWindow starts it.
        if (isAttachedToWindow()) {
            shakeManager.start();
        }
        invalidate();
    }

    public void disableShake() {
        if (shakeManager != null) {
            shakeManager.stop();
            shakeManager = null;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shakeManager != null) {
            shakeManager.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the updates that would keep invalidating a detached view. playHint starts the hint
        // again after the view is reattached.
        hintAnimator.cancel();
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float value = (float) hintAnimator.getAnimatedValue();
        // The radius is an eighth of the shorter side: 12.5 px on a 200 by 100 view.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (shakeManager != null) {
            // The dot swings a quarter of the width either side of the centre, so on a 200 px wide
            // view x runs from 50 to 150.
            x += (value - 0.5f) * getWidth() / 2;
        } else {
            // Subtracted, so the dot rises as the value grows toward 1.
            y -= (value - 0.5f) * getHeight() / 2;
        }
        canvas.drawCircle(x, y, radius, paint);
    }
}
