/*
 * Robolectric tests of ExpressAdBaseView: the countdown and overlay of its light-component web
 * page, clicks and closes from the page's script bridge, player pause and resume, and the
 * app-info, download and ad-mark rows. PageShadow exposes the web view that the ad view creates,
 * and load() marks its page as finished. Every listener and the proxied player append to one
 * events list, so tests compare the exact call order. Reports are read back from log lines, and
 * idle() moves the main looper's clock by hand.
 */
package com.vivo.mobilead.unified.base.express.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import android.widget.MediaController.MediaPlayerControl;

import com.vivo.ad.model.*;
import com.vivo.ad.view.GifImageView;
import com.vivo.ad.view.PrivacyPolicyDialog;
import com.vivo.mobilead.config.AdConfig;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.overlay.ExpressLayer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.express.light.web.AdWebView;
import com.vivo.mobilead.unified.base.express.widget.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * Installs PageShadow for every WebView, so tests reach the one the ad view builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExpressAdBaseViewTest.PageShadow.class)
public class ExpressAdBaseViewTest {

    /** The web engine's side: keeps the last web view given a URL. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Static so helpers can read it after prepareWebComponent; the no-page check clears it
         * first.
         */
        static WebView last;
        @RealObject WebView real;

        @Implementation @Override
        protected void loadUrl(String url) {
            // Stores the real WebView, which tests pass to shadowOf and cast to AdWebView.
            last = real;
            super.loadUrl(url);
        }
    }

    private static final String URL = "file:///page.html";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * In call order: player method names, overlay listener booleans, clicked classes and "close".
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * A dynamic proxy player that records the name of each method called on it.
     */
    private final MediaPlayerControl fake = (MediaPlayerControl) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{MediaPlayerControl.class}, (p, m, a) -> {
                events.add(m.getName());
                return null;
            });
    private AdClickData data;
    private ActivityController<Activity> ctl;
    private Activity act;

    @Before public void setUp() {
        ctl = Robolectric.buildActivity(Activity.class).setup();
        act = ctl.get();
        // AdConfig is a singleton and one test pauses it, so each test starts unpaused.
        AdConfig.getInstance().setPaused(false);
    }

    private ExpressAdBaseView host(AdItem ad) {
        // Swaps the view's player for the recording proxy.
        ExpressAdBaseView v = new ExpressAdBaseView(act) {
            { player = fake; }
        };
        v.bind(ad, new AdParams("src"));
        v.setOverlayListener(events::add);
        v.setWidgetClickListener((view, d) -> {
            events.add(view.getClass());
            data = d;
        });
        v.setCloseClickListener(view -> events.add("close"));
        act.setContentView(v);
        return v;
    }

    /**
     * Qualifies for the web component: light-component style, ext info with switch 1 and the URL,
     * and a countdown of timeout seconds.
     */
    private static AdItem page(int adType, int timeout) {
        return new AdItem().setAdType(adType).setStyleType(BaseAdView.STYLE_LIGHT_COMPONENT)
                .setExtInfo(new AdExtInfo(1, URL, timeout));
    }

    /**
     * Builds the web component, then reports its page as finished so the ad view treats it as
     * loaded.
     */
    private static AdWebView load(ExpressAdBaseView v) {
        v.prepareWebComponent();
        AdWebView web = (AdWebView) PageShadow.last;
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        return web;
    }

    private static void idle(int seconds) {
        // Runs main-looper posts that fall due within the given time; idle(0) runs only those due
        // now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static GradientDrawable mark(LinearLayout bar) {
        return (GradientDrawable) bar.getChildAt(0).getBackground();
    }

    private static List<String> reports() {
        return ShadowLog.getLogsForTag("ReportUtil").stream().map(i -> i.msg).collect(Collectors.toList());
    }

    @Test
    public void loadedPageShowsAtDeadlineAndDestroyReleasesIt() {
        ExpressAdBaseView v = host(page(4, 3));
        AdWebView web = load(v);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // Two of three seconds have passed, and the loaded page still waits for the deadline.
        idle(2);
        assertNull(ExpressLayer.find(act));
        idle(1);
        assertSame(web, ExpressLayer.find(act).getChildAt(0));
        // Showing the page pauses the player before telling the overlay listener true.
        assertEquals(Arrays.asList("pause", true), events);
        v.destroy();
        assertNull(ExpressLayer.find(act));
        assertTrue(shadowOf(web).wasDestroyCalled());
        // Destroy removes the layer and the web view and reports false, with no further player
        // call.
        assertEquals(Arrays.asList("pause", true, false), events);
    }

    @Test
    public void countdownPausesWithoutFocusAndDropsUnloadedPage() {
        ExpressAdBaseView v = host(page(4, 2));
        v.prepareWebComponent();
        WebView web = PageShadow.last;
        ctl.windowFocusChanged(false);
        // While the window is unfocused, ten seconds do not advance the two-second countdown.
        idle(10);
        assertTrue(reports().isEmpty());
        ctl.windowFocusChanged(true);
        idle(1);
        assertTrue(reports().isEmpty());
        // The second focused second ends the countdown; the still-unloaded page is reported with
        // errorCode=2 and destroyed.
        idle(1);
        assertEquals(1, reports().size());
        assertTrue(reports().get(0).contains("lightComponentsError adType=4 sourceAppend=src errorCode=2"));
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(ExpressLayer.find(act));
        // Only the overlay's false is recorded; the player was never paused for this page.
        assertEquals(Collections.singletonList(false), events);
        // No page without switch 1, a URL, or the light-component style.
        PageShadow.last = null;
        for (AdItem ad : new AdItem[]{page(0, 1).setStyleType(1), page(0, 1).setExtInfo(new AdExtInfo(0, URL, 1)),
                page(0, 1).setExtInfo(new AdExtInfo(1, "", 1))}) {
            v.bind(ad, null);
            v.prepareWebComponent();
        }
        // Still null: none of the three ads asked a WebView to load.
        assertNull(PageShadow.last);
    }

    @Test
    public void unloadedPageIsReleasedUnderAWrappedContext() {
        // No listeners and no fake player here, and the view's context wraps the activity.
        ExpressAdBaseView v = new ExpressAdBaseView(new ContextWrapper(act)) { };
        v.bind(page(0, 1), null);
        act.setContentView(v);
        v.prepareWebComponent();
        WebView web = PageShadow.last;
        idle(1);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void pageClickWithCode1IsAnAdClickAndOtherCodesAClose() {
        ExpressAdBaseView v = host(page(0, 5));
        // Made before any page loads, this touch supplies the 12,34 coordinates expected in each
        // click's data.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 34, 0));
        for (int code : new int[]{1, 3}) {
            // A fresh page for each code; each click destroys the page it came from.
            AdWebView web = load(v);
            ((AdWebView.Bridge) shadowOf(web).getJavascriptInterface(AdWebView.BRIDGE_NAME)).click(code, "d" + code);
            idle(0);
            // The class sits second from the end because one more event follows the click.
            assertEquals(code == 1 ? AdClickHandler.class : CloseClickHandler.class, events.get(events.size() - 2));
            assertEquals(code != 1, data.isCloseAction());
            assertEquals("d" + code + ":12,34", data.getData() + ":" + data.getClickX() + "," + data.getClickY());
            assertTrue(shadowOf(web).wasDestroyCalled());
        }
    }

    @Test
    public void pageCloseResumesPlayerUnlessPausedAndDownloadIsReported() {
        // Runs once unpaused and once with AdConfig paused.
        ExpressAdBaseView v = host(page(4, 1));
        for (boolean paused : new boolean[]{false, true}) {
            AdConfig.getInstance().setPaused(paused);
            events.clear();
            AdWebView web = load(v);
            idle(1);
            // A download started from the page is reported; the check after the loop reads the
            // first such report.
            shadowOf(web).getDownloadListener().onDownloadStart(URL, "", "", "", 1);
            ((AdWebView.Bridge) shadowOf(web).getJavascriptInterface(AdWebView.BRIDGE_NAME)).close();
            idle(0);
            assertNull(ExpressLayer.find(act));
            // After a close, the player is restarted only when AdConfig is not paused.
            assertEquals(paused ? Arrays.asList("pause", true, false) : Arrays.asList("pause", true, false, "start"), events);
        }
        assertTrue(reports().get(0).contains("webViewDownload adType=4 sourceAppend=src clicked=1"));
    }

    @Test
    public void appInfoBarOpensPrivacyDialogTabs() {
        AdItem ad = new AdItem().setAppInfo(new AdAppInfo().setDeveloper("Dev").setVersionName("1.2")
                .setPrivacyPolicyUrl("policy").setPermissions("perms").setIntroduction("intro"));
        ExpressAdBaseView v = host(ad);
        LinearLayout bar = v.createAppInfoLayout(ad, false, "src", 100, 100, 0xFFFFFFFF, true);
        // Developer, the version with a "V" prefix, then the three tab labels.
        assertEquals(Arrays.asList("Dev", "V1.2", "隐私", "权限", "介绍"), texts(bar));
        String[] tabs = {"policy", "perms", "intro"};
        for (int i = 0; i < 3; i++) {
            // The tabs are children 4, 6 and 8 (4 + 2i); each opens the privacy dialog on its own
            // content.
            bar.getChildAt(4 + 2 * i).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
            assertTrue(texts(dialog.getWindow().getDecorView()).contains(tabs[i]));
        }
        // One report per opened tab.
        assertEquals(3, reports().size());
        bar.performClick();
        // A click on the bar itself reaches the widget listener as an AdBarLayout.
        assertEquals(Collections.singletonList(AdBarLayout.class), events);

        // No developer and an empty version drop those two texts, and the next call's arguments
        // yield the alternative layout.
        ad.getAppInfo().setDeveloper(null).setVersionName("");
        LinearLayout cpd = v.createAppInfoLayout(ad, true, "src", 100, 100, 0xFFFFFFFF, false);
        assertTrue(cpd instanceof AdBarLayoutAlt);
        assertEquals(Arrays.asList("隐私", "权限", "介绍"), texts(cpd));
        // No app info, no bar.
        assertNull(v.createAppInfoLayout(new AdItem(), false, "src", 100, 100, 0, false));
    }

    @Test
    public void downloadRowShowsRatingAndCountOnlyWithRating() {
        AdAppInfo app = new AdAppInfo().setScore(4.26f).setDownloadCount(12345).setSize(20480);
        AdItem ad = new AdItem().setShowRating(true);
        ExpressAdBaseView v = host(ad);
        LinearLayout row = v.createDownloadInfoLayout(app);
        // With rating on, child 0 is an image with a drawable.
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
        // 4.26 rounds to 4.3, 12345 / 10000 gives 1.2, and 20480 / 1024 gives 20M.
        assertEquals(Arrays.asList("4.3", "1.2万次下载", "20M"), texts(row));
        ad.setShowRating(false);
        row = v.createDownloadInfoLayout(app);
        assertEquals("20M", texts(row).get(0));
        // With rating off, the size text is the only child.
        assertEquals(1, row.getChildCount());
        assertNull(v.createDownloadInfoLayout(null));
    }

    @Test
    public void adMarkBarAndCloseButton() {
        AdItem ad = new AdItem();
        ExpressAdBaseView v = host(ad);
        // 4 dp in pixels, the expected default corner radius.
        float r = 4 * act.getResources().getDisplayMetrics().density;
        float[] radii = {1, 2, 3, 4, 5, 6, 7, 8};
        // true adds a second child that closes; false leaves only the mark.
        LinearLayout bar = v.createAdMarkBar(ad, v.requestParams, true);
        LinearLayout other = v.createAdMarkBarWithRadii(ad, v.requestParams, false, radii);
        assertEquals(1, other.getChildCount());
        assertEquals(Collections.singletonList("广告"), texts(bar));
        assertEquals(texts(bar), texts(other));
        // All eight radius entries, two per corner, default to 4 dp.
        assertArrayEquals(new float[]{r, r, r, r, r, r, r, r}, mark(bar).getCornerRadii(), 0.01f);
        assertArrayEquals(radii, mark(other).getCornerRadii(), 0.01f);
        // Black with alpha 0x78, that is 120 of 255.
        assertEquals(0x78000000, mark(bar).getColor().getDefaultColor());
        bar.getChildAt(1).performClick();
        assertEquals(Collections.singletonList("close"), events);
    }

    @Test
    public void loadIconPlaysGifDataAndShowsPngAsBitmap() throws Exception {
        ExpressAdBaseView v = host(new AdItem());
        List<byte[]> gifs = new ArrayList<>();
        GifImageView gifView = new GifImageView(act) {
            @Override public void setGifData(byte[] d, File file) {
                gifs.add(d);
                super.setGifData(d, file);
            }
        };
        GifImageView pngView = new GifImageView(act);
        File gif = tmp.newFile("icon.gif");
        byte[] gifBytes = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
        Files.write(gif.toPath(), gifBytes);
        File png = tmp.newFile("icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 7 x 5 PNG, so a width of 7 shows that the decoded image arrived.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        v.loadIcon(gifView, gif.toURI().toString());
        v.loadIcon(pngView, png.toURI().toString());
        // The loader answers from a worker thread through the main looper, so this polls for up to
        // 250 x 20 ms = 5 s and runs due posts each round.
        for (int i = 0; i < 250 && (gifs.isEmpty() || pngView.getDrawable() == null); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // The GIF file's bytes reach setGifData unchanged.
        assertArrayEquals(gifBytes, gifs.get(0));
        assertEquals(7, ((BitmapDrawable) pngView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void buttonInfoAndDisplayName() throws Exception {
        ExpressAdBaseView v = host(new AdItem());
        assertEquals(0, v.getBtnCompntInfos().length());
        v.btnComponent = new AdComponentView(act);
        v.btnComponent.setTag("btn");
        // One entry per button component, carrying its tag.
        JSONArray infos = v.getBtnCompntInfos();
        assertEquals(1, infos.length());
        assertEquals("btn", infos.getJSONObject(0).getString("tag"));

        AdItem ad = new AdItem().setAppInfo(new AdAppInfo().setName("App"))
                .setProgramInfo(new AdProgramInfo("Prog")).setSourceInfo(new AdSourceInfo("Source"));
        // For a default style, program info wins over the app and source names.
        assertEquals("Prog", v.getDisplayName(ad));
        // App style takes the app name even when program info is present.
        assertEquals("App", v.getDisplayName(ad.setAdStyle(AdItem.AD_STYLE_APP)));
        assertEquals("Source", v.getDisplayName(ad.setAdStyle(0).setProgramInfo(null)));
        // No program or source info gives an empty name despite the app info, and so does a null
        // ad.
        assertEquals("", v.getDisplayName(ad.setSourceInfo(null)));
        assertEquals("", v.getDisplayName(null));
    }
}
