/*
 * Static facade over one ImageEngine: every public method forwards to the engine held by a lazily
 * created shared Builder, supplying the builder's default options, options built on the spot, or
 * caller options. Builder.setLoader must run before any load or cache call, because getLoader
 * simply returns that field; setOptions should run before setLoader, which hands the options
 * current at that moment to the engine. The width-fitting helpers resize the ImageView's layout
 * params from image dimensions.
 */
package com.renvonia.common.base.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.syvilor.common.glide.ImageCallback;
import com.syvilor.common.glide.ImageEngine;
import com.syvilor.common.glide.ImageListener;
import com.syvilor.common.glide.ImageLoadListener;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.glide.ImageTarget;
import com.syvilor.common.glide.RoundedTransformation;

import java.io.File;

public class ImageLoader {

    /**
     * Shared configuration created on the first getBuilder call; its loader and options back every
     * static method.
     */
    private static Builder defaultBuilder;

    public static void preload(Object uri) {
        // Unsized overloads pass -1 for width and height and leave their meaning to the engine.
        getLoader().preload(uri, -1, -1);
    }

    public static void preloadSized(String uri, int width, int height) {
        getLoader().preload(uri, width, height);
    }

    public static void clearDiskCache() {
        getLoader().clearDiskCache();
    }

    public static Bitmap loadBitmap(@NonNull Object url) {
        // getLoader() runs before defaultBuilder.options is read, so the builder exists here;
        // options stays null until setOptions is called.
        return getLoader().loadBitmap(url, -1, -1, defaultBuilder.options);
    }

    public static Bitmap loadBitmap(@NonNull Object url, int width, int hight, ImageOptions options) {
        return getLoader().loadBitmap(url, width, hight, options);
    }

    public static Bitmap loadBitmap(@NonNull Object url, ImageOptions options) {
        return getLoader().loadBitmap(url, -1, -1, options);
    }

    /**
     * Needs a drawable already set on the view and a params.width that is already a pixel size.
     */
    public static void fitHeightToDrawable(ImageView imageView) {
        Rect rect = imageView.getDrawable().getBounds();
        int w = rect.width();
        int h = rect.height();
        //动态设置view高度
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Scales height by the drawable's aspect ratio: bounds 200x100 with params.width 600 gives
        // 100*600/200 = 300; multiplying first keeps integer precision, and a zero-width drawable
        // throws ArithmeticException.
        params.height = h * params.width / w;
        imageView.setLayoutParams(params);
    }

