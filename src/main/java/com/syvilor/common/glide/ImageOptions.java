package com.syvilor.common.glide;

import androidx.annotation.DrawableRes;

/**
 * How an image is shown: placeholder while it loads, error image when it fails, rounded corners.
 */
public class ImageOptions {

    public int placeholder;
    public int error;
    public int cornerRadius;

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public ImageOptions placeholder(@DrawableRes int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageOptions error(@DrawableRes int error) {
        this.error = error;
        return this;
    }

    public ImageOptions setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }
}
