package com.vivo.mobilead.unified.base.express.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The action button of an express ad template.
 */
public class AdComponentView extends TextView {

    public AdComponentView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Single line, so a long label never wraps onto a second row.
        setSingleLine();
    }
}
