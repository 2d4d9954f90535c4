package com.syvilor.common.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives a loaded image as a drawable.
 * onSizeReady gives the image's size just before onResourceReady.
 */
public interface ImageCallback {

    void onResourceReady(@NonNull Drawable resource);

    void onSizeReady(int width, int height);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    default void onLoadStarted(@Nullable Drawable placeholder) {
    }

    default void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
