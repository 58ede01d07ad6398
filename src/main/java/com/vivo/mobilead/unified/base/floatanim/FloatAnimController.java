/*
 * Runs a floating animated ad widget that is built from a virtual-view tree. bindFloatView finds
 * the animation, close and slide children by name, and bindAd then either wires them up through
 * setupAnim or drops to a hidden float state. setupAnim may build a SlideController, scales the
 * view infos and puts a touch listener on the float view's native view. That listener turns
 * gestures into slide, click and long-press callbacks, and setupAnim also sets up shake sensing
 * when it is enabled. The state field gates updateVisibility, and the paused flag is shared by the
 * touch listener and the shake listener. bindFloatView has to run before bindAd, because setupAnim
 * uses the views it bound.
 */
package com.vivo.mobilead.unified.base.floatanim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.AnimInfo;
import com.vivo.ad.model.BaseAnimInfo;
import com.vivo.ad.model.InteractionConfig;
import com.vivo.ad.model.ViewInfo;
import com.vivo.ad.view.AnimNativeView;
import com.vivo.ad.view.ShakeListener;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.mobilead.config.ConfigManager;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.ClickConstants.ClickType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.floating.FloatAnimCallback;
import com.vivo.mobilead.unified.base.view.slide.SlideListener;
import com.vivo.mobilead.unified.base.widget.SlideController;
import com.vivo.mobilead.unified.base.widget.anim.AnimView;
import com.vivo.mobilead.unified.base.widget.util.VafSizeUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.NumberUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.util.concurrent.atomic.AtomicInteger;

public class FloatAnimController {
    private static final String TAG = "FloatAnimController";
    private AdItem adData;
    private AnimInfo adInfo;
    protected View animNativeView;
    private AnimView animView;
    /**
     * Starts at STATE_NORMAL. A successful setupAnim sets STATE_PLAY, and a disabled info or a
     * failed setup sets STATE_FLOAT. Only STATE_PLAY lets updateVisibility(true) show the views.
     */
    private int state = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PLAY = 1;
    private static final int STATE_FLOAT = 2;
    private VafContext vafContext;
    private Context context;
    /**
     * Created lazily with the handler. A down raises it from 0 to 1, and the matching up or cancel
     * brings it back to 0, which ends the long press.
     */
    private AtomicInteger pressCount;
    /**
     * Set only when the delayed long-press message fires, and cleared on each fresh down. It lets
     * an up count as a click even when plain clicks are disabled.
     */
    private boolean longPressed;
    private Handler handler;
    private ViewBase floatView;
    private ViewBase slideView;
    private ViewBase closeView;
    /**
     * Read on every touch event by the listener built in setupAnim, and copied into the shake
     * listener at construction and again through setPaused.
     */
    private boolean paused;
    private ShakeManager shakeManager;
    private ShakeListener shakeListener;
    protected AdWidgetClickListener clickListener;
    /**
     * Minimum straight-line finger travel, in raw screen units, before an up is handled as a slide
     * and not as a tap.
     */
    private double slideThreshold;
    private SlideController slideController;

    private SlideListener slideListener;

    private FloatAnimCallback callback;

    /**
     * Only stores its collaborators, and slotId is not kept. Nothing is bound or shown until
     * bindFloatView and bindAd run.
     */
    public FloatAnimController(VafContext vafContext, final Context context, final AdItem adData,
        int slotId, final AdWidgetClickListener clickListener, final AnimInfo adInfo,
        SlideListener slideListener) {
        this.vafContext = vafContext;
        this.context = context;
        this.adData = adData;
        this.clickListener = clickListener;
        this.slideListener = slideListener;
        this.adInfo = adInfo;
    }

    /**
     * With a float view bound, this calls updateVisibility(false), which hides the views, pauses
     * the animation and stops shake. Without a float view it does nothing.
     */
    public void show() {
        if (floatView == null) {
            return;
        }
        updateVisibility(false);
    }

