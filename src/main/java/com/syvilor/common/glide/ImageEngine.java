package com.syvilor.common.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The image library behind ImageLoader. Sizes of -1 mean the image's own size; null options mean
 * the default options.
 */
public interface ImageEngine {

    void setDefaultOptions(ImageOptions options);

    /**
     * Shows url in view. extra is null, a RoundedTransformation to apply, or an
     * ImageLoadListener to tell.
     */
    void display(ImageView view, Object url, Object extra, ImageOptions options);

    void preload(Object url, int width, int height);

    /**
     * Blocks until the bitmap is loaded, so it must not run on the main thread; null on failure.
     */
    Bitmap loadBitmap(Object url, int width, int height, ImageOptions options);

    void loadWithListener(Object url, int width, int height, ImageOptions options, ImageListener listener);

    void loadWithCallback(Object url, int width, int height, ImageOptions options, ImageCallback callback);

    void loadWithTarget(Object url, int width, int height, ImageOptions options, ImageTarget target);

    void clearMemory();

    void trimMemory(int... levels);

    void clearDiskCache();

    long getCacheSize();

    void pause();
}
