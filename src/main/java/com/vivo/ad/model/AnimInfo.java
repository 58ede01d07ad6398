/*
 * Describes one float animation: which gestures it accepts, the sizes of its float and slide views
 * and how opaque its background is. It builds on the slide and check stage kept by BaseAnimInfo.
 * Its setters return this so it can be filled in one chain. The inherited setInteraction returns
 * BaseAnimInfo, so it must come last in such a chain or be called on its own. needsSecondCheck
 * tells, for the interact type it is given, whether that slide is checked in two stages.
 */
package com.vivo.ad.model;

/**
 * The float animation of an ad: which gestures it takes, its views and how it looks.
 * Filled with the chained setters.
 */
public class AnimInfo extends BaseAnimInfo {

    /** Interact type whose slide is checked twice: its length, then its direction. */
    public static final int INTERACT_TYPE_DIRECTED_SLIDE = 3;

    private boolean enabled;
    private int animId;
    /**
     * Null until set. Sizes read from it are already multiplied by the ViewInfo's own scale
     * factors.
     */
    private ViewInfo floatViewInfo;
    private ViewInfo slideViewInfo;
    /**
     * hasSlideView looks only at slideViewInfo, so a slide view can exist and still be hidden by
     * this flag.
     */
    private boolean slideViewVisible;
    private boolean slideEnabled;
    private int interactType;
    private boolean longPressEnabled;
    private boolean clickEnabled;
    private int clickMode;
    private boolean tapOnly;
    private boolean shakeEnabled;
    /**
     * Defaults to 100, fully opaque, so an animation that never sets it keeps a solid background;
     * 0 would make the background fully transparent.
     */
    private int backgroundAlpha = 100;

    public boolean isEnabled() {
        return enabled;
    }

    public AnimInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public int getAnimId() {
        return animId;
    }

    public AnimInfo setAnimId(int animId) {
        this.animId = animId;
        return this;
    }

    public ViewInfo getFloatViewInfo() {
        return floatViewInfo;
    }

    public AnimInfo setFloatViewInfo(ViewInfo floatViewInfo) {
        this.floatViewInfo = floatViewInfo;
        return this;
    }

    public ViewInfo getSlideViewInfo() {
        return slideViewInfo;
    }

    public AnimInfo setSlideViewInfo(ViewInfo slideViewInfo) {
        this.slideViewInfo = slideViewInfo;
        return this;
    }

    public boolean hasSlideView() {
        return slideViewInfo != null;
    }

    public boolean isSlideViewVisible() {
        return slideViewVisible;
    }

    public AnimInfo setSlideViewVisible(boolean slideViewVisible) {
        this.slideViewVisible = slideViewVisible;
        return this;
    }

    public boolean isSlideEnabled() {
        return slideEnabled;
    }

    public AnimInfo setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
        return this;
    }

    public int getInteractType() {
        return interactType;
    }

    public AnimInfo setInteractType(int interactType) {
        this.interactType = interactType;
        return this;
    }

    public boolean isLongPressEnabled() {
        return longPressEnabled;
    }

    public AnimInfo setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
        return this;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public AnimInfo setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
        return this;
    }

    /**
     * 1 makes the float view clickable only by a tap, when tap-only is set too.
     */
    public int getClickMode() {
        return clickMode;
    }

    public AnimInfo setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public boolean isTapOnly() {
        return tapOnly;
    }

    public AnimInfo setTapOnly(boolean tapOnly) {
        this.tapOnly = tapOnly;
        return this;
    }

    public boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public AnimInfo setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
        return this;
    }

    /**
     * Opacity of the float view's background in percent.
     */
    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public AnimInfo setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
        return this;
    }

    public boolean needsSecondCheck(int interactType) {
        // Looks only at the argument, not at this animation's own interactType, so the caller
        // passes the type to test; for example 3 gives true and 0 gives false.
        return interactType == INTERACT_TYPE_DIRECTED_SLIDE;
    }
}