    /**
     * Builds the main-looper handler and the press counter at most once. Message 0 is the
     * long-press start, posted 200 ms after a down; any other message is the long-press end. Both
     * are ignored while no callback is set, so longPressed then never becomes true.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }
        pressCount = new AtomicInteger();
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (callback != null) {
                    if (msg.what == 0) {
                        longPressed = true;
                        callback.onLongPressStart(animNativeView);
                    } else {
                        callback.onLongPressEnd(animNativeView);
                    }
                }
            }
        };
    }

    /**
     * true resumes the animation and shake and makes the views visible, and only in STATE_PLAY.
     * false always pauses the animation, makes the views invisible and stops shake, whatever the
     * state.
     */
    public void updateVisibility(boolean visible) {
        if (visible) {
            // Keeps the views hidden before bindAd has run and after a fallback to STATE_FLOAT.
            if (state != STATE_PLAY) {
                return;
            }

            if (animView != null) {
                animView.setVisibility(ViewBase.VISIBLE);
            }
            resumeAnim();

            if (slideView != null) {
                slideView.setVisibility(ViewBase.VISIBLE);
            }

            if (floatView != null) {
                floatView.setVisibility(ViewBase.VISIBLE);
            }

            if (shakeManager != null) {
                shakeManager.start();
            }
        } else {
            if (animView != null) {
                animView.setVisibility(ViewBase.INVISIBLE);
            }
            pauseAnim();
            if (slideView != null) {
                slideView.setVisibility(ViewBase.INVISIBLE);
            }

            if (floatView != null) {
                floatView.setVisibility(ViewBase.INVISIBLE);
            }

            if (shakeManager != null) {
                shakeManager.stop();
            }
        }

    }

    /**
     * Current slide ratio reported by the slide controller.
     */
    public double getFloatSlideRatio() {
        // Returns 0 until setupAnim has built a slide controller. It measures progress against the
        // info given to the constructor, while getSlideRatio uses real progress for a
        // caller-supplied info.
        if (slideController != null && adInfo != null && context != null) {
            return slideController.getSlideProgress(adInfo);
        }
        return 0f;
    }

    public ViewBase getFloatView() {
        return floatView;
    }

    /**
     * Each shake getter returns the shake manager's current reading, or 0 when shake is disabled
     * or setup has not created a manager.
     */
    public double getShakeX() {
        if (shakeManager != null) {
            return shakeManager.getX();
        }
        return 0D;
    }

    public double getShakeY() {
        if (shakeManager != null) {
            return shakeManager.getY();
        }
        return 0D;
    }

    public double getShakeZ() {
        if (shakeManager != null) {
            return shakeManager.getZ();
        }
        return 0D;
    }

    /**
     * Notifies the callback first and then hides the views through show(). No field is cleared, so
     * updateVisibility(true) can show the views again while the state is still STATE_PLAY.
     */
    public void release() {
        if (callback != null) {
            callback.onRelease();
        }
        show();
    }

    /**
     * animView and animNativeView are replaced only when the "floatAnim" child is an AnimView.
     * closeView and slideView are always overwritten, and become null when their child is missing.
     */
    public void bindFloatView(ViewBase floatView) {
        if (floatView == null) {
            return;
        }
        this.floatView = floatView;
        ViewBase animView = floatView.findViewBaseByName("floatAnim");
        if (animView instanceof AnimView) {
            this.animView = (AnimView) animView;
            animNativeView = animView.getNativeView();
        }

        closeView = floatView.findViewBaseByName("floatClose");
        if (closeView != null) {
            if (closeView instanceof NativeImage) {
                NativeImage nativeImage = (NativeImage) closeView;
                // A close image with no source gets the bundled close drawable before it is gone.
                if (TextUtils.isEmpty(nativeImage.getSrc())) {
                    nativeImage.setImageDrawable(BitmapUtil.loadDrawable(context, "vivo_module_biz_ui_reward_ending_close.png"), true);
                }
            }
            // The close button always starts gone, and only setCloseVisibility can show it later.
            closeView.setVisibility(ViewBase.GONE);
        }

        slideView = floatView.findViewBaseByName("floatAnimSlide");
        if (slideView != null) {
            slideView.setBackground(0);
        }
    }

    /**
     * The info must be non-null and enabled, and ConfigManager must allow its anim id; otherwise
     * the controller goes straight to STATE_FLOAT with hidden views. setupAnim receives this
     * adInfo but the adData given to the constructor.
     */
    public void bindAd(final float startX, final AnimInfo adInfo) {
        if (adInfo != null && adInfo.isEnabled() && ConfigManager.getInstance().isAnimEnabled(adInfo.getAnimId())) {
            setupAnim(adInfo, adData, startX, animView, slideView);
        } else {
            state = STATE_FLOAT;
            hideViews();
        }
    }

