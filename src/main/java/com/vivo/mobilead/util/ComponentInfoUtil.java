/*
 * Snapshots a view's on-screen position, size and tag as a JSON object for reporting; a null view
 * gives null, not an empty object.
 */
package com.vivo.mobilead.util;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public final class ComponentInfoUtil {

    private ComponentInfoUtil() {
    }

    /**
     * The view's position on screen, its size and its tag, or null without a view.
     */
    public static JSONObject getComponentInfo(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        JSONObject info = new JSONObject();
        try {
            info.put("x", location[0]);
            info.put("y", location[1]);
            info.put("width", view.getWidth());
            info.put("height", view.getHeight());
            // A missing tag is stored as an empty string, so the key is always present.
            info.put("tag", view.getTag() == null ? "" : String.valueOf(view.getTag()));
        } catch (JSONException e) {
            // A put failure is only logged, and the partly filled object is still returned.
            VOpenLog.print(e);
        }
        return info;
    }
}
