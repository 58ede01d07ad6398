/*
 * A mutable record of one user action on an ad. Each setter returns the same object, so callers
 * fill it in one chain: the touch widgets set raw position, view and type, while the web bridge
 * sets only data. Any field left unset keeps its Java default of 0, false or null.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.ad.model.BaseAnimInfo;
import com.vivo.mobilead.model.ClickConstants.ClickType;

/**
 * What a click, slide or shake on an ad reports: where it happened, on which view and in which
 * part of the ad. Filled with the chained setters.
 */
public class AdClickData {

    private int clickX;
    private int clickY;
    /**
     * ActionButton and ViewContainer fill rawX and rawY from MotionEvent.getRawX and getRawY at
     * ACTION_DOWN. These are screen coordinates truncated to int, not positions local to the view.
     */
    private int rawX;
    private int rawY;
    private int x;
    private int y;
    private int offsetX;
    private int offsetY;
    /**
     * Like autoClick, left false by ActionButton, ViewContainer and AdWebView, which never set it.
     */
    private boolean closeAction;
    private boolean autoClick;
    /**
     * CLICK is the only value ClickType defines, and ActionButton and ViewContainer set it; it
     * stays null when AdWebView builds the record.
     */
    private ClickType clickType;
    /**
     * The view that ActionButton and ViewContainer receive in their OnClickListener when the click
     * fires.
     */
    private View clickView;
    private View view;
    private int templateId;
    /**
     * Stored as given, with no clamping to any range.
     */
    private double progress;
    /**
     * Null unless a caller sets it; ActionButton, ViewContainer and AdWebView never do.
     */
    private BaseAnimInfo animInfo;
    private int sceneType;
    private String clickArea;
    /**
     * Set by AdWebView to the string the page passed to the bridge click, which may be null.
     */
    private String data;

    public int getClickX() {
        return clickX;
    }

    public AdClickData setClickX(int clickX) {
        this.clickX = clickX;
        return this;
    }

    public int getClickY() {
        return clickY;
    }

    public AdClickData setClickY(int clickY) {
        this.clickY = clickY;
        return this;
    }

    public int getRawX() {
        return rawX;
    }

    public AdClickData setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public int getRawY() {
        return rawY;
    }

    public AdClickData setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public int getX() {
        return x;
    }

    public AdClickData setX(int x) {
        this.x = x;
        return this;
    }

    public int getY() {
        return y;
    }

    public AdClickData setY(int y) {
        this.y = y;
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public AdClickData setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public AdClickData setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public boolean isCloseAction() {
        return closeAction;
    }

    public AdClickData setCloseAction(boolean closeAction) {
        this.closeAction = closeAction;
        return this;
    }

    public boolean isAutoClick() {
        return autoClick;
    }

    public AdClickData setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public AdClickData setClickType(ClickType clickType) {
        this.clickType = clickType;
        return this;
    }

    public View getClickView() {
        return clickView;
    }

    public AdClickData setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    public View getView() {
        return view;
    }

    public AdClickData setView(View view) {
        this.view = view;
        return this;
    }

    public int getTemplateId() {
        return templateId;
    }

    public AdClickData setTemplateId(int templateId) {
        this.templateId = templateId;
        return this;
    }

    public double getProgress() {
        return progress;
    }

    public AdClickData setProgress(double progress) {
        this.progress = progress;
        return this;
    }

    public BaseAnimInfo getAnimInfo() {
        return animInfo;
    }

    public AdClickData setAnimInfo(BaseAnimInfo animInfo) {
        this.animInfo = animInfo;
        return this;
    }

    public int getSceneType() {
        return sceneType;
    }

    public AdClickData setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public String getClickArea() {
        return clickArea;
    }

    public AdClickData setClickArea(String clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    /**
     * Stores the number as its decimal string, so setClickArea(3) reads back through getClickArea
     * as "3". It also returns this, so the chain continues.
     */
    public AdClickData setClickArea(int clickArea) {
        return setClickArea(String.valueOf(clickArea));
    }

    public String getData() {
        return data;
    }

    public AdClickData setData(String data) {
        this.data = data;
        return this;
    }
}
