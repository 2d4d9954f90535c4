package com.syvilor.common.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives a loaded image as a bitmap.
 * onSizeReady gives the image's size just before onResourceReady.
 */
public interface ImageListener {

    void onResourceReady(@NonNull Bitmap resource);

    void onSizeReady(int width, int height);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    default void onLoadStarted(@Nullable Drawable placeholder) {
    }

    default void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
