package com.syvilor.common.glide;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how showing an image in a view went.
 */
public interface ImageLoadListener {

    void onLoadFailed(Object model, View target, Throwable e);

    void onLoadSuccess(View target, Bitmap bitmap);

    default void onSizeReady(int width, int height) {
    }

    default void onProgress(int current, int total) {
    }
}