    /**
     * Shows url at the given width in pixels, with the height that keeps the image's ratio.
     */
    public static void loadWithWidth(final ImageView imageView, Object url, final int width) {
        getLoader().display(imageView, url, new ImageLoadListener() {
            // Failures are ignored, so the view keeps its previous layout size.
            @Override
            public void onLoadFailed(Object model, View target, Throwable e) {
            }

            @Override
            public void onLoadSuccess(View target, Bitmap bitmap) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                // A 400x300 bitmap at width 200 gives 300*200/400 = 150.
                params.height = bitmap.getHeight() * width / bitmap.getWidth();
                imageView.setLayoutParams(params);
            }
        }, defaultBuilder.options);
    }

    public static void loadWithListener(@NonNull Object url, int width, int height, ImageListener l) {
        getLoader().loadWithListener(url, width, height, defaultBuilder.options, l);
    }

    public static void loadWithListener(@NonNull Object url, int width, int height, ImageOptions options, ImageListener l) {
        getLoader().loadWithListener(url, width, height, options, l);
    }

    /**
     * The callback and target variants take explicit options only; none falls back to the
     * defaults.
     */
    public static void loadWithCallback(@NonNull Object url, int width, int height, ImageOptions options, ImageCallback l) {
        getLoader().loadWithCallback(url, width, height, options, l);
    }

    public static void loadWithTarget(@NonNull Object url, int width, int height, ImageOptions options, ImageTarget l) {
        getLoader().loadWithTarget(url, width, height, options, l);
    }

    public static void loadWithListener(@NonNull Object url, ImageListener l) {
        getLoader().loadWithListener(url, -1, -1, defaultBuilder.options, l);
    }

    public static void loadWithListener(@NonNull Object url, ImageOptions options, ImageListener l) {
        getLoader().loadWithListener(url, -1, -1, options, l);
    }

    public static void loadWithCallback(@NonNull Object url, ImageOptions options, ImageCallback l) {
        getLoader().loadWithCallback(url, -1, -1, options, l);
    }

    public static void loadWithTarget(@NonNull Object url, ImageOptions options, ImageTarget l) {
        getLoader().loadWithTarget(url, -1, -1, options, l);
    }

    /**
     * Creates the shared builder on the first call and returns the same instance afterwards, so
     * configuration is done by mutating it.
     */
    public static Builder getBuilder() {
        if (defaultBuilder == null) {
            defaultBuilder = new Builder();
        }
        return defaultBuilder;
    }

    public static void clearMemory() {
        getLoader().clearMemory();
    }

    /**
     * Forwards the varargs array as is, including an empty one when no level is given.
     */
    public static void trimMemory(int... level) {
        getLoader().trimMemory(level);
    }

    public static void loadWithRadius(ImageView imageView, Object url, int radius) {
        // A new RoundedTransformation per call carries the radius; it goes in the slot the plain
        // loads fill with null.
        RoundedTransformation transformation = new RoundedTransformation(radius);
        getLoader().display(imageView, url, transformation, defaultBuilder.options);
    }

    public static void loadWithRadius(ImageView imageView, Object url, int radius, ImageOptions options) {
        RoundedTransformation transformation = new RoundedTransformation(radius);
        getLoader().display(imageView, url, transformation, options);
    }

    public static void loadFile(ImageView imageView, File file) {
        // Loads by absolute path string, so files follow the same display path as string urls;
        // file must be non-null.
        loadInto(imageView, file.getAbsolutePath());
    }

    public static void loadInto(ImageView imageView, Object url) {
        getLoader().display(imageView, url, null, defaultBuilder.options);
    }

    public static void loadWithPlaceholder(ImageView imageView, Object url, @DrawableRes int placeholder) {
        // Built from ImageOptions.create(), not from defaultBuilder.options, so only the
        // placeholder is set by this code.
        ImageOptions options = ImageOptions.create().placeholder(placeholder);
        getLoader().display(imageView, url, null, options);
    }

    public static void loadWithPlaceholderAndError(ImageView imageView, Object url, @DrawableRes int placeholder,
                                                   @DrawableRes int error) {
        ImageOptions options = ImageOptions.create().placeholder(placeholder).error(error);
        getLoader().display(imageView, url, null, options);
    }

    public static void loadWithOptions(ImageView imageView, Object url, ImageOptions options) {
        getLoader().display(imageView, url, null, options);
    }

    public static void loadWithRequestListener(ImageView imageView, Object url, ImageLoadListener listener) {
        getLoader().display(imageView, url, listener, defaultBuilder.options);
    }

    public static void loadWithRequestListener(ImageView imageView, Object url, ImageLoadListener listener, ImageOptions options) {
        getLoader().display(imageView, url, listener, options);
    }

    public static void loadWithCornerRadius(ImageView imageView, Object url, int cornerRadius) {
        // Corner rounding here is an option value, unlike loadWithRadius, which passes a
        // transformation.
        ImageOptions options = ImageOptions.create().setCornerRadius(cornerRadius);
        getLoader().display(imageView, url, null, options);
    }

    public static void loadWithPlaceholderAndCornerRadius(ImageView imageView, Object url, @DrawableRes int placeholder, int cornerRadius) {
        ImageOptions options = ImageOptions.create().setCornerRadius(cornerRadius).placeholder(placeholder);
        getLoader().display(imageView, url, null, options);
    }

    public static long getCacheSize() {
        return getLoader().getCacheSize();
    }

    /**
     * Returns the builder's loader field, which is null until setLoader has been called.
     */
    private static ImageEngine getLoader() {
        return getBuilder().loader;
    }

    public static void pauseRequests() {
        getLoader().pause();
    }

    /**
     * Holds the engine and default options; setters return this so calls can be chained.
     */
    public static class Builder {
        private ImageEngine loader;
        private ImageOptions options;

        public Builder setOptions(ImageOptions options) {
            this.options = options;
            return this;
        }

        public Builder setLoader(ImageEngine loader) {
            this.loader = loader;
            // Pushes the options current at this moment to the engine; options set later reach
            // only the static overloads that read defaultBuilder.options. A null loader throws
            // NullPointerException here.
            loader.setDefaultOptions(this.options);
            return this;
        }
    }
}
