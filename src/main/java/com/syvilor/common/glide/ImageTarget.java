package com.syvilor.common.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Receives a loaded image as the file it was downloaded to.
 * onSizeReady gives the image's size just before onResourceReady.
 */
public interface ImageTarget {

    void onResourceReady(@NonNull File resource);

    void onSizeReady(int width, int height);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    default void onLoadStarted(@Nullable Drawable placeholder) {
    }

    default void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
