/*
 * Builds the reward popup for a rewarded ad: a starred hint line above a rounded card. The card
 * holds an action line, a close icon, the app icon and title, app info and privacy links, a
 * gradient claim button with an animated hand and ripple, an install hint and a continue-playing
 * text. The constructor builds every view once. bindAd then fills text, images, visibility and
 * click handlers from an AdItem, and the title and countdown setters can refresh text later. Taps
 * on the button, or on the card when allowed, are tagged with a click area and passed to the
 * listener set by setOnAdWidgetClickListener; the two animators run only while the window has
 * focus.
 */
package com.vivo.mobilead.unified.base.reward.dynamic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInteraction;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdTimedInteraction;
import com.vivo.ad.view.GifImageView;
import com.vivo.ad.view.PrivacyPolicyDialog;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.context.ContextProvider;
import com.vivo.mobilead.unified.base.reward.widget.ActionButton;
import com.vivo.mobilead.unified.base.reward.widget.RoundedLayout;
import com.vivo.mobilead.unified.interstitial.view.ViewContainer;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AppInfoCheckUtil;
import com.vivo.mobilead.util.AdTextUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.ComponentInfoUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.span.TextSpanStyleBuilder;

import java.io.File;

import org.json.JSONObject;

/**
 * The view itself is only the outer vertical column. All card content lives in the RoundedLayout
 * container and is placed with RelativeLayout rules, and the same container is passed to
 * parameters typed as RelativeLayout and as ViewContainer.
 */
public class DeepConvRewardView extends LinearLayout {

    /**
     * Fixed at construction because every view is placed once. Compact mode puts the icon at the
     * left with the title and info beside it, and uses a shorter card (276.33dp instead of 340dp).
     * The full layout centres the icon, the title and a single info row.
     */
    private final boolean compact;

    private RoundedLayout container;

    private ImageView closeView;
    private GifImageView iconView;
    private TextView titleView;
    private TextView appName;
    private TextView appSize;
    private TextView appVersion;
    private TextView privacyLink;
    private TextView permissionLink;
    private TextView introLink;
    private ActionButton claimButton;
    private ImageView rippleView;
    private ImageView handView;
    private TextView downloadHintView;
    private TextView continuePlayView;
    private TextView rewardHint;
    private TextView actionText;
    /**
     * Set only by a bindAd call that passes its null checks. Until then the link clicks pass null
     * to the report call, and showPrivacyDialog does nothing.
     */
    private AdItem adItem;
    private String source;

    /**
     * Created lazily in startAnimations and reused across focus changes. releaseAnimators sets
     * them back to null, so a later focus gain builds fresh ones.
     */
    private ValueAnimator handAnimator;
    private ValueAnimator rippleAnimator;

    /**
     * Read at click time inside the handlers that bindAd installs, so it may be set before or
     * after bindAd. While it is null, clicks still get their click area set but go nowhere.
     */
    private AdWidgetClickListener widgetClickListener;

    /**
     * The hint must be added before the card because the LinearLayout stacks children in add
     * order. The card then sits below the hint with a 7dp or 11dp top margin.
     */
    public DeepConvRewardView(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        //初始化title
        initRewardHint();

        //初始化弹窗
        initContent();

    }

