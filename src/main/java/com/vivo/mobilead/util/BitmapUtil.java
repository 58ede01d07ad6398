package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads the images that ship with the library under assets/ on its class path.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Returns null when the image is missing or can't be decoded.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        // Read through the class loader rather than the AssetManager, so the image comes from the
        // library's own resources.
        InputStream in = BitmapUtil.class.getClassLoader().getResourceAsStream("assets/" + name);
        if (in == null) {
            return null;
        }
        // The stream is closed even when decoding throws. A failed close is logged, not thrown.
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                VOpenLog.print(e);
            }
        }
    }

    public static Drawable loadDrawable(Context context, String name) {
        Bitmap bitmap = loadAssetBitmap(context, name);
        // Returns null when the image cannot be loaded.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
