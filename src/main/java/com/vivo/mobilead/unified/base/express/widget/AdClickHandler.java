package com.vivo.mobilead.unified.base.express.widget;

import android.content.Context;
import android.view.View;

/**
 * The view reported with a click on an ad's web page.
 */
public class AdClickHandler extends View {

    /**
     * Adds nothing to View. Its type alone sets it apart in a report.
     */
    public AdClickHandler(Context context) {
        super(context);
    }
}
