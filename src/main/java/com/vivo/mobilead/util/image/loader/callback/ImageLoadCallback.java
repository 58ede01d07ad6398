package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Hears on the main thread what ImageLoader loaded: GIF data with its cache file, or a bitmap.
 */
public interface ImageLoadCallback {

    /**
     * The file is the cache file the bytes were read from or written to.
     */
    void onGifLoaded(String url, byte[] data, File file);

    /**
     * The bitmap is null when the data could not be decoded.
     */
    void onBitmapLoaded(String url, Bitmap bitmap);
}
