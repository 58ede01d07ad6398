/*
 * Callback that receives the clicked view together with its filled click record.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickData;

public interface AdWidgetClickListener {

    void onClick(View view, AdClickData clickData);
}
