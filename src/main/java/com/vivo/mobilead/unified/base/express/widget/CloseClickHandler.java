package com.vivo.mobilead.unified.base.express.widget;

import android.content.Context;
import android.view.View;

/**
 * The view reported with a close action from an ad's web page.
 */
public class CloseClickHandler extends View {

    /**
     * Adds nothing to View. Its type alone marks the report as a close.
     */
    public CloseClickHandler(Context context) {
        super(context);
    }
}
