package com.ZalviLor.bk1design;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's images from its assets, one cache for the whole app. It keeps the images it decoded,
 * up to an eighth of the memory the app may use, and decodes the others off the main thread.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> drawables;
    private final Executor decoder = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        resources = context.getResources();
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null)
            instance = new ImageCache(context.getApplicationContext());
        return instance;
    }

    /**
     * Called on the main thread.
     *
     * @param path     the image's asset path
     * @param callback gets the image on the main thread when it is not held yet
     * @return the image when it is held, or else null
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable held = drawables.get(path);
        if (held != null)
            return held;
        decoder.execute(() -> {
            Bitmap bitmap;
            try (InputStream in = resources.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                bitmap = null;
            }
            if (bitmap == null)
                return; // no image at that path: the view stays empty
            final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            mainThread.post(() -> {
                drawables.put(path, drawable);
                callback.onImageLoaded(drawable);
            });
        });
        return null;
    }
}
