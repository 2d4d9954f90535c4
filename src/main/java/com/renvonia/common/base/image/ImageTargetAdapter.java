/*
 * Gives ImageTarget's size-ready, load-started and load-failed hooks empty bodies, so an abstract
 * subclass overrides only the hooks it needs.
 */
package com.renvonia.common.base.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.syvilor.common.glide.ImageTarget;

public abstract class ImageTargetAdapter implements ImageTarget {
    @Override
    public void onSizeReady(int width, int height) {

    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }
}
