package com.vivo.mobilead.unified.base.express.widget;

import android.content.Context;
import android.view.Gravity;

import com.vivo.ad.view.AdLayout;

/**
 * The app info bar of a CPD (cost per download) express ad.
 */
public class AdBarLayoutAlt extends AdLayout {

    public AdBarLayoutAlt(Context context) {
        super(context);
        // Centers children both ways, unlike AdBarLayout, which centers them only vertically.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
    }
}
