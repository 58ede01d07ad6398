/*
 * Robolectric tests of FloatAnimController on a virtual-view layout that holds an animation view,
 * a close image and a slide view. Each test builds the tree and binds it, then the ad. It then
 * drives the controller with touches dispatched to the root's native view, simulated accelerometer
 * events, or a looper clock moved by hand. Click and slide listeners append their data, with the
 * click view set, to two lists, and the callback records its calls as strings. bindAd chooses
 * between a play state, with hint animation and sensors, and a float state that stays invisible.
 */
package com.vivo.mobilead.unified.base.floatanim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.AnimInfo;
import com.vivo.ad.model.InteractionConfig;
import com.vivo.ad.model.ViewInfo;
import com.vivo.ad.view.AnimNativeView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.mobilead.config.ConfigManager;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.unified.base.view.floating.FloatAnimCallback;
import com.vivo.mobilead.unified.base.widget.anim.AnimView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// 720x640 px at density 2: x scale 1, y scale 0.5, so a slide distance of 100 is 50 px.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h320dp-xhdpi")
public class FloatAnimControllerTest {
    private Activity activity;
    private Layout tree;
    private AnimView anim;
    private NativeImage close;
    private ViewBase slide;
    private FloatAnimController c;
    private final List<AdClickData> clicks = new ArrayList<>();
    private final List<AdClickData> slides = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Anim id 7 with slide and click on, a 200 x 100 float view, a 60 x 60 slide view and a
     * slide-up distance of 100.
     */
    private AnimInfo info() {
        AnimInfo i = new AnimInfo().setEnabled(true).setAnimId(7).setSlideEnabled(true).setClickEnabled(true)
                .setFloatViewInfo(new ViewInfo(200, 100)).setSlideViewInfo(new ViewInfo(60, 60));
        i.setInteraction(new InteractionConfig(100, InteractionConfig.SLIDE_UP));
        return i;
    }

    private void build(AnimInfo info, AdItem ad) {
        VafContext vaf = new VafContext(activity);
        tree = new Layout(vaf, "float");
        tree.addView(anim = new AnimView(vaf, "floatAnim"));
        tree.addView(close = new NativeImage(vaf, "floatClose", ""));
        tree.addView(slide = new ViewBase(vaf, "floatAnimSlide"));
        activity.setContentView(tree.getNativeView());
        // Both listeners store the data with its view set, so tests can check which native view
        // was reported.
        c = new FloatAnimController(vaf, activity, ad, 1, (v, d) -> clicks.add(d.setClickView(v)), info,
                (v, d) -> slides.add(d.setClickView(v)));
    }

    /**
     * Binds the tree, then the ad, then the callback; onRelease records whether the hint was still
     * playing at that moment.
     */
    private void make(AnimInfo info, AdItem ad) {
        build(info, ad);
        c.bindFloatView(tree);
        c.bindAd(0, info);
        c.setCallback(new FloatAnimCallback() {
            public void onLongPressStart(View v) { calls.add("start"); }
            public void onLongPressEnd(View v) { calls.add("end"); }
            public void onRelease() { calls.add("release " + hint()); }
        });
    }

    private void make(AnimInfo info) {
        make(info, new AdItem());
    }