    /**
     * Builds the name, size and version labels and the three link texts. In compact mode they go
     * into two rows under the title; otherwise they form one centred horizontal row. Must run
     * after initTitleView, because both layouts anchor to titleView's ID. Every view except
     * introLink gets a generated ID for sibling rules; introLink is last in its row and nothing
     * anchors to it.
     */
    private void initInfoViews() {
        //app名字
        appName = new TextView(getContext());
        appName.setId(IdUtil.generateViewId());
        appName.setIncludeFontPadding(false);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appName.setTextColor(0x59000000);
        appName.setSingleLine(true);
        appName.setMaxEms(5);
        appName.setEllipsize(TextUtils.TruncateAt.END);
        // Every item except the last in its row carries a thin separator as its right compound
        // drawable. createSeparatorDrawable returns a new instance on each call, so no two views
        // share a drawable.
        appName.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
        appName.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        //app大小
        appSize = new TextView(getContext());
        appSize.setId(IdUtil.generateViewId());
        appSize.setIncludeFontPadding(false);
        appSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appSize.setTextColor(0x59000000);
        appSize.setMaxLines(1);
        appSize.setGravity(Gravity.CENTER);
        appSize.setMaxEms(4);
        appSize.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        appSize.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
        appSize.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        //app版本
        appVersion = new TextView(getContext());
        appVersion.setId(IdUtil.generateViewId());
        appVersion.setIncludeFontPadding(false);
        appVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appVersion.setTextColor(0x59000000);
        appVersion.setSingleLine(true);
        appVersion.setMaxEms(4);
        appVersion.setEllipsize(TextUtils.TruncateAt.END);
        // In compact mode the version is the last item of the first row, so it gets no trailing
        // separator. In the full layout the privacy link follows it in the same row.
        if (!compact) {
            appVersion.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
            appVersion.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        }

        //隐私
        privacyLink = new TextView(getContext());
        privacyLink.setId(IdUtil.generateViewId());
        privacyLink.setIncludeFontPadding(false);
        privacyLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        privacyLink.setTextColor(0x59000000);
        privacyLink.setText("隐私");
        privacyLink.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
        privacyLink.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        // Each link reports the click and then requests its own dialog tab: 0 from this link, 1
        // from the permission link, 2 from the intro link. The report runs even when
        // showPrivacyDialog then declines to open the dialog.
        privacyLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adItem, source);
                showPrivacyDialog(0);
            }
        });

        //权限
        permissionLink = new TextView(getContext());
        permissionLink.setId(IdUtil.generateViewId());
        permissionLink.setIncludeFontPadding(false);
        permissionLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        permissionLink.setTextColor(0x59000000);
        permissionLink.setText("权限");
        permissionLink.setCompoundDrawables(null, null, createSeparatorDrawable(), null);
        permissionLink.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        permissionLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adItem, source);
                showPrivacyDialog(1);
            }
        });

        //介绍
        introLink = new TextView(getContext());
        introLink.setIncludeFontPadding(false);
        introLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        introLink.setTextColor(0x59000000);
        introLink.setText("介绍");
        introLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportPrivacyPolicyDialogClick(adItem, source);
                showPrivacyDialog(2);
            }
        });

        // In compact mode, name, size and version form a row left-aligned 4dp under the title,
        // each item 4dp right of the one before. Privacy, permission and intro form a second row
        // aligned under the name, chained the same way.
        if (compact) {
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
            nameParams.addRule(RelativeLayout.BELOW, titleView.getId());
            nameParams.topMargin = DensityUtils.dip2px(getContext(), 4);
            container.addView(appName, nameParams);
            RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sizeParams.addRule(RelativeLayout.ALIGN_TOP, appName.getId());
            sizeParams.addRule(RelativeLayout.RIGHT_OF, appName.getId());
            sizeParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            container.addView(appSize, sizeParams);
            RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            versionParams.addRule(RelativeLayout.ALIGN_TOP, appName.getId());
            versionParams.addRule(RelativeLayout.RIGHT_OF, appSize.getId());
            versionParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            container.addView(appVersion, versionParams);

            RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            privacyParams.addRule(RelativeLayout.ALIGN_LEFT, appName.getId());
            privacyParams.addRule(RelativeLayout.BELOW, appName.getId());
            privacyParams.topMargin = DensityUtils.dip2px(getContext(), 4);
            container.addView(privacyLink, privacyParams);
            RelativeLayout.LayoutParams permissionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            permissionParams.addRule(RelativeLayout.RIGHT_OF, privacyLink.getId());
            permissionParams.addRule(RelativeLayout.ALIGN_TOP, privacyLink.getId());
            permissionParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            container.addView(permissionLink, permissionParams);
            RelativeLayout.LayoutParams introParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            introParams.addRule(RelativeLayout.RIGHT_OF, permissionLink.getId());
            introParams.addRule(RelativeLayout.ALIGN_TOP, permissionLink.getId());
            introParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            container.addView(introLink, introParams);

        } else {
            // The first label is added without a margin and each later one with a 4dp left margin.
            // This keeps the row flush at the start with gaps only between items; the whole row is
            // centred 8dp below the title.
            LayoutParams infoParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoParams.leftMargin = DensityUtils.dip2px(getContext(), 4);

            LinearLayout infoContainer = new LinearLayout(getContext());
            infoContainer.setOrientation(LinearLayout.HORIZONTAL);
            infoContainer.addView(appName);
            infoContainer.addView(appSize, infoParams);
            infoContainer.addView(appVersion, infoParams);
            infoContainer.addView(privacyLink, infoParams);
            infoContainer.addView(permissionLink, infoParams);
            infoContainer.addView(introLink, infoParams);
            RelativeLayout.LayoutParams infoContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            infoContainerParams.addRule(RelativeLayout.BELOW, titleView.getId());
            infoContainerParams.topMargin = DensityUtils.dip2px(getContext(), 8);
            container.addView(infoContainer, infoContainerParams);
        }
    }

    /**
     * Bold 20dp text with the same star bitmap on both sides, sized 13.33dp square.
     * setCompoundDrawables draws at the drawable's own bounds, so the setBounds call is what makes
     * the stars visible. The text itself comes later from setTitleText.
     */
    private void initRewardHint() {
        rewardHint = new TextView(getContext());
        rewardHint.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        rewardHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        rewardHint.setIncludeFontPadding(false);
        BitmapDrawable starDrawable = new BitmapDrawable(getResources(), BitmapUtil.loadAssetBitmap(getContext(), "vivo_module_reward_deep_conv_star.png"));
        int starSize = DensityUtils.dip2px(getContext(), 13.33f);
        starDrawable.setBounds(0, 0, starSize, starSize);
        rewardHint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        rewardHint.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 3));
        rewardHint.setCompoundDrawables(starDrawable, null, starDrawable, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        rewardHint.setLayoutParams(params);
        addView(rewardHint);
    }

    /**
     * Creates the card and fills it in a required order. The title anchors to the icon, the info
     * views to the title, the claim button to the icon, and the download hint and continue text to
     * the claim button, so each init needs IDs of views made before it. Animations start last
     * because their listeners touch handView and rippleView, which initClaimButton creates.
     */
    private void initContent() {
        container = new RoundedLayout(getContext());
        container.setRadius(DensityUtils.dip2px(getContext(), 15));
        container.setBackground(createBackgroundDrawable());

        // The card is 330dp wide; its two heights pair with the bottom insets in
        // createBackgroundDrawable.
        LayoutParams borderLp = new LayoutParams(DensityUtils.dip2px(getContext(), 330), DensityUtils.dip2px(getContext(), compact ? 276.33f : 340));
        borderLp.topMargin = DensityUtils.dip2px(getContext(), compact ? 7 : 11);
        addView(container, borderLp);

        // Top line of the card, 21dp tall and centred 24dp below the card top. Its text comes from
        // setCountdownText or setCommonActionText.
        int actionTextHeight = DensityUtils.dip2px(getContext(), 21);
        actionText = new TextView(getContext());
        actionText.setId(IdUtil.generateViewId());
        actionText.setIncludeFontPadding(false);
        actionText.setTypeface(null, Typeface.BOLD);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        actionText.setTextColor(ColorUtil.parseColor("#333333"));
        actionText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams actionTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, actionTextHeight);
        actionTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionTextParams.topMargin = DensityUtils.dip2px(getContext(), 24);
        container.addView(actionText, actionTextParams);

        //关闭控件
        initCloseView();

        initIconView();
        initTitleView();
        initInfoViews();

        initClaimButton(container);

        initDownloadHint(container);

        initContinueView();

        //开启动画
        startAnimations();
    }

    /**
     * Builds each animator only if it is null, then starts both. It is called once from
     * initContent and again on each focus gain.
     */
    private void startAnimations() {
        // Over 500ms the value goes from 0 to 1 and then reverses, forever. The hand grows from
        // 100% to 110% about its top-left corner while shifting 10px right and down, then returns.
        // For example, at value 0.5 the scale is 1.05 and the shift is 5px.
        if (handAnimator == null) {
            handAnimator = ValueAnimator.ofFloat(0, 1);
            handAnimator.setDuration(500);
            handAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    handView.setPivotX(0);
                    handView.setPivotY(0);
                    handView.setScaleX(1 + 0.1f * value);
                    handView.setScaleY(1 + 0.1f * value);
                    handView.setTranslationX(10 * value);
                    handView.setTranslationY(10 * value);
                }
            });
            handAnimator.setRepeatMode(ValueAnimator.REVERSE);
            handAnimator.setRepeatCount(ValueAnimator.INFINITE);
            handAnimator.setInterpolator(new LinearInterpolator());
        }

        // Each 1000ms cycle restarts at 0: the ripple fades from opaque to invisible while scaling
        // to double size about its centre. For example, at value 0.25 alpha is 0.75 and scale is
        // 1.25. The pivot is read on each frame from the current size, so it follows the measured
        // view.
        if (rippleAnimator == null) {
            rippleAnimator = ValueAnimator.ofFloat(0, 1);
            rippleAnimator.setDuration(1000);
            rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    rippleView.setAlpha(1 - value);
                    rippleView.setPivotX(rippleView.getWidth() / 2.0f);
                    rippleView.setPivotY(rippleView.getHeight() / 2.0f);
                    rippleView.setScaleX(1 + value);
                    rippleView.setScaleY(1 + value);
                }
            });
            rippleAnimator.setRepeatMode(ValueAnimator.RESTART);
            rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rippleAnimator.setInterpolator(new LinearInterpolator());
        }

        handAnimator.start();
        rippleAnimator.start();
    }

    /**
     * Only cancels. The animators and their listeners are kept, so startAnimations reuses them and
     * they run again from value 0.
     */
    private void stopAnimations() {
        if (handAnimator != null) {
            handAnimator.cancel();
        }

        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
    }

    /**
     * Describes the claim button through ComponentInfoUtil. The button is created in the
     * constructor, so it is non-null here.
     */
    public JSONObject getBtnCompntInfo() {
        return ComponentInfoUtil.getComponentInfo(claimButton);
    }

    /**
     * Cancels both animators, detaches their listeners and nulls them so they no longer reference
     * the hand and ripple views. If the window regains focus later, onWindowFocusChanged calls
     * startAnimations, which builds new ones.
     */
    public void releaseAnimators() {
        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator.removeAllUpdateListeners();
            handAnimator = null;
        }
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator.removeAllUpdateListeners();
            rippleAnimator = null;
        }
    }

    /**
     * Ties both animations to window focus: they start when the window gains focus and are
     * cancelled when it loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }

    /**
     * Sets the base colour and replaces any countdown spans with plain text for the given type.
     * Unknown types produce an empty line.
     */
    public void setCommonActionText(int interactionType) {
        if (actionText != null) {
            actionText.setTextColor(ColorUtil.parseColor("#333333"));
            actionText.setText(getActionText(interactionType));
        }
    }

    public void setOnAdWidgetClickListener(AdWidgetClickListener listener) {
        widgetClickListener = listener;
    }

    /**
     * One listener serves both the close icon and the continue text, so both taps reach the same
     * handler. Both views exist after construction, so the null checks pass whenever this is
     * called.
     */
    public void setOnCloseClick(OnClickListener listener) {
        if (continuePlayView != null) {
            continuePlayView.setOnClickListener(listener);
        }
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    /**
     * Opens the dialog on the given tab only when an ad is bound and AppInfoCheckUtil allows its
     * app info. The dialog gets an activity context resolved by ContextProvider rather than this
     * view's own context.
     */
    private void showPrivacyDialog(int tab) {
        if (adItem != null && AppInfoCheckUtil.canShowAppInfo(adItem)) {
            new PrivacyPolicyDialog(ContextProvider.getActivityContext(getContext()), adItem, source).showTab(tab);
        }
    }

    /**
     * A 60dp icon, with 12dp passed to the GifImageView constructor, placed 68.67dp below the card
     * top. It is centred in the full layout and sits 46.67dp from the left edge in compact mode.
     */
    private void initIconView() {
        int size = DensityUtils.dip2px(getContext(), 60);
        iconView = new GifImageView(getContext(), DensityUtils.dip2px(getContext(), 12));
        iconView.setId(IdUtil.generateViewId());
        // setClickable(false) must come after setOnClickListener, because Android's
        // setOnClickListener makes a view clickable. In this order the icon stays non-clickable
        // and its taps fall through to the card.
        iconView.setOnClickListener(null);
        iconView.setClickable(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.topMargin = DensityUtils.dip2px(getContext(), 68.67f);
        if (compact) {
            params.leftMargin = DensityUtils.dip2px(getContext(), 46.67f);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        container.addView(iconView, params);
    }

    /**
     * A single line ending in an ellipsis. It is capped at 8 ems in compact mode, where it shares
     * the row with the icon, and at 11 ems when centred below the icon.
     */
    private void initTitleView() {
        titleView = new TextView(getContext());
        titleView.setId(IdUtil.generateViewId());
        titleView.setIncludeFontPadding(false);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine(true);
        titleView.setMaxEms(compact ? 8 : 11);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (compact) {
            params.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
            params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            params.leftMargin = DensityUtils.dip2px(getContext(), 8);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.BELOW, iconView.getId());
            params.topMargin = DensityUtils.dip2px(getContext(), 16);
        }
        container.addView(titleView, params);
    }

    /**
     * Centred 42dp below the claim button, leaving room for the download hint that sits 8dp below
     * the same button.
     */
    private void initContinueView() {
        continuePlayView = new TextView(getContext());
        continuePlayView.setIncludeFontPadding(false);
        continuePlayView.setText("继续播放视频");
        continuePlayView.setTextColor(0xFF666666);
        continuePlayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, claimButton.getId());
        params.topMargin = DensityUtils.dip2px(getContext(), 42);
        container.addView(continuePlayView, params);
    }

    /**
     * An 18dp close icon in the card's top-right corner, 16.33dp from both edges; bindAd shows or
     * hides it.
     */
    private void initCloseView() {
        closeView = new ImageView(getContext());
        closeView.setImageBitmap(BitmapUtil.loadAssetBitmap(getContext(), "vivo_module_reward_deep_conv_close.png"));

        int closeSize = DensityUtils.dip2px(getContext(), 18);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 16.33f);
        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 16.33f);
        container.addView(closeView, layoutParams);
    }

    /**
     * Hint line under the claim button. bindAd shows it only for app ads where
     * AdCheckUtil.needsDownloadHint holds.
     */
    private void initDownloadHint(ViewContainer parent) {
        downloadHintView = new TextView(getContext());
        downloadHintView.setIncludeFontPadding(false);
        downloadHintView.setText("（若未安装应用则跳转自动下载）");
        downloadHintView.setTextColor(0x59000000);
        downloadHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        RelativeLayout.LayoutParams downloadHintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadHintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        downloadHintParams.addRule(RelativeLayout.BELOW, claimButton.getId());
        downloadHintParams.topMargin = DensityUtils.dip2px(getContext(), 8);
        parent.addView(downloadHintView, downloadHintParams);
    }

    /**
     * The bottom layer is a vertical gradient with four evenly spaced stops, so the peach colour
     * sits only at the top and blends to near-white by one third of the height. Over it lies the
     * asset bitmap at alpha 178, which is 255*7/10 in integer math. The bottom inset leaves the
     * bitmap layer covering the top 152dp in both modes: 340-188 for the full card and
     * 276.33-124.33 for the compact one.
     */
    private LayerDrawable createBackgroundDrawable() {
        int[] colors = new int[]{0xFFFFD2AD, 0xFFFFFBF6, 0xFFFFFBF6, 0xFFFFFBF6};
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);

        BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), BitmapUtil.loadAssetBitmap(getContext(), "vivo_module_deep_conv_reward_bg.png"));
        bgDrawable.setAlpha(255 * 7 / 10);
        bgDrawable.setBounds(0, 0, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, bgDrawable});
        layerDrawable.setLayerInset(1, 0, 0, 0, DensityUtils.dip2px(getContext(), compact ? 124.33f : 188));
        return layerDrawable;
    }

    /**
     * A thin bar 0.67dp wide and 10dp tall in translucent black. Its bounds are set from its size
     * because compound drawables added with setCompoundDrawables are drawn at their own bounds.
     */
    private Drawable createSeparatorDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setSize(DensityUtils.dip2px(getContext(), 0.67f), DensityUtils.dip2px(getContext(), 10));
        drawable.setColor(0x15000000);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * The button is 240dp wide in compact mode and 206.67dp otherwise, and 46dp tall. Its corner
     * radius is half the height, so 46dp gives 23dp and a full pill shape. It sits below the icon:
     * 21.33dp in compact mode, and 80dp in the full layout, where the title and info lie in
     * between.
     */
    private void initClaimButton(RelativeLayout contentLayout) {

        int buttonWidth = DensityUtils.dip2px(getContext(), compact ? 240 : 206.67f);
        int buttonHeight = DensityUtils.dip2px(getContext(), 46);
        float cornerRadius = buttonHeight / 2.0f;

        int[] colors = new int[]{0xFFFF9950, 0xFFFF644D};
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors
        );
        gradientDrawable.setCornerRadius(cornerRadius);

        //按钮
        claimButton = new ActionButton(getContext());
        claimButton.setId(IdUtil.generateViewId());
        claimButton.setIncludeFontPadding(false);
        claimButton.setBackground(gradientDrawable);
        claimButton.setTypeface(Typeface.MONOSPACE);
        claimButton.setTextColor(0xFFFFFFFF);
        claimButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        claimButton.setGravity(Gravity.CENTER);
        claimButton.setText("我要提前拿奖励");
        claimButton.setTag(2);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.addRule(RelativeLayout.BELOW, iconView.getId());
        btnParams.topMargin = DensityUtils.dip2px(getContext(), compact ? 21.33f : 80);
        contentLayout.addView(claimButton, btnParams);

        // A 22dp ripple placed 18dp in from the button's right edge and 12dp down from its top.
        // The hand is aligned to the ripple's top-left plus 4dp, so moving the ripple moves the
        // hand too. Both are added after the button and so draw on top of it.
        int rippleSize = DensityUtils.dip2px(getContext(), 22);
        rippleView = new ImageView(getContext());
        rippleView.setId(IdUtil.generateViewId());
        rippleView.setImageBitmap(BitmapUtil.loadAssetBitmap(getContext(), "vivo_module_anim_deep_conv_ripple.png"));
        RelativeLayout.LayoutParams rippleParams = new RelativeLayout.LayoutParams(rippleSize, rippleSize);
        rippleParams.addRule(RelativeLayout.ALIGN_RIGHT, claimButton.getId());
        rippleParams.rightMargin = DensityUtils.dip2px(getContext(), 18);
        rippleParams.addRule(RelativeLayout.ALIGN_TOP, claimButton.getId());
        rippleParams.topMargin = DensityUtils.dip2px(getContext(), 12);
        contentLayout.addView(rippleView, rippleParams);

        handView = new ImageView(getContext());
        handView.setImageBitmap(BitmapUtil.loadAssetBitmap(getContext(), "vivo_module_anim_deep_conv_hand.png"));
        RelativeLayout.LayoutParams handParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 56), DensityUtils.dip2px(getContext(), 48));
        handParams.addRule(RelativeLayout.ALIGN_LEFT, rippleView.getId());
        handParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
        handParams.addRule(RelativeLayout.ALIGN_TOP, rippleView.getId());
        handParams.topMargin = DensityUtils.dip2px(getContext(), 4);
        handView.setLayoutParams(handParams);
        contentLayout.addView(handView, handParams);
    }

    /**
     * Returns without changing anything when the ad, its material or its interaction is missing,
     * or the interaction is disabled; fields then keep any earlier binding. Otherwise it records
     * the ad and source, then sets the hint, icon, title, app info, action text and click
     * handlers.
     */
    public void bindAd(AdItem adItem, String source) {
        if (adItem == null || adItem.getMaterial() == null) {
            return;
        }
        AdInteraction interaction = adItem.getInteraction();
        if (interaction == null || !interaction.isEnabled()) {
            return;
        }
        this.source = source;
        this.adItem = adItem;

        // Interaction type 6 selects the speed-up hint. isCountDown is passed as false here, so
        // the countdown wording appears only if a caller later passes true.
        boolean isSpeedUpChance = (adItem.getInteractionType() == 6);
        setTitleText(isSpeedUpChance, false);

        String iconUrl = AdTextUtil.getIconUrl(adItem);
        if (!TextUtils.isEmpty(iconUrl)) {
            // The loader may deliver either a still bitmap or GIF data, and each goes to the
            // matching GifImageView setter. An empty icon URL leaves the icon unchanged.
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String imgUrl, Bitmap bitmap) {
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onGifLoaded(String imgUrl, byte[] data, File gifFile) {
                    iconView.setGifData(data, gifFile);
                }
            });
        }
        // For interaction type 1 only, the text set in initClaimButton is replaced.
        if (adItem.getInteractionType() == 1) {
            claimButton.setText("我要拿奖励");
        }

        titleView.setText(AdTextUtil.getTitle(adItem));

        AdAppInfo appInfo = adItem.getAppInfo();

        // The app details and the three links appear only for an app ad with app info that
        // AppInfoCheckUtil allows. Otherwise all six are hidden together, which also keeps the
        // links from being tapped.
        if (adItem.isAppAd() && appInfo != null && AppInfoCheckUtil.canShowAppInfo(adItem)) {
            appName.setText(appInfo.getName());
            // Integer division truncates: a size of 20480 shows "20MB", 1536 shows "1MB", and
            // anything below 1024 shows "0MB".
            appSize.setText((appInfo.getSize() / 1024) + "MB");
            appVersion.setText("V" + appInfo.getVersionName());
            appName.setVisibility(VISIBLE);
            appSize.setVisibility(VISIBLE);
            appVersion.setVisibility(VISIBLE);

            privacyLink.setVisibility(VISIBLE);
            permissionLink.setVisibility(VISIBLE);
            introLink.setVisibility(VISIBLE);
        } else {
            appName.setVisibility(GONE);
            appSize.setVisibility(GONE);
            appVersion.setVisibility(GONE);

            privacyLink.setVisibility(GONE);
            permissionLink.setVisibility(GONE);
            introLink.setVisibility(GONE);
        }

        // Hidden again on each bind unless the ad is an app ad that AdCheckUtil.needsDownloadHint
        // accepts.
        downloadHintView.setVisibility(adItem.isAppAd() && AdCheckUtil.needsDownloadHint(adItem) ? VISIBLE : GONE);

        //设置按钮文案
        if (interaction instanceof AdTimedInteraction) {
            // A timed interaction shows its countdown in the top line. Other interactions get the
            // fixed text for their type from getActionText.
            setCountdownText(((AdTimedInteraction) interaction).getCountdownSeconds(), false);
        } else {
            setCommonActionText(adItem.getInteractionType());
        }

        closeView.setVisibility(interaction.isCloseVisible() ? VISIBLE : GONE);

        // Button taps are marked with click area 1002 and card taps with 1001 before forwarding,
        // so the shared listener can tell them apart. Null click data is forwarded as it is.
        claimButton.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdClickData clickData) {
                if (clickData != null) {
                    clickData.setClickArea(1002);
                }
                if (widgetClickListener != null) {
                    widgetClickListener.onClick(v, clickData);
                }
            }
        });

        // The card listener is installed only when the interaction allows background clicks.
        if (interaction.isBackgroundClickable()) {
            container.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onClick(View v, AdClickData clickData) {
                    if (clickData != null) {
                        clickData.setClickArea(1001);
                    }
                    if (widgetClickListener != null) {
                        widgetClickListener.onClick(v, clickData);
                    }
                }
            });
        }
    }

    /**
     * Chooses the hint text, with speed-up taking precedence over countdown. It then applies one
     * span from TextSpanStyleBuilder over the whole string: bold, the cream colour, and a shadow
     * built from shadowSize and the half-transparent black.
     */
    public void setTitleText(boolean isSpeedUpChance, boolean isCountDown) {
        if (rewardHint != null) {
            int textColor = ColorUtil.parseColor("#FFFDEB");
            int shadowColor = ColorUtil.parseColor("#80000000");
            int shadowSize = DensityUtils.dip2px(getContext(), 1.33f);
            SpannableString spannableString;
            if (isSpeedUpChance) {
                spannableString = new SpannableString("恭喜获得加速机会");
            } else if (isCountDown) {
                spannableString = new SpannableString("继续完成任务可免看广告");
            } else {
                spannableString = new SpannableString("恭喜获得免看广告机会");
            }
            spannableString.setSpan(new TextSpanStyleBuilder().setBold(true).setTextColor(textColor).setShadow(5, 0, shadowSize, shadowColor),
                    0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rewardHint.setText(spannableString);
        }
    }

    /**
     * Builds the prefix, the seconds and the fixed suffix, then colours and bolds only the number
     * and the one character after it. With 5 and centerDesc false, the prefix length is 1, so
     * start is 1 and end is 1+1+1 = 3, covering "5秒". With 15 and centerDesc true, start is 3 and
     * end is 3+2+1 = 6, covering "15秒". A negative count puts its minus sign inside the span,
     * since seconds is taken as text.
     */
    public void setCountdownText(int countdownSecond, boolean centerDesc) {
        if (actionText != null) {
            String seconds = String.valueOf(countdownSecond);
            String prefix = centerDesc ? "继续看" : "看";
            String fullText = prefix + seconds + "秒直接领奖";
            int start = prefix.length();
            int end = start + seconds.length() + 1 /* + "秒" */;
            SpannableString spannableString = new SpannableString(fullText);
            spannableString.setSpan(
                    new ForegroundColorSpan(ColorUtil.parseColor("#FF684D")),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionText.setText(spannableString);
        }
    }

    /**
     * Maps interaction types in groups: 1 and 2 share one text, 3 and 4 share another, and 5 has
     * its own. Any other type, including 6, returns the empty string and leaves the action line
     * blank.
     */
    private String getActionText(int interactionType) {
        String actionText = "";
        switch (interactionType) {
            case 1:
            case 2:
                actionText = "点击按钮，直接领奖";
                break;
            case 3:
            case 4:
                actionText = "点击并下载，直接领奖";
                break;
            case 5:
                actionText = "点击并安装，直接领奖";
                break;
        }
        return actionText;
    }
}