    /**
     * Float state makes the views invisible and keeps the animation paused and shake stopped.
     */
    private void hideViews() {
        if (floatView != null) {
            floatView.setVisibility(ViewBase.INVISIBLE);
        }
        if (animView != null) {
            animView.setVisibility(ViewBase.INVISIBLE);
            animView.pause();
        }
        if (slideView != null) {
            slideView.setVisibility(ViewBase.INVISIBLE);
        }
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    public double getShakeAngle() {
        return shakeManager != null ? shakeManager.getAngle() : 0D;
    }

    /**
     * Without a callback, long-press messages are dropped and release notifies no one.
     */
    public void setCallback(FloatAnimCallback callback) {
        this.callback = callback;
    }

    /**
     * Every step runs inside one try block. Any exception leaves STATE_FLOAT with hidden views,
     * and STATE_PLAY is set only after the last step succeeds, so a half-configured widget is
     * never shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupAnim(final AnimInfo adInfo, AdItem adData, final float startX, AnimView animView,
        ViewBase slideView) {
        try {
            // If no "floatAnim" AnimView was bound, animView is null, this call throws, and the
            // fallback path is taken.
            animView.bind(adData, slideView, adInfo);
            final View slideTarget = floatView.getNativeView();
            final InteractionConfig interaction = adInfo.getInteraction();
            ViewInfo floatInfo = adInfo.getFloatViewInfo();

            if (floatInfo != null) {
                ViewInfo slideInfo = adInfo.getSlideViewInfo();
                boolean isButtonSlide = false;
                if (adInfo.hasSlideView() && adInfo.isSlideViewVisible()) {
                    if (slideInfo != null) {
                        isButtonSlide = true;
                    }
                }
                if (adInfo.isSlideEnabled()) {
                    isButtonSlide = true;
                }
                // A slide controller is built only when a float view info exists and either a
                // visible slide view with info is present or slide is enabled. Otherwise the slide
                // view is gone and progress getters return 0.
                if (isButtonSlide) {
                    SlideController sc = new SlideController(floatView, floatView.getNativeView());
                    sc.setAnimInfo(adInfo);
                    sc.setInteractType(adInfo.getInteractType());
                    if (interaction != null) {
                        sc.setSlideDistance(interaction.getSlideDistance());
                        sc.setSlideDirection(interaction.getSlideDirection());
                    }
                    sc.setSlideListener(slideListener);
                    sc.setVafContext(vafContext);
                    // The startX passed to bindAd reaches only the slide controller.
                    sc.setStartX(startX);
                    slideController = sc;
                } else {
                    if (this.slideView != null) {
                        this.slideView.setVisibility(ViewBase.GONE);
                    }
                }
            }
            // Example: a 10-unit swipe with slide enabled takes the slide path for interact type 9
            // (10 > 5), but is treated as a tap for any other type (10 ≤ 24).
            if (adInfo.getInteractType() == 9) {
                slideThreshold = 5;
            } else {
                slideThreshold = 24.0;
            }
            final ViewInfo slideViewInfo = adInfo.getSlideViewInfo();
            final ViewInfo floatViewInfo = adInfo.getFloatViewInfo();
            // The module scale goes to the slide info and to the interaction config, and separate
            // x and y scales go to the float info.
            float moduleScale = DensityUtils.getModules(context);
            float xScale = DensityUtils.getFloatViewXModules(context);
            float yScale = DensityUtils.getFloatViewYModules(context);
            // slideViewInfo and floatViewInfo are dereferenced without a check. A null value
            // throws here and is handled by the catch below, which switches to STATE_FLOAT and
            // hides the views.
            slideViewInfo.setScale(moduleScale);
            floatViewInfo.setXScale(xScale);
            floatViewInfo.setYScale(yScale);
            if (interaction != null) {
                interaction.setScale(moduleScale);
            }
            // The listener sits on the float view's native view, not on the animation view, so the
            // whole float area receives the gestures.
            slideTarget.setOnTouchListener(new View.OnTouchListener() {

                // downX and downY are raw screen coordinates used for the slide distance;
                // downLocalY is view-relative and used only by the tap-only check.
                public float downX;
                public float downY;
                private float downLocalY;

                public boolean handleTouch(View v, MotionEvent event) {
                    // While paused the touch is left unconsumed (false), so no slide, click or
                    // long-press tracking starts until setPaused(false). An up or cancel still ends
                    // a long press that began before the pause.
                    if (paused) {
                        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                            && pressCount != null && pressCount.get() > 0 && pressCount.decrementAndGet() == 0) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(1);
                        }
                        return false;
                    }

                    if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        downLocalY = event.getY();
                        if (adInfo.isLongPressEnabled()) {
                            initHandler();
                            // A long-press start is scheduled only while the count is 0, so a
                            // second down before the count returns to 0 does not post another 200
                            // ms message.
                            if (pressCount.get() == 0) {
                                longPressed = false;
                                pressCount.incrementAndGet();
                                handler.sendEmptyMessageDelayed(0, 200);
                            }
                        }

                        if (slideController != null) {
                            // Clears the previous gesture's samples so that the down point becomes
                            // the first point of the new path.
                            slideController.reset();
                            slideController.addPoint(new Pair<Float, Float>(downX, downY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        final float curX = event.getRawX();
                        final float curY = event.getRawY();

                        if (slideController != null) {
                            slideController.addPoint(new Pair<Float, Float>(curX, curY));
                        }

                        if (adInfo.isLongPressEnabled()) {
                            // An up within 200 ms removes the pending start message, so
                            // onLongPressStart never fires and longPressed stays false.
                            // onLongPressEnd is still sent in that case.
                            if (pressCount.decrementAndGet() == 0) {
                                handler.removeMessages(0);
                                handler.sendEmptyMessage(1);
                            }
                        }

                        // Straight-line distance between down and up. Example: a down at (100,100)
                        // and an up at (103,104) give sqrt(9+16) = 5, which is not above 5, so
                        // even type 9 takes the tap branch.
                        double distance = Math.sqrt(Math.pow(curX - downX, 2) + Math
                            .pow(curY - downY, 2));

                        // Once slide is enabled and the move is long enough, the up never falls
                        // back to a click. If no controller exists or the threshold is not
                        // reached, the event is consumed with nothing reported.
                        if (adInfo.isSlideEnabled()
                            && distance > slideThreshold) {
                            if (slideController != null) {
                                double curProgress = slideController
                                    .getSlideProgress(adInfo);
                                if (slideController.reachesThreshold(curProgress)) {
                                    int templateID = -1;
                                    // For types that need a second check, the info moves to its
                                    // next stage and the real progress must pass too; if it does
                                    // not, the up is consumed silently. A slide that passes this
                                    // check is reported with template id 1, and any other slide
                                    // with -1.
                                    if (adInfo.needsSecondCheck(adInfo.getInteractType())) {
                                        templateID = 1;
                                        adInfo.nextStage();
                                        double realProgress = slideController
                                            .getRealProgress(adInfo);
                                        if (!slideController.reachesRealThreshold(realProgress)) {
                                            return true;
                                        }
                                    }
                                    if (slideListener != null) {
                                        AdClickData data = new AdClickData().setTemplateId(templateID)
                                            .setProgress(curProgress).setRawX(
                                                (int) event.getRawX())
                                            .setRawY((int) event.getRawY())
                                            .setX((int) event.getX()).setY((int) event.getY())
                                            .setAnimInfo(adInfo)
                                            .setSceneType(1).setClickArea(
                                                floatView != null
                                                    ? "" + floatView.getClickArea()
                                                    : "").setView(v);

                                        slideListener.onSlide(v, data);
                                    }
                                    return true;
                                }
                            }

                        } else {
                            // Reports a click when clicks are enabled, or when long press is
                            // enabled and the 200 ms start already fired during this press.
                            if (adInfo.isClickEnabled() || (adInfo.isLongPressEnabled() && longPressed)) {
                                reportClick(event, v, adInfo);
                            } else if (adInfo.getClickMode() == 1
                                && adInfo.isTapOnly()) {
                                // Only a touch without vertical movement counts as a click
                                if (Math.abs(downLocalY - event.getY()) == 0) {
                                    reportClick(event, v, adInfo);
                                }
                            }
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        final float curX = event.getRawX();
                        final float curY = event.getRawY();
                        if (slideController != null) {
                            // Each move adds a sample so that the controller can judge the path
                            // and not just the two end points.
                            slideController.addPoint(new Pair<Float, Float>(curX, curY));
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancel ends a long press the same way an up does, but it never reports
                        // a slide or a click.
                        if (adInfo.isLongPressEnabled()) {
                            if (pressCount.decrementAndGet() == 0) {
                                handler.removeMessages(0);
                                handler.sendEmptyMessage(1);
                            }
                        }

                    }

                    // Every event is consumed while not paused, so the float view's native view
                    // keeps receiving the rest of the gesture.
                    return true;
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any throwable from the handler is logged and the event is consumed, so a
                    // failure inside the gesture logic does not propagate into view dispatch.
                    try {
                        return handleTouch(v, event);
                    } catch (Throwable e) {
                        VOpenLog.w(TAG, "onTouch error" + e.getMessage());
                        return true;
                    }
                }
            });

            // If the native view is not an AnimNativeView, the cast throws and setup falls back to
            // STATE_FLOAT.
            AnimNativeView target = (AnimNativeView) animView.getNativeView();

            if (adInfo.isShakeEnabled()) {
                shakeManager = new ShakeManager(context);
                shakeManager.setInteractType(adInfo.getInteractType());
                shakeManager.setInteractionConfig(interaction);
                shakeManager.setActive(true);
                // The listener is given the paused value current at this moment; later changes
                // reach it only through setPaused.
                shakeListener = new ShakeListener(context, adInfo,
                    shakeManager, target, slideListener, null, paused);

                shakeManager.setShakeListener(shakeListener);
                target.setShakeManager(shakeManager);
            } else {
                // With the manager null, the shake getters return 0 and updateVisibility skips
                // starting and stopping shake.
                target.disableShake();
                shakeManager = null;
            }

            // The float info's width and height become the float view's layout size, converted for
            // the virtual-view context.
            Layout.Params params = this.floatView.getComLayoutParams();

            if (params != null) {
                if (floatViewInfo != null) {
                    params.mLayoutWidth = VafSizeUtil
                        .toLayoutSize(vafContext, floatViewInfo.getWidth());
                    params.mLayoutHeight = VafSizeUtil
                        .toLayoutSize(vafContext, floatViewInfo.getHeight());
                }
            }

            // The background alpha is multiplied by 2.55 and truncated. Example: 50 gives
            // (int)127.5 = 127, and 100 gives 255.
            floatView
                .setBackground(ColorUtil.applyAlpha(floatView.getBackground(),
                    (int) (adInfo.getBackgroundAlpha() * 2.55)));

            boolean hideClose = false;

            AdSettings settings = adData.getSettings();
            if (settings != null) {
                // Only close mode 1 hides the close view here, which undoes any earlier
                // setCloseVisibility call. With any other mode it keeps whatever visibility it
                // already has.
                int closeMode = NumberUtil.parseInt(settings.getCloseMode(), 2);
                hideClose = closeMode == 1;
            }

            if (closeView != null && hideClose) {
                closeView.setVisibility(ViewBase.GONE);
            }
            state = STATE_PLAY;
        } catch (Exception e) {
            VOpenLog.w(TAG, "setupAnim-->" + e.getMessage());
            state = STATE_FLOAT;
            hideViews();
        }
    }

    /**
     * Takes a ViewBase visibility constant and does nothing when no close view was bound.
     */
    public void setCloseVisibility(int visibility) {
        if (closeView != null) {
            closeView.setVisibility(visibility);
        }
    }

    /**
     * Returns real progress for the supplied info, or 0 while no slide controller exists or the
     * info is null.
     */
    public double getSlideRatio(BaseAnimInfo adInfo) {
        if (slideController != null && adInfo != null) {
            return slideController.getRealProgress(adInfo);
        }
        return 0;
    }

    /**
     * Both gates change together. Touch handling stops consuming events and the shake listener
     * receives the same flag, so neither kind of gesture triggers a callback while paused.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (shakeListener != null) {
            shakeListener.setPaused(paused);
        }
    }

    /**
     * Changes only the animation. Shake and view visibility are handled by updateVisibility.
     */
    public void resumeAnim() {
        if (animView != null) {
            animView.resume();
        }
    }

    public void pauseAnim() {
        if (animView != null) {
            animView.pause();
        }
    }

    /**
     * Reports a manual click (auto-click false) of type CLICK with scene type 1 and the float
     * view's click area, or an empty area when no float view is bound. The listener receives the
     * animation's native view as its view argument, while the touched view is stored in the click
     * data.
     */
    private void reportClick(MotionEvent event, View v, AnimInfo adInfo) {
        if (clickListener != null) {
            AdClickData data = new AdClickData()
                .setRawX((int) event.getRawX()).setRawY((int) event
                    .getRawY())
                .setX((int) event.getX())
                .setY((int) event.getY()).setAutoClick(false).setAnimInfo(adInfo)
                .setSceneType(1).setClickArea(floatView != null
                    ? "" + floatView.getClickArea() : "")
                .setClickType(ClickType.CLICK)
                .setView(v);
            clickListener.onClick(animNativeView, data);
        }
    }

}
