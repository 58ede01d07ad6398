/*
 * Robolectric tests for the deep-conversion reward card: each test builds a fresh activity through
 * show(), binds an ad and then checks visible text, click areas, privacy dialogs, animation state
 * or layout geometry. The helpers find views by walking the tree depth-first, tap by dispatching
 * real touch events through the root view, and advance the main looper so posted work and
 * animation frames run. Listener callbacks are recorded in the instance fields areas and closes,
 * which tests compare afterwards; JUnit makes a new instance per test, so both start empty each
 * time.
 */
package com.vivo.mobilead.unified.base.reward.dynamic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.widget.*;

import com.vivo.ad.model.*;
import com.vivo.ad.view.*;
import com.vivo.mobilead.unified.base.reward.widget.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class DeepConvRewardViewTest {
    private static final int APP = AdItem.AD_STYLE_APP;
    private static final String HINT = "（若未安装应用则跳转自动下载）";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Replaced on every show() call; the focus test drives window focus through the latest
     * controller.
     */
    private ActivityController<Activity> ctl;
    private final List<String> areas = new ArrayList<>();
    private int closes;

    /**
     * App size 51200 is expected to appear as "50MB" (51200 / 1024 = 50); the version name appears
     * with a "V" prefix.
     */
    private static AdItem ad(int style, int type, AdInteraction in, String intro, String icon) {
        return new AdItem().setAdStyle(style).setInteractionType(type).setDeepLink("app://open")
                .setMaterial(new AdMaterial("Title", icon)).setInteraction(in)
                .setAppInfo(new AdAppInfo().setName("App").setDeveloper("Dev").setVersionName("1.2").setSize(51200)
                        .setPrivacyPolicyUrl("policy").setPermissions("perms").setIntroduction(intro));
    }

    /**
     * Shorthand for an app-style ad with no icon, whose interaction has its first two flags on and
     * the third set by background.
     */
    private static AdItem ad(int type, boolean background, String intro) {
        return ad(APP, type, new AdInteraction(true, true, background), intro, null);
    }

    /**
     * The ad is bound before the view is attached, and the looper is idled afterwards so layout
     * and posted work finish before any assertion.
     */
    private DeepConvRewardView show(boolean compact, AdItem ad) {
        ctl = Robolectric.buildActivity(Activity.class).setup();
        DeepConvRewardView v = new DeepConvRewardView(ctl.get(), compact);
        v.bindAd(ad, "src");
        v.setOnAdWidgetClickListener((view, data) -> areas.add(data.getClickArea()));
        v.setOnCloseClick(view -> closes++);
        ctl.get().setContentView(v);
        shadowOf(getMainLooper()).idle();
        return v;
    }

    /**
     * Pre-order depth-first search returning the first match or null; a view that is not a
     * ViewGroup fails the loop condition, so it has no children to search.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Exact full-text match; null when absent, which tests use to assert that a text is not in the
     * tree.
     */
    private static TextView text(View root, String s) {
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(s));
    }

    private static <T extends View> T type(View root, Class<T> c) {
        return c.cast(find(root, c::isInstance));
    }

    private static View close(View root) {
        // Matches on the exact class, so ImageView subclasses such as GifImageView are skipped and
        // the first plain ImageView is taken as the close button.
        return find(root, v -> v.getClass() == ImageView.class);
    }

    private static CharSequence action(View card) {
        // The action line is the first child of the first RoundedLayout under the card.
        return ((TextView) type(card, RoundedLayout.class).getChildAt(0)).getText();
    }

    /**
     * Expects a Spanned with at least one ForegroundColorSpan and returns the text the first such
     * span covers, e.g. "15秒" from "看15秒直接领奖".
     */
    private static String marked(CharSequence text) {
        Spanned s = (Spanned) text;
        Object span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
    }

    private static int[] at(View v) {
        int[] l = new int[2];
        v.getLocationInWindow(l);
        // Returns left, top, right and bottom in window coordinates.
        return new int[]{l[0], l[1], l[0] + v.getWidth(), l[1] + v.getHeight()};
    }

    private static void tap(View v, int x, int y) {
        int[] r = at(v);
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Offsets are relative to the view's top-left; events go through the root so
            // hit-testing follows the real hierarchy, and the looper is idled so click handlers
            // run.
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, a, r[0] + x, r[1] + y, 0));
        }
        shadowOf(getMainLooper()).idle();
    }

    private static void tap(View v) {
        tap(v, v.getWidth() / 2, v.getHeight() / 2);
    }

    private static void frames(int ms) {
        // Advances the clock in 25 ms steps, rounding up: 250 gives ten steps and 100 gives four.
        for (int t = 0; t < ms; t += 25) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    private String icon(String format) throws Exception {
        File f = File.createTempFile("icon", "." + format, tmp.getRoot());
        // A 7×5 image, so a decoded icon is recognised by a bitmap width of 7.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), format, f);
        return f.toURI().toString();
    }

    private static int iconWidth(View card) throws InterruptedException {
        ImageView icon = type(card, GifImageView.class);
        // The icon loads off the main thread: polls up to 500 times with 10 ms sleeps, idling the
        // looper each time, and the cast fails if no drawable arrived.
        for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void bindAdFillsTheCardOfAnAppAd() throws Exception {
        DeepConvRewardView v = show(false, ad(APP, 1, new AdInteraction(true, true, true), "intro", icon("png")));
        assertEquals(7, iconWidth(v));
        for (String s : new String[]{"Title", "App", "50MB", "V1.2", "隐私", "权限", "介绍", HINT,
                "点击按钮，直接领奖", "我要拿奖励", "恭喜获得免看广告机会"}) {
            assertTrue(s, text(v, s) != null && text(v, s).isShown());
        }
        assertTrue(close(v).isShown());
    }

    @Test
    public void bindAdRulesForAppInfoHintTimedTextAndTypes() throws Exception {
        // Style 1 is not the app style; the timed interaction carries 15 seconds.
        DeepConvRewardView v = show(false, ad(1, 6, new AdTimedInteraction(true, false, true, 15), "intro", icon("gif")));
        assertEquals(7, iconWidth(v));
        ViewGroup row = (ViewGroup) text(v, "隐私").getParent();
        // Every child of the row that holds the privacy link is hidden for a non-app style.
        for (int i = 0; i < row.getChildCount(); i++) assertEquals(View.GONE, row.getChildAt(i).getVisibility());
        assertNull(text(v, "App"));
        assertEquals(View.GONE, text(v, HINT).getVisibility());
        assertEquals("看15秒直接领奖", action(v).toString());
        assertEquals("15秒", marked(action(v)));
        assertTrue(text(v, "我要提前拿奖励").isShown());
        assertEquals(View.GONE, close(v).getVisibility());
        assertNotNull(text(v, "恭喜获得加速机会"));

        // App style again, but without a deep link the hint stays hidden; the empty introduction
        // hides the links.
        v.bindAd(ad(2, true, "").setDeepLink(null), "src");
        assertEquals(View.GONE, text(v, "隐私").getVisibility());
        assertEquals(View.GONE, text(v, HINT).getVisibility());
        // Indexed by interaction type 0 to 6; types 0 and 6 give an empty line.
        String[] lines = {"", "点击按钮，直接领奖", "点击按钮，直接领奖", "点击并下载，直接领奖", "点击并下载，直接领奖", "点击并安装，直接领奖", ""};
        for (int type = 0; type < lines.length; type++) {
            v.bindAd(ad(type, true, "intro"), "src");
            assertEquals(lines[type], action(v).toString());
        }
    }

    @Test
    public void bindAdWithoutMaterialOrEnabledInteractionChangesNothing() {
        // A null ad in compact mode, then three binds that each lack material or an enabled
        // interaction, must leave the default state untouched.
        DeepConvRewardView v = show(true, null);
        v.bindAd(ad(1, true, "intro").setMaterial(null), "src");
        v.bindAd(ad(1, true, "intro").setInteraction(null), "src");
        v.bindAd(ad(1, true, "intro").setInteraction(new AdInteraction(false, false, true)), "src");
        assertEquals("", ((TextView) v.getChildAt(0)).getText().toString());
        assertEquals("", action(v).toString());
        assertNull(text(v, "Title"));
        assertTrue(text(v, "我要提前拿奖励").isShown() && text(v, "隐私").isShown() && close(v).isShown());
        tap(type(v, ActionButton.class));
        tap(type(v, RoundedLayout.class), 5, 5);
        tap(text(v, "隐私"));
        // No click area is reported and no dialog opens while no usable ad is bound.
        assertTrue(areas.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clicksReachTheListenersWithTheirArea() {
        DeepConvRewardView v = show(false, ad(2, true, "intro"));
        tap(type(v, ActionButton.class));
        tap(type(v, RoundedLayout.class), 5, 5);
        tap(text(v, "继续播放视频"));
        tap(close(v));
        // The button reports 1002 and the card 1001; both the continue-playing text and the close
        // icon fire the close callback.
        assertEquals(Arrays.asList("1002", "1001"), areas);
        assertEquals(2, closes);

        v = show(false, ad(2, false, "intro"));
        // With the third interaction flag off, tapping the card reports nothing and only the
        // button reports 1002.
        tap(type(v, RoundedLayout.class), 5, 5);
        tap(type(v, ActionButton.class));
        assertEquals(Arrays.asList("1002", "1001", "1002"), areas);
    }

    @Test
    public void linksOpenThePrivacyDialogOnTheirTabAndReport() {
        DeepConvRewardView v = show(false, ad(1, true, "intro"));
        String[] links = {"隐私", "权限", "介绍"}, contents = {"policy", "perms", "intro"};
        // Each link opens a PrivacyPolicyDialog showing the matching app-info content.
        for (int i = 0; i < 3; i++) {
            tap(text(v, links[i]));
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof PrivacyPolicyDialog && d.isShowing());
            assertTrue(text(d.getWindow().getDecorView(), contents[i]).isShown());
            d.dismiss();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReportUtil");
        // One report log per link click, the last naming the click event and the source passed to
        // bindAd.
        assertEquals(3, logs.size());
        assertTrue(logs.get(2).msg.contains("privacyPolicyDialogClick") && logs.get(2).msg.contains("src"));

        // App info that may not be shown: hidden links open nothing even when clicked.
        v = show(false, ad(1, true, ""));
        for (String link : links) text(v, link).performClick();
        // The count stays at the three dialogs opened above, so hidden links opened none.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void handAndRippleRunOnlyWhileTheWindowHasFocus() {
        DeepConvRewardView v = show(false, ad(1, true, "intro"));
        // With the choreographer paused, animation frames advance only when frames() moves the
        // clock.
        ShadowChoreographer.setPaused(true);
        ActionButton b = type(v, ActionButton.class);
        ViewGroup box = (ViewGroup) b.getParent();
        // The ripple and the hand are the two siblings placed right after the button.
        View ripple = box.getChildAt(box.indexOfChild(b) + 1), hand = box.getChildAt(box.indexOfChild(b) + 2);
        ctl.windowFocusChanged(true);
        frames(250);
        float scale = hand.getScaleX(), alpha = ripple.getAlpha();
        assertTrue(scale > 1.02f && hand.getTranslationX() > 2 && alpha < 0.9f && ripple.getScaleX() > 1.1f);

        ctl.windowFocusChanged(false);
        // Losing focus freezes both animations at their current values.
        frames(200);
        assertTrue(hand.getScaleX() == scale && ripple.getAlpha() == alpha);

        v.releaseAnimators();
        ctl.windowFocusChanged(true);
        frames(100);
        // After releaseAnimators and regained focus the animation restarts from its beginning, so
        // the hand is less scaled and the ripple more opaque than before.
        assertTrue(hand.getScaleX() > 1 && hand.getScaleX() < scale && ripple.getAlpha() > alpha);
    }

    @Test
    public void settersChangeTextsAndButtonInfoIsJson() throws Exception {
        DeepConvRewardView v = show(true, ad(2, true, "intro"));
        TextView hint = (TextView) v.getChildAt(0);
        v.setTitleText(false, true);
        assertEquals("继续完成任务可免看广告", hint.getText().toString());
        v.setTitleText(true, true);
        assertEquals("恭喜获得加速机会", hint.getText().toString());
        // A negative count is shown as given, and the span still covers the number with its unit.
        v.setCountdownText(-15, true);
        assertEquals("继续看-15秒直接领奖", action(v).toString());
        assertEquals("-15秒", marked(action(v)));
        v.setCommonActionText(5);
        assertEquals("点击并安装，直接领奖", action(v).toString());

        ActionButton b = type(v, ActionButton.class);
        int[] l = new int[2];
        b.getLocationOnScreen(l);
        // The tag is the interaction type as a string; size and position must match the button's
        // measured size and on-screen location.
        JSONObject info = v.getBtnCompntInfo();
        assertEquals("2", info.getString("tag"));
        assertTrue(b.getWidth() > 0 && info.getInt("width") == b.getWidth() && info.getInt("height") == b.getHeight());
        assertTrue(info.getInt("x") == l[0] && info.getInt("y") == l[1]);
    }

    @Test
    public void compactPutsInfoBesideTheIconInTwoRowsNormalInOneRowUnderTheTitle() {
        String[] texts = {"App", "50MB", "V1.2", "隐私", "权限", "介绍"};
        for (boolean compact : new boolean[]{true, false}) {
            DeepConvRewardView v = show(compact, ad(1, true, "intro"));
            int[] icon = at(type(v, GifImageView.class)), title = at(text(v, "Title"));
            int[][] info = new int[6][];
            for (int i = 0; i < 6; i++) info[i] = at(text(v, texts[i]));
            assertTrue(icon[2] > icon[0] && title[2] > title[0] && info[0][1] > title[3]);
            if (compact) {
                // Compact: the title sits right of the icon with tops aligned, and the info texts
                // start at the title's left edge.
                assertTrue(title[0] > icon[2] && title[1] == icon[1] && info[0][0] == title[0]);
                // In compact mode the privacy link starts a second row under the app name.
                assertTrue(info[3][0] == info[0][0] && info[3][1] > info[0][3]);
            } else {
                assertTrue(title[1] > icon[3]);
            }
            for (int i = 1; i < 6; i++) {
                // Each text shares the previous one's top and lies to its right, except compact
                // index 3, which opens the second row.
                assertTrue(texts[i], compact && i == 3 || info[i][1] == info[i - 1][1] && info[i][0] > info[i - 1][2]);
            }
        }
    }
}
