/*
 * Builds the shared parts of express ad views: ad mark bars, close buttons, rating, download and
 * app info rows. It also runs an optional web page overlay for light component styles.
 * prepareWebComponent creates the web view and starts a one-second countdown on timerHandler, and
 * webCallback marks the page as loaded. When the countdown reaches zero, showOverlay places the
 * web view in an ExpressLayer over the activity content, or releaseWebView drops it. Clicks in the
 * page become widget click or close events at the last touch-up position recorded by
 * dispatchTouchEvent. The dip fields are static, so all instances share the values written by the
 * latest initDimens call.
 */
package com.vivo.mobilead.unified.base.express.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.AdLayout;
import com.vivo.ad.view.GifImageView;
import com.vivo.ad.view.PrivacyPolicyDialog;
import com.vivo.ad.view.StarRatingView;
import com.vivo.mobilead.config.AdConfig;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.ClickConstants.ClickType;
import com.vivo.mobilead.overlay.ExpressLayer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.WebViewCallback;
import com.vivo.mobilead.unified.base.context.ContextProvider;
import com.vivo.mobilead.unified.base.express.light.web.AdWebView;
import com.vivo.mobilead.unified.base.express.widget.AdBarLayout;
import com.vivo.mobilead.unified.base.express.widget.AdBarLayoutAlt;
import com.vivo.mobilead.unified.base.express.widget.AdClickHandler;
import com.vivo.mobilead.unified.base.express.widget.AdComponentView;
import com.vivo.mobilead.unified.base.express.widget.CloseClickHandler;
import com.vivo.mobilead.util.ActivityUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ComponentInfoUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ExpressAdBaseView extends BaseAdView {

    /**
     * Pixel sizes scaled by the inherited scale factor; for example, dip10 holds dip2px(10 *
     * scale). Because they are static, one view's initDimens overwrites the values every other
     * instance reads.
     */
    protected static int dip3,
            dip4,
            dip5,
            dip6,
            dip8,
            dip8_67,
            dip10,
            dip12,
            dip13,
            dip37,
            dip44,
            dip50,
            dip53,
            dip60,
            dip66,
            dip71,
            dip98,
            dip100,
            dip144,
            dip212,
            dip783;

    /**
     * Button component whose info getBtnCompntInfos appends to the parent's component list;
     * nothing is appended while it yields no info object.
     */
    protected AdComponentView btnComponent;

    /**
     * Created only by prepareWebComponent when the ad enables a web page; set back to null by
     * releaseWebView, which later calls treat as already released.
     */
    private AdWebView webView;

    /**
     * True only when the ext info switch equals 1 and a non-empty page URL is present;
     * onFocusStateChanged does nothing to the timer while it is false.
     */
    private boolean hasWebPage;

    /**
     * Timeout in seconds from the ext info; multiplied by 1000 to seed the inherited countdown.
     */
    private int webTimeoutSec;

    /**
     * Set by webCallback.onPageLoaded and checked only when the countdown hits zero, so a page
     * that finishes later than that is released instead of shown.
     */
    private boolean pageLoaded;

    private PrivacyPolicyDialog privacyDialog;

    /**
     * Tab index handed to the privacy dialog: 0 for the privacy link, 1 for permissions, 2 for the
     * introduction. Each click listener sets it before calling showPrivacyDialog.
     */
    private int privacyIndex;

    /**
     * Last ACTION_UP position relative to this view, attached to the click data built when the web
     * page reports a click or close.
     */
    private int touchX, touchY;

    // Ticks once a second; when the countdown reaches zero the loaded web page is shown, otherwise it is dropped
    private Handler timerHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Zero is the only message code; ticks are dropped while the view is inactive, and
            // that return also ends the rescheduling chain.
            if (msg.what == 0) {
                if (!isActive()) {
                    return;
                }
                // Clears any other pending tick first, so that a tick queued by
                // onFocusStateChanged while one was already pending cannot make the countdown fall
                // two seconds per second.
                timerHandler.removeMessages(0);
                // Example: a 3 second timeout starts at 3000, and ticks leave 2000, 1000 and then
                // 0, where the show-or-release decision is made.
                countdown = countdown - 1000;
                if (countdown == 0) {
                    if (hasWebPage && pageLoaded) {
                        if (webView != null) {
                            // For ad type 4 the inherited player is paused before the overlay
                            // covers the screen; onClose resumes it.
                            if (AdTypeUtil.getAdType(ad) == 4) {
                                if (player != null) {
                                    pause();
                                }
                            }
                            if (ActivityUtil.isActivityAlive(context)) {
                                showOverlay((Activity) context);
                                if (overlayListener != null) {
                                    overlayListener.onOverlayChanged(true);
                                }
                            }
                        }
                    } else {
                        // Page not enabled or not yet loaded at timeout: an error is reported with
                        // code 2 and the web view is discarded.
                        ReportUtil.reportLightComponentsError(ad, requestParams != null ? requestParams.getSourceAppend() : "", 2, 1);
                        releaseWebView();
                    }
                } else if (countdown > 0) {
                    timerHandler.sendEmptyMessageDelayed(0, 1000);
                } else if (countdown < 0) {
                    timerHandler.removeMessages(0);
                }
            }
        }
    };

    /**
     * Receives events from the web page. Click and close events are posted to the view's thread,
     * and each ends by releasing the web view, so the overlay is one-shot.
     */
    private final WebViewCallback webCallback = new WebViewCallback() {
        @Override
        public void onWebClick(final int code, final AdClickData adClickData) {
            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Code 1 is forwarded as a normal click through an AdClickHandler. Any other
                    // code is forwarded as a close action with zero offsets through a
                    // CloseClickHandler. Both carry the recorded touch position.
                    if (code == 1) {
                        if (widgetClickListener != null) {
                            AdClickHandler clickHandler = new AdClickHandler(context);
                            adClickData.setClickX(touchX).setClickY(touchY)
                                    .setCloseAction(false).setClickView(clickHandler).setClickType(ClickType.CLICK);
                            widgetClickListener.onWidgetClick(clickHandler, adClickData);
                        }
                    } else {
                        if (widgetClickListener != null) {
                            CloseClickHandler clickHandler = new CloseClickHandler(context);
                            adClickData.setClickX(touchX).setClickY(touchY)
                                    .setCloseAction(true).setOffsetY(0).setOffsetX(0).setClickView(clickHandler).setClickType(ClickType.CLICK);
                            widgetClickListener.onWidgetClick(clickHandler, adClickData);
                        }
                    }
                    // Runs even when no widget listener is set, so the overlay still goes away
                    // after any click.
                    releaseWebView();
                }
            });
        }

        @Override
        public void onProgressChanged(int newProgress) {
        }

        @Override
        public void onPageLoaded() {
            pageLoaded = true;
        }

        @Override
        public void onClose() {
            // Releases the overlay, then resumes an ad type 4 player unless the global config
            // reports a paused state, undoing the pause made when the overlay was shown.
            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    releaseWebView();
                    if (AdTypeUtil.getAdType(ad) == 4) {
                        if (player != null) {
                            if (!AdConfig.getInstance().isPaused()) {
                                resume();
                            }
                        }
                    }
                }
            });
        }
    };

    public ExpressAdBaseView(Context context) {
        super(context);
    }

    public ExpressAdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDimens(AdItem adItem, AdParams adParams) {
        // Each size is a dp value times scale converted to pixels; with scale 1.5, dip8 becomes
        // dip2px(12).
        dip3 = DensityUtils.dip2px(context, 3 * scale);
        dip4 = DensityUtils.dip2px(context, 4 * scale);
        dip5 = DensityUtils.dip2px(context, 5 * scale);
        dip6 = DensityUtils.dip2px(context, 6 * scale);
        dip8 = DensityUtils.dip2px(context, 8 * scale);
        dip8_67 = DensityUtils.dip2px(context, 8.67f * scale);
        dip10 = DensityUtils.dip2px(context, 10 * scale);
        dip12 = DensityUtils.dip2px(context, 12 * scale);
        dip13 = DensityUtils.dip2px(context, 13 * scale);
        dip37 = DensityUtils.dip2px(context, 37 * scale);
        dip44 = DensityUtils.dip2px(context, 44 * scale);
        dip50 = DensityUtils.dip2px(context, 50 * scale);
        dip53 = DensityUtils.dip2px(context, 53 * scale);
        dip60 = DensityUtils.dip2px(context, 60 * scale);
        dip66 = DensityUtils.dip2px(context, 66 * scale);
        dip71 = DensityUtils.dip2px(context, 71 * scale);
        dip98 = DensityUtils.dip2px(context, 98 * scale);
        dip100 = DensityUtils.dip2px(context, 100 * scale);
        dip144 = DensityUtils.dip2px(context, 144 * scale);
        dip212 = DensityUtils.dip2px(context, 212 * scale);
        dip783 = DensityUtils.dip2px(context, 783 * scale);
    }

    @Override
    protected LinearLayout createAdMarkLayout(AdItem adItem, AdParams adParams) {
        // The same 4dp radius fills all eight entries (an x and y radius for each corner), giving
        // uniformly rounded corners.
        float radius = DensityUtils.dip2px(getContext(), 4);
        return createRoundedAdMarkLayout(adItem, adParams, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /**
     * Passes null radii, so the default createAdMarkLayout shape is used.
     */
    protected LinearLayout createAdMarkBar(AdItem adItem, AdParams adParams, boolean showCloseBtn) {
        return createAdMarkBarWithRadii(adItem, adParams, showCloseBtn, null);
    }

    protected LinearLayout createAdMarkBarWithRadii(AdItem adItem, AdParams adParams, boolean showCloseBtn, float[] radii) {
        LinearLayout markBar = new LinearLayout(getContext());
        markBar.setOrientation(LinearLayout.HORIZONTAL);
        markBar.setGravity(Gravity.CENTER_VERTICAL);
        // The mark is fixed at 15dp high, unscaled, while its width wraps its content.
        LinearLayout.LayoutParams markLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 15));
        markLlp.gravity = Gravity.CENTER;
        // Null or empty radii fall back to createAdMarkLayout; any other array goes to
        // createRoundedAdMarkLayout as given.
        if (radii != null && radii.length != 0) {
            markBar.addView(createRoundedAdMarkLayout(adItem, adParams, radii), markLlp);
        } else {
            markBar.addView(createAdMarkLayout(adItem, adParams), markLlp);
        }
        if (showCloseBtn) {
            // Close button margins are 7 and 13.67 dp scaled; it is built with the rounded-corner
            // variant of createCloseView.
            int leftMargin = DensityUtils.dip2px(getContext(), 7 * scale);
            int rightMargin = DensityUtils.dip2px(getContext(), 13.67f * scale);
            RelativeLayout closeView = createCloseView(true);
            LinearLayout.LayoutParams closeLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            closeLlp.setMargins(leftMargin, 0, rightMargin, 0);
            markBar.addView(closeView, closeLlp);
        }
        return markBar;
    }

    @Override
    protected GradientDrawable createBackground(float[] radii) {
        GradientDrawable gradientDrawable = super.createBackground(radii);
        // Keeps the parent's shape and radii but replaces the fill with a translucent black.
        gradientDrawable.setColor(Color.parseColor("#78000000"));
        return gradientDrawable;
    }

    @Override
    protected StarRatingView createRatingView(Context context) {
        // The context argument is not used; the view is built from getContext(), with 10 * scale
        // passed as the star size and white as the color.
        StarRatingView starView = new StarRatingView(getContext());
        starView.setStyle((int) (10 * scale), Color.WHITE);
        int padding = DensityUtils.dip2px(getContext(), 4 * scale);
        starView.setPadding(padding, 0, padding, 0);
        return starView;
    }

    @Override
    protected LinearLayout createDownloadInfoLayout(AdAppInfo adAppInfo) {
        // Without app info no row is built and null is returned, so callers must handle a missing
        // layout.
        if (adAppInfo == null) {
            return null;
        }
        LinearLayout downloadLayout = new LinearLayout(context);
        downloadLayout.setOrientation(LinearLayout.HORIZONTAL);
        downloadLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The rating block is added only when the ad asks for it: star icon, score, separator,
        // download count with icon, then a second separator before the size.
        if (ad.isShowRating()) {
            Bitmap bitmapStar = BitmapUtil.loadAssetBitmap(context, "vivo_module_biz_ui_rating_press.png");
            ImageView starIv = new ImageView(context);
            int wh = DensityUtils.dip2px(context, 9 * scale);
            LinearLayout.LayoutParams starIvLlp = new LinearLayout.LayoutParams(wh, wh);
            starIv.setImageBitmap(bitmapStar);
            downloadLayout.addView(starIv, starIvLlp);
            //评分
            TextView tvRatingScore = new TextView(this.getContext());
            tvRatingScore.setTextColor(Color.parseColor("#FDAB19"));
            tvRatingScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
            // Rounds to one decimal; a score of 4.26 becomes 42.6, rounds to 43 and is shown as
            // 4.3.
            float score = Math.round(adAppInfo.getScore() * 10) / 10f;
            tvRatingScore.setText(String.valueOf(score));
            LinearLayout.LayoutParams ratingScoreLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ratingScoreLlp.setMargins(DensityUtils.dip2px(getContext(), 1 * scale), 0, 0, 0);
            downloadLayout.addView(tvRatingScore, ratingScoreLlp);
            //分割线
            View lineRatings = new View(getContext());
            lineRatings.setBackgroundColor(Color.parseColor("#ECECEC"));
            LinearLayout.LayoutParams lineRatingsLlp = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), dip6);
            lineRatingsLlp.setMargins(dip6, 0, dip6, 0);
            downloadLayout.addView(lineRatings, lineRatingsLlp);
            TextView tvDownloadCount = new TextView(this.getContext());
            tvDownloadCount.setTextColor(Color.parseColor("#888888"));
            tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
            tvDownloadCount.setText(getDownloadCountText(adAppInfo));
            tvDownloadCount.setLines(1);

            Drawable icon = BitmapUtil.loadDrawable(context, "vivo_module_biz_ui_download_gray.png");
            if (icon != null) {
                // The drawable's minimum width and intrinsic height are themselves passed through
                // dip2px, so they are treated as dp values when the bounds are set.
                icon.setBounds(0, 0, DensityUtils.dip2px(getContext(), icon.getMinimumWidth()), DensityUtils.dip2px(getContext(), icon.getIntrinsicHeight()));
                tvDownloadCount.setCompoundDrawables(icon, null, null, null);
                tvDownloadCount.setCompoundDrawablePadding(dip4);
            }
            downloadLayout.addView(tvDownloadCount);

            //分割线
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#ECECEC"));
            LinearLayout.LayoutParams lineLlp = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), dip6);
            lineLlp.setMargins(dip6, 0, dip6, 0);
            downloadLayout.addView(line, lineLlp);
        }

        TextView tvSize = new TextView(context);
        tvSize.setTextColor(Color.parseColor("#888888"));
        tvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
        // The size from the app info is divided by 1024 and shown with an M suffix; the size text
        // is added whether or not ratings are shown.
        tvSize.setText(adAppInfo.getSize() / 1024 + "M");
        tvSize.setLines(1);
        downloadLayout.addView(tvSize);
        return downloadLayout;
    }

    protected LinearLayout createAppInfoLayout(AdItem adItem, boolean isCpd, String sourceAppend, int
            nameMaxLength, int versionMaxLength, int txtColor, boolean needShadow) {
        // Returns null unless both the item and its app info exist. CPD ads use AdBarLayoutAlt,
        // and all others use AdBarLayout.
        if (adItem != null && adItem.getAppInfo() != null) {
            AdLayout appInfoLayout;
            if (isCpd) {
                appInfoLayout = new AdBarLayoutAlt(context);
            } else {
                appInfoLayout = new AdBarLayout(context);
            }
            appInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            AdAppInfo appInfo = adItem.getAppInfo();
            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT,
                    LinearLayout
                            .LayoutParams.WRAP_CONTENT);
            // One LayoutParams, 0.5dp wide and 10 * scale high with 4-scaled side margins, serves
            // every thin separator line in this row.
            flp.height = DensityUtils.dip2px(context, 10 * scale);
            flp.width = DensityUtils.dip2px(context, 0.5f);

            flp.rightMargin = dip4;
            flp.leftMargin = dip4;
            int fontSize = (int) (9 * scale);
            // The developer name and version are each optional, and each is followed by a
            // separator. The privacy, permission and introduction links are always added.
            if (!TextUtils.isEmpty(appInfo.getDeveloper())) {
                TextView tvPublisher = new TextView(context);
                tvPublisher.setIncludeFontPadding(false);
                tvPublisher.setSingleLine();
                tvPublisher.setEllipsize(TextUtils.TruncateAt.END);
                tvPublisher.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                tvPublisher.setTextColor(txtColor);
                // The caller-supplied maximum widths limit the name and version; longer text is
                // cut with an ellipsis on a single line.
                tvPublisher.setMaxWidth(nameMaxLength);
                tvPublisher.setText(appInfo.getDeveloper());
                appInfoLayout.addView(tvPublisher);
                if (needShadow) {
                    tvPublisher.setShadowLayer(4, 0, 4, 0x4D000000);
                }
                View line = new View(context);
                line.setBackgroundColor(txtColor);
                appInfoLayout.addView(line, flp);
            }
            if (!TextUtils.isEmpty(appInfo.getVersionName())) {
                TextView tvVersion = new TextView(context);
                tvVersion.setIncludeFontPadding(false);
                tvVersion.setSingleLine();
                tvVersion.setEllipsize(TextUtils.TruncateAt.END);
                tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                tvVersion.setTextColor(txtColor);
                tvVersion.setMaxWidth(versionMaxLength);
                // The version is prefixed with V, so versionName 2.1 displays as V2.1.
                tvVersion.setText("V" + appInfo.getVersionName());
                appInfoLayout.addView(tvVersion);
                if (needShadow) {
                    tvVersion.setShadowLayer(4, 0, 4, 0x4D000000);
                }
                View line = new View(context);
                line.setBackgroundColor(txtColor);
                appInfoLayout.addView(line, flp);
            }
            TextView tvPrivacy = new TextView(context);
            tvPrivacy.setIncludeFontPadding(false);
            tvPrivacy.setSingleLine();
            tvPrivacy.setEllipsize(TextUtils.TruncateAt.END);
            tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            tvPrivacy.setTextColor(txtColor);
            tvPrivacy.setText("隐私");
            tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Each link reports the privacy dialog click, then opens the dialog on its own tab
            // through privacyIndex.
            tvPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacyIndex = 0;
                    ReportUtil.reportPrivacyPolicyDialogClick(adItem, sourceAppend);
                    showPrivacyDialog();
                }
            });
            appInfoLayout.addView(tvPrivacy);

            View lineOne = new View(context);
            lineOne.setBackgroundColor(txtColor);
            appInfoLayout.addView(lineOne, flp);

            TextView tvAuthority = new TextView(context);
            tvAuthority.setIncludeFontPadding(false);
            tvAuthority.setSingleLine();
            tvAuthority.setEllipsize(TextUtils.TruncateAt.END);
            tvAuthority.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            tvAuthority.setTextColor(txtColor);
            tvAuthority.setText("权限");
            tvAuthority.setPaintFlags(tvAuthority.getPaintFlags() | Paint
                    .UNDERLINE_TEXT_FLAG);
            tvAuthority.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacyIndex = 1;
                    ReportUtil.reportPrivacyPolicyDialogClick(adItem, sourceAppend);
                    showPrivacyDialog();
                }
            });
            appInfoLayout.addView(tvAuthority);

            View lineTwo = new View(context);
            lineTwo.setBackgroundColor(txtColor);
            appInfoLayout.addView(lineTwo, flp);

            TextView tvIntroduction = new TextView(context);
            tvIntroduction.setIncludeFontPadding(false);
            tvIntroduction.setSingleLine();
            tvIntroduction.setEllipsize(TextUtils.TruncateAt.END);
            tvIntroduction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            tvIntroduction.setTextColor(txtColor);
            tvIntroduction.setText("介绍");
            tvIntroduction.setPaintFlags(tvIntroduction.getPaintFlags() | Paint
                    .UNDERLINE_TEXT_FLAG);
            tvIntroduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacyIndex = 2;
                    ReportUtil.reportPrivacyPolicyDialogClick(adItem, sourceAppend);
                    showPrivacyDialog();
                }
            });

            appInfoLayout.addView(tvIntroduction);
            // The layout receives the widget click listener in its current state; a listener
            // assigned later is not picked up by this layout.
            appInfoLayout.setOnADWidgetClickListener(widgetClickListener);
            // Shadows on the three links are applied after they are added, with the same
            // parameters used for the name and version.
            if (needShadow) {
                tvIntroduction.setShadowLayer(4, 0, 4, 0x4D000000);
                tvAuthority.setShadowLayer(4, 0, 4, 0x4D000000);
                tvPrivacy.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            return appInfoLayout;
        }
        return null;
    }

    protected void loadIcon(final GifImageView ivIcon, String iconUrl) {
        // Loader callbacks are posted to this view so the image view is updated on its thread. GIF
        // data is shown with a white rounded overlay, and plain bitmaps are set directly.
        ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
            @Override
            public void onGifLoaded(final String url, final byte[] data, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (ivIcon != null) {
                            ivIcon.setGifRoundWithOverlayColor(Color.parseColor("#FFFFFF"));
                            ivIcon.setGifData(data, file);
                        }
                    }
                });
            }

            @Override
            public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (ivIcon != null) {
                            ivIcon.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void prepareWebComponent() {
        // Does nothing unless the ad exists, uses a light component style and carries ext info.
        // The timer starts only when hasWebPage is true.
        if (ad != null) {
            if (isLightComponentStyle(ad.getStyleType())) {
                AdExtInfo extInfo = ad.getExtInfo();
                if (extInfo != null) {
                    hasWebPage = (extInfo.getWebPageSwitch() == 1 && (!TextUtils.isEmpty(extInfo.getWebPageUrl())));
                    webTimeoutSec = extInfo.getWebTimeout();
                    if (hasWebPage) {
                        // The same callback is passed at creation and set again below.
                        webView = IdUtil.createWebView(context, ad, extInfo.getWebPageUrl(), requestParams != null ? requestParams.getSourceAppend() : "", webCallback);
                        webView.setDownloadListener(new DownloadListener() {
                            @Override
                            public void onDownloadStart(String url, String userAgent, String contentDisposition, String
                                    mimetype, long contentLength) {
                                // Reports a download started from the page with 0 when the web
                                // view reports it was clicked, and 1 otherwise.
                                ReportUtil.reportWebViewDownload(ad, requestParams != null ? requestParams.getSourceAppend() : "", webView.isClick()?0:1);
                            }
                        });
                        webView.setWebCallBack(webCallback);
                        // Example: a web timeout of 5 seeds 5000, and the first tick arrives one
                        // second later.
                        countdown = webTimeoutSec * 1000;
                        timerHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }
        }
    }

    @Override
    protected void onFocusStateChanged(boolean windowFocus) {
        // Applies only to Activity contexts with an enabled web page. Gaining focus with time left
        // restarts ticking, and any other change stops it while keeping the remaining countdown.
        if (context instanceof Activity) {
            if (!hasWebPage) {
                return;
            }
            if (windowFocus && countdown > 0) {
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                timerHandler.removeMessages(0);
            }
        }
    }

    protected RelativeLayout createCloseView(boolean needCorner) {
        // The corner variant uses 2dp padding, a translucent rounded background and an 11.3dp
        // icon. The plain variant uses 6dp padding, no background and an 8dp icon.
        int padding = DensityUtils.dip2px(getContext(), needCorner ? 2 : 6);
        // Replaces the inherited closeContainer each time, so the field refers to the most
        // recently created close view.
        closeContainer = new RelativeLayout(getContext());
        if (needCorner) {
            float radius = DensityUtils.dip2px(getContext(), 4);
            float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#78000000"));
            gradientDrawable.setCornerRadii(radii);
            closeContainer.setBackgroundDrawable(gradientDrawable);
        }
        closeContainer.setPadding(padding, padding, padding, padding);
        closeContainer.setContentDescription("closeContainer");
        ImageView closeImg = new ImageView(getContext());
        closeImg.setImageDrawable(BitmapUtil.loadDrawable(getContext(), (needCorner ? "vivo_module_express_close_new.png" : "vivo_module_express_close.png")));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), needCorner ? 11.3f : 8), DensityUtils.dip2px(getContext(), needCorner ? 11.3f : 8));
        closeContainer.addView(closeImg, rl);
        closeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to the inherited close listener, which must be set before the button is
                // tapped.
                closeClickListener.onClick(view);
            }
        });
        return closeContainer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the release position is recorded, before the event is dispatched, so the web
        // callback always sees the last tap's coordinates.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public JSONArray getBtnCompntInfos() {
        JSONArray infos = super.getBtnCompntInfos();
        // Starts a new array when the parent has none, so the button component can still be added.
        if (infos == null) {
            infos = new JSONArray();
        }
        JSONObject obj = ComponentInfoUtil.getComponentInfo(btnComponent);
        if (obj != null) {
            infos.put(obj);
        }
        return infos;
    }

    @Override
    public void destroy() {
        // The parent is destroyed first; the timer is then stopped and the web view released only
        // if one still exists.
        super.destroy();
        if (webView != null) {
            timerHandler.removeMessages(0);
            releaseWebView();
        }
    }

    public void releaseWebView() {
        // The null check makes repeated calls harmless. Listeners are told the overlay is gone,
        // and overlayShowing is cleared.
        if (webView != null) {
            // The overlay is looked up only for an Activity context, the only one it is shown in.
            // The web view is removed from the layer only while the layer is showing.
            ExpressLayer layer = context instanceof Activity ? ExpressLayer.find((Activity) context) : null;
            if (layer != null && layer.isShowing()) {
                layer.removeWebView(webView);
                layer.hide();
            }
            if (overlayListener != null) {
                overlayListener.onOverlayChanged(false);
            }
            // Child views are removed before destroy, and the field is cleared so later timer
            // ticks or callbacks find nothing to release.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            overlayShowing = false;
        }
    }

    public String getDisplayName(AdItem adItem) {
        if (adItem != null) {
            // For app ads the app info is read without a null check. Otherwise the program name,
            // then the source name, is used, and an empty string results when none applies.
            if (adItem.isAppAd()) {
                return adItem.getAppInfo().getName();
            } else if (adItem.getProgramInfo() != null) {
                return adItem.getProgramInfo().getName();
            } else if (adItem.getSourceInfo() != null) {
                return adItem.getSourceInfo().getName();
            }

        }
        return "";
    }

    private void showPrivacyDialog() {
        if (ad == null) {
            return;
        }
        // No dialog is built for a null ad or an invalid activity; a new dialog is created on each
        // call and opened on the tab in privacyIndex.
        if (ActivityUtil.isActivityInvalid(context)) {
            return;
        }
        privacyDialog = new PrivacyPolicyDialog(ContextProvider.getActivityContext(getContext()), ad, requestParams != null ? requestParams.getSourceAppend() : "");
        if (!privacyDialog.isShowing()) {
            // Exceptions from showing the tab are logged and not rethrown.
            try {
                privacyDialog.showTab(privacyIndex);
            } catch (Exception e) {
                VOpenLog.print(e);
            }
        }
    }

    public void showOverlay(Activity activity) {
        // Reuses an existing layer for the activity when present. Otherwise a new layer is created
        // and added full size to the content view.
        ExpressLayer layer = ExpressLayer.find(activity);
        if (ActivityUtil.isActivityAlive(activity)) {
            if (layer == null) {
                ExpressLayer newLayer = new ExpressLayer(activity);
                ViewGroup content;
                boolean added = false;
                Window window = activity.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        content = decor.findViewById(android.R.id.content);
                        if (content != null) {
                            // The layer fills android.R.id.content; the web view is attached and
                            // overlayShowing is set only once this add succeeds.
                            content.addView(newLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            newLayer.addWebView(webView);
                            overlayShowing = true;
                            added = true;
                        }
                    }
                }

                // Missing window, decor or content view is reported with error code 6, and nothing
                // is shown.
                if (!added) {
                    ReportUtil.reportLightComponentsError(ad, requestParams != null ? requestParams.getSourceAppend() : "", 6, 1);
                }
            } else {
                // A layer that is already showing is left alone and reported with code 9. A hidden
                // layer receives this web view and is reused.
                if (layer.isShowing()) {
                    ReportUtil.reportLightComponentsError(ad, requestParams != null ? requestParams.getSourceAppend() : "", 9, 1);
                } else {
                    layer.addWebView(webView);
                    overlayShowing = true;
                }
            }
        }
    }
}
