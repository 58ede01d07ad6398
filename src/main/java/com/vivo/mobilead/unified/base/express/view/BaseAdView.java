package com.vivo.mobilead.unified.base.express.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.AdLayout;
import com.vivo.ad.view.StarRatingView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;

import org.json.JSONArray;

/**
 * The base of the ad views: holds the bound ad, its request parameters, the listeners of the host
 * and the player of a video ad, and hands window focus on to onFocusStateChanged.
 */
public abstract class BaseAdView extends FrameLayout {

    /** Style type of the templates that can show a light component, such as a web page. */
    public static final int STYLE_LIGHT_COMPONENT = 7;

    protected Context context;

    /**
     * Starts at 1, meaning no scaling, until a subclass sets it.
     */
    protected float scale = 1f;

    protected AdItem ad;

    protected AdParams requestParams;

    protected MediaPlayerControl player;

    /** Time left before the web page shows, in milliseconds. */
    protected int countdown;

    protected OverlayListener overlayListener;

    protected AdLayout.OnADWidgetClickListener widgetClickListener;

    protected View.OnClickListener closeClickListener;

    protected RelativeLayout closeContainer;

    protected boolean overlayShowing;

    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void bind(AdItem adItem, AdParams adParams) {
        this.ad = adItem;
        this.requestParams = adParams;
        // Runs after ad and requestParams are stored, so initDimens can read them.
        initDimens(adItem, adParams);
    }

    public void setOverlayListener(OverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    public void setWidgetClickListener(AdLayout.OnADWidgetClickListener widgetClickListener) {
        this.widgetClickListener = widgetClickListener;
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    protected abstract void initDimens(AdItem adItem, AdParams adParams);

    protected abstract LinearLayout createAdMarkLayout(AdItem adItem, AdParams adParams);

    protected abstract StarRatingView createRatingView(Context context);

    protected abstract LinearLayout createDownloadInfoLayout(AdAppInfo adAppInfo);

    public abstract void prepareWebComponent();

    protected abstract void onFocusStateChanged(boolean windowFocus);

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Super runs first, so the view's own focus handling is done before the subclass reacts.
        super.onWindowFocusChanged(hasWindowFocus);
        onFocusStateChanged(hasWindowFocus);
    }

    /**
     * Active while attached to a window and not destroyed.
     */
    protected boolean isActive() {
        // After destroy() this stays false, even while the view is still attached.
        return !destroyed && isAttachedToWindow();
    }

    protected void pause() {
        // A view without a player ignores pause and resume.
        if (player != null) {
            player.pause();
        }
    }

    protected void resume() {
        if (player != null) {
            player.start();
        }
    }

    protected boolean isLightComponentStyle(int styleType) {
        return styleType == STYLE_LIGHT_COMPONENT;
    }

    /**
     * The ad mark ("广告") on a background with the given corner radii.
     */
    protected LinearLayout createRoundedAdMarkLayout(AdItem adItem, AdParams adParams, float[] radii) {
        LinearLayout markLayout = new LinearLayout(getContext());
        markLayout.setGravity(Gravity.CENTER);
        // setCornerRadii takes eight values: an x and a y radius for each corner in turn.
        markLayout.setBackground(createBackground(radii));
        int padding = DensityUtils.dip2px(getContext(), 4);
        markLayout.setPadding(padding, 0, padding, 0);
        TextView markView = new TextView(getContext());
        markView.setText("广告");
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        markLayout.addView(markView);
        return markLayout;
    }

    protected GradientDrawable createBackground(float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        // Black at alpha 0x33, which is about 20% opaque.
        drawable.setColor(Color.parseColor("#33000000"));
        return drawable;
    }

    /**
     * The download count as shown to users: "1234次下载", or from ten thousand on "1.2万次下载".
     */
    protected String getDownloadCountText(AdAppInfo adAppInfo) {
        long count = adAppInfo.getDownloadCount();
        // Below ten thousand the exact count is shown.
        if (count < 10000) {
            return count + "次下载";
        }
        // Rounds to one decimal place in units of ten thousand. For 12345: 12345 / 1000.0 =
        // 12.345, which rounds to 12, and 12 / 10 gives "1.2万次下载". A count of 10000 gives
        // "1.0万次下载".
        return Math.round(count / 1000.0) / 10.0 + "万次下载";
    }

    /**
     * Info of the view's buttons for reports; none here.
     */
    public JSONArray getBtnCompntInfos() {
        // Subclasses with buttons may override this. Callers must handle null.
        return null;
    }

    public void destroy() {
        // Set first, so isActive is already false while the views are being removed.
        destroyed = true;
        removeAllViews();
    }

    public interface OverlayListener {

        void onOverlayChanged(boolean showing);
    }
}
