package com.vivo.mobilead.unified.base.widget;

import android.util.Pair;
import android.view.View;

import com.vivo.ad.model.BaseAnimInfo;
import com.vivo.ad.model.InteractionConfig;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.view.slide.SlideListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the points of one gesture on a float view and measures it against the slide that an
 * animation asks for: the info's slide distance and direction, or the ones set here when the
 * info has none.
 */
public class SlideController {

    /** Share of the slide distance that a gesture must cover. */
    private static final double THRESHOLD = 1.0;

    /**
     * Only the first and last points count. Call reset() between gestures, or the old first point
     * stays in use.
     */
    private final List<Pair<Float, Float>> points = new ArrayList<Pair<Float, Float>>();

    private final ViewBase floatView;

    private final View nativeView;

    private BaseAnimInfo animInfo;

    private int interactType;

    private float slideDistance;

    private int slideDirection;

    private SlideListener slideListener;

    private VafContext vafContext;

    private float startX;

    public SlideController(ViewBase floatView, View nativeView) {
        this.floatView = floatView;
        this.nativeView = nativeView;
    }

    public void setAnimInfo(BaseAnimInfo animInfo) {
        this.animInfo = animInfo;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setSlideDistance(float slideDistance) {
        this.slideDistance = slideDistance;
    }

    public void setSlideDirection(int slideDirection) {
        this.slideDirection = slideDirection;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /*
     * The two progresses differ in what counts: getSlideProgress takes the straight distance from
     * the first point to the last in any direction, getRealProgress only the part of it along the
     * slide direction, so a slide the wrong way gives a real progress of zero or less.
     */

    public double getSlideProgress(BaseAnimInfo info) {
        float distance = distance(info);
        // With fewer than two points, or a distance that is not positive, progress is 0.
        if (points.size() < 2 || distance <= 0) {
            return 0;
        }
        // Example: from (100, 500) to (160, 420) with a distance of 200, hypot(60, -80) = 100, so
        // progress is 0.5.
        return Math.hypot(dx(), dy()) / distance;
    }

    public double getRealProgress(BaseAnimInfo info) {
        float distance = distance(info);
        if (points.size() < 2 || distance <= 0) {
            return 0;
        }
        InteractionConfig config = info.getInteraction();
        // When the info has an interaction config, its direction wins over the one set here.
        switch (config != null ? config.getSlideDirection() : slideDirection) {
            case InteractionConfig.SLIDE_DOWN:
                return dy() / distance;
            case InteractionConfig.SLIDE_LEFT:
                return -dx() / distance;
            case InteractionConfig.SLIDE_RIGHT:
                return dx() / distance;
            // Covers up and any unknown direction, where moving up gives a positive value. From y
            // 500 to y 300 with a distance of 200 this gives 1.0, which reaches the threshold. The
            // same gesture with SLIDE_DOWN gives -1.0.
            default:
                return -dy() / distance;
        }
    }

    public boolean reachesThreshold(double progress) {
        // A progress of 1.0 means the whole slide distance was covered.
        return progress >= THRESHOLD;
    }

    public boolean reachesRealThreshold(double realProgress) {
        return realProgress >= THRESHOLD;
    }

    private float distance(BaseAnimInfo info) {
        // info must not be null. When it has a config, that config's distance wins over
        // setSlideDistance.
        InteractionConfig config = info.getInteraction();
        return config != null ? config.getSlideDistance() : slideDistance;
    }

    private float dx() {
        return points.get(points.size() - 1).first - points.get(0).first;
    }

    private float dy() {
        return points.get(points.size() - 1).second - points.get(0).second;
    }
}
