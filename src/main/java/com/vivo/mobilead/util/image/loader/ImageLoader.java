/*
 * Loads an image by URL on one background thread. It reads a temp-directory cache file when one
 * exists, and otherwise fetches the URL and writes that file. Bytes that start with "GIF" go to
 * the callback raw, together with their cache file; any other bytes are decoded to a Bitmap. The
 * result is then posted to the main looper's handler.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread from http(s) and file URLs, keeps each in a cache file and
 * answers on the main thread. A failed load is logged and not answered.
 */
public class ImageLoader {

    private static final int TIMEOUT_MS = 10000;

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * One worker runs loads in the order they were submitted, so a second load of a URL starts
     * only after the first has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(final String url, final ImageLoadCallback callback) {
        executor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() throws IOException {
                // The name comes from the URL's hash, so later loads of the same URL read this
                // file instead of the network.
                final File file = new File(System.getProperty("java.io.tmpdir"), "ad_img_" + Integer.toHexString(url.hashCode()));
                final byte[] data = file.exists() ? read(new FileInputStream(file)) : fetch(url, file);
                // The length check keeps the three-byte header test inside the array.
                final boolean gif = data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
                // BitmapFactory returns null for bytes it cannot decode, and that null is passed
                // on to onBitmapLoaded.
                final Bitmap bitmap = gif ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gif) {
                            callback.onGifLoaded(url, data, file);
                        } else {
                            callback.onBitmapLoaded(url, bitmap);
                        }
                    }
                });
            }
        });
    }

    private static byte[] fetch(String url, File file) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // The cache file is written only after the whole body has been read, and read closes the
        // connection's stream.
        byte[] data = read(connection.getInputStream());
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return data;
    }

    /**
     * Copies the stream in 8 KB chunks until end of stream; the finally closes it whether or not
     * reading fails.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
