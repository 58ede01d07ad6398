package com.vivo.mobilead.unified.base.express.widget;

import android.content.Context;
import android.view.Gravity;

import com.vivo.ad.view.AdLayout;

/**
 * The app info bar of an express ad.
 */
public class AdBarLayout extends AdLayout {

    public AdBarLayout(Context context) {
        super(context);
        // Centers children vertically only. AdBarLayoutAlt also centers them horizontally.
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