    private void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        tree.getNativeView().dispatchTouchEvent(e);
        e.recycle();
    }

    private void swipe(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // One midpoint move between down and up.
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private boolean hint() {
        return ((AnimNativeView) anim.getNativeView()).isHintPlaying();
    }

    private int vis(ViewBase v) {
        return v.getNativeView().getVisibility();
    }

    /**
     * Tests add an accelerometer first, so any registered listener shows up here.
     */
    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
    }

    @Test
    public void bindFloatViewPreparesChildren() {
        build(info(), new AdItem());
        // A background set before binding is cleared to 0 by bindFloatView.
        slide.setBackground(0xFF00FF00);
        c.bindFloatView(tree);
        // A close image without its own source gets a bitmap drawable and starts hidden.
        assertTrue(((ImageView) close.getNativeView()).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, vis(close));
        assertEquals(0, slide.getBackground());
        c.resumeAnim();
        assertTrue(hint());
        // a close image with its own source keeps it
        NativeImage own = new NativeImage(new VafContext(activity), "floatClose", "close.png");
        c.bindFloatView(own);
        assertNull(((ImageView) own.getNativeView()).getDrawable());
    }

    @Test
    public void bindAdEntersPlayState() {
        AnimInfo info = info().setBackgroundAlpha(40);
        make(info, new AdItem().setSettings(new AdSettings("1")));
        c.setCloseVisibility(1);
        c.bindAd(0, info);
        // With settings "1", close visibility 1 still leaves the close view hidden.
        assertEquals(View.GONE, vis(close));
        // Background alpha 40 becomes 0x66 = 102, which is 40% of 255, on black.
        assertEquals(0x66000000, tree.getBackground());
        // Sizes scale per axis: 200 dp x 1 x density 2 = 400 px, and 100 dp x 0.5 x 2 = 100 px.
        assertEquals(400, tree.getComLayoutParams().mLayoutWidth);
        assertEquals(100, tree.getComLayoutParams().mLayoutHeight);
        c.updateVisibility(false);
        // Hiding and then showing again resumes the hint and shows every view.
        c.updateVisibility(true);
        assertTrue(hint());
        assertEquals(View.VISIBLE, vis(tree));
        assertEquals(View.VISIBLE, vis(anim));
        assertEquals(View.VISIBLE, vis(slide));
        swipe(100, 200, 100, 170);
        // A 30 px upward move over the 50 px distance gives 0.6.
        assertEquals(0.6, c.getFloatSlideRatio(), 1e-6);
        // close mode 2 keeps the close view; no slide: no slide controller, slide view gone
        info = info().setSlideEnabled(false);
        make(info, new AdItem().setSettings(new AdSettings("2")));
        // Slide off hides the slide view, and a later swipe leaves the ratio at 0.
        assertEquals(View.GONE, vis(slide));
        c.setCloseVisibility(1);
        c.bindAd(0, info);
        // Settings "2" lets close visibility 1 show the close view.
        assertEquals(View.VISIBLE, vis(close));
        swipe(100, 200, 100, 170);
        assertEquals(0, c.getFloatSlideRatio(), 0);
    }

    @Test
    public void bindAdFallsToFloatState() {
        // The finally restores the flag because ConfigManager is a singleton shared by tests.
        ConfigManager.getInstance().setAnimEnabled(7, false);
        try {
            make(info());
            assertFloatState();
        } finally {
            ConfigManager.getInstance().setAnimEnabled(7, true);
        }
        make(info().setEnabled(false));
        assertFloatState();
        // The third fallback: shake enabled but no slide view info.
        make(info().setSlideViewInfo(null).setShakeEnabled(true));
        assertFloatState();
    }

    private void assertFloatState() {
        // An accelerometer is present, so an empty listener list shows that none was registered.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.INVISIBLE, vis(tree));
            assertEquals(View.INVISIBLE, vis(anim));
            assertEquals(View.INVISIBLE, vis(slide));
            assertFalse(hint());
            assertTrue(sensors().getListeners().isEmpty());
            // The second pass checks that updateVisibility(true) does not leave the float state.
            c.updateVisibility(true);
        }
    }

    @Test
    public void tapReportsClickWithinThreshold() {
        make(info().setInteractType(9));
        tree.setClickArea(5);
        // A 3 by 4 move, 5 px, still counts as a tap under interact type 9.
        swipe(100, 100, 103, 104);
        assertEquals(1, clicks.size());
        AdClickData d = clicks.get(0);
        assertSame(anim.getNativeView(), d.getClickView());
        // The raw x and the y of the release point, and the click area as a string.
        assertEquals(103, d.getRawX());
        assertEquals(104, d.getY());
        assertEquals("5", d.getClickArea());
        // A 6 px move is not a tap under type 9.
        swipe(100, 100, 100, 106);
        assertEquals(1, clicks.size());
        // make() does not clear the lists, so counts keep adding up across the test.
        make(info());
        swipe(100, 100, 100, 124);
        swipe(100, 100, 100, 125);
        // Under the default type a 24 px move is a tap and 25 px is not, and neither reaches the
        // 50 px slide distance.
        assertEquals(2, clicks.size());
        assertTrue(slides.isEmpty());
    }

    @Test
    public void tapOnlyModeCountsOnlyTapsWithoutVerticalMove() {
        make(info().setClickEnabled(false).setClickMode(1).setTapOnly(true));
        // With click mode 1 and tap-only, a 2 px horizontal move counts but a 2 px vertical one
        // does not.
        swipe(100, 100, 102, 100);
        swipe(100, 100, 100, 102);
        assertEquals(1, clicks.size());
        make(info().setClickEnabled(false).setTapOnly(true));
        // Without click mode 1, even a motionless tap gives no click.
        swipe(100, 100, 100, 100);
        assertEquals(1, clicks.size());
    }

    @Test
    public void slideReportsProgressPastThresholds() {
        AnimInfo info = info();
        make(info);
        tree.setClickArea(3);
        // 60 px up over the 50 px distance: progress 60 / 50 = 1.2.
        swipe(100, 200, 100, 140);
        assertEquals(1, slides.size());
        AdClickData d = slides.get(0);
        assertEquals(1.2, d.getProgress(), 1e-6);
        // A plain slide carries template id -1.
        assertEquals(-1, d.getTemplateId());
        assertEquals("3", d.getClickArea());
        assertEquals(1.2, c.getSlideRatio(info), 1e-6);
        // past 24 px but short of the slide distance: nothing, not even a click
        swipe(100, 200, 100, 170);
        assertEquals(1, slides.size());
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void directedSlideNeedsRealProgress() {
        AnimInfo info = info().setInteractType(AnimInfo.INTERACT_TYPE_DIRECTED_SLIDE);
        make(info);
        // A 60 px downward swipe gives float ratio 1.2, slide ratio -1.2 signed by direction, and
        // stage 1, with nothing reported.
        swipe(100, 100, 100, 160);
        assertEquals(1.2, c.getFloatSlideRatio(), 1e-6);
        assertEquals(-1.2, c.getSlideRatio(info), 1e-6);
        assertEquals(1, info.getStage());
        assertTrue(slides.isEmpty());
        assertTrue(clicks.isEmpty());
        // Swiping 60 px back up reaches stage 2 and reports one slide with template id 1.
        swipe(100, 160, 100, 100);
        assertEquals(2, info.getStage());
        assertEquals(1, slides.size());
        assertEquals(1, slides.get(0).getTemplateId());
    }

    @Test
    public void longPressReportsStartEndAndClick() {
        ShadowChoreographer.setPaused(true); // frames of the running hint must not move the clock
        make(info().setClickEnabled(false).setLongPressEnabled(true));
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // 199 ms is short of the long press, so only an end is recorded and there is no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        touch(MotionEvent.ACTION_UP, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("[end]", calls.toString());
        assertTrue(clicks.isEmpty());
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // At 200 ms the long press starts; the release then ends it and counts one click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[end, start]", calls.toString());
        touch(MotionEvent.ACTION_UP, 50, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[end, start, end]", calls.toString());
        assertEquals(1, clicks.size());
    }

    private void shake(float x, float y, float z) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z}).setTimestamp(1).build());
    }

    @Test
    public void shakeReachesSlideListenerUnlessPaused() {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        make(info().setShakeEnabled(true));
        // Values 12, 0, 12 give a 45-degree angle and no slide.
        shake(12, 0, 12);
        assertTrue(slides.isEmpty());
        assertEquals(45, c.getShakeAngle(), 1e-3);
        // Values 0, 18, 0 give 90 degrees and report a slide on the animation view.
        shake(0, 18, 0);
        assertEquals(1, slides.size());
        assertSame(anim.getNativeView(), slides.get(0).getClickView());
        assertEquals(90, c.getShakeAngle(), 1e-3);
        // While paused, neither shakes nor taps are reported, but the latest raw values are still
        // kept.
        c.setPaused(true);
        shake(3, 4, 25);
        swipe(10, 10, 10, 10);
        assertEquals(1, slides.size());
        assertTrue(clicks.isEmpty());
        assertEquals(3, c.getShakeX(), 0);
        assertEquals(4, c.getShakeY(), 0);
        assertEquals(25, c.getShakeZ(), 0);
    }

    @Test
    public void visibilityFollowsPlayState() {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        make(info().setShakeEnabled(true));
        // Becoming visible registers the accelerometer listener; hiding unregisters it and pauses
        // everything.
        c.updateVisibility(true);
        assertFalse(sensors().getListeners().isEmpty());
        c.updateVisibility(false);
        assertPaused();
        c.updateVisibility(true);
        assertTrue(hint());
        assertEquals(View.VISIBLE, vis(tree));
        assertFalse(sensors().getListeners().isEmpty());
        // show() leaves the same paused state as hiding.
        c.show();
        assertPaused();
        c.updateVisibility(true);
        c.release();
        // onRelease runs while the hint is still playing, and everything is paused afterwards.
        assertEquals("[release true]", calls.toString());
        assertPaused();
    }

    private void assertPaused() {
        assertFalse(hint());
        assertEquals(View.INVISIBLE, vis(tree));
        assertEquals(View.INVISIBLE, vis(anim));
        assertEquals(View.INVISIBLE, vis(slide));
        assertTrue(sensors().getListeners().isEmpty());
    }
}
