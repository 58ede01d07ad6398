package com.vivo.mobilead.overlay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-size layer in an Activity's content view that shows an ad's web page over it.
 */
public class ExpressLayer extends FrameLayout {

    public ExpressLayer(Activity activity) {
        super(activity);
    }

    /**
     * The layer already in the Activity's content view, or null.
     */
    public static ExpressLayer find(Activity activity) {
        // Without a window there is no content view to search, and the result is null.
        ViewGroup content = activity.getWindow() == null ? null
                : (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content != null) {
            // Only direct children of the content view are searched. The first layer found is
            // returned.
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof ExpressLayer) {
                    return (ExpressLayer) content.getChildAt(i);
                }
            }
        }
        return null;
    }

    public void addWebView(View webView) {
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Visibility is set again because hide() leaves the layer GONE.
        setVisibility(VISIBLE);
    }

    public void removeWebView(View webView) {
        removeView(webView);
    }

    public boolean isShowing() {
        // All three must hold: the layer is attached, it is visible, and it holds at least one
        // view.
        return getParent() != null && getVisibility() == VISIBLE && getChildCount() > 0;
    }

    /**
     * Takes the layer out of the Activity.
     */
    public void hide() {
        // Once detached, find() no longer returns this layer.
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
