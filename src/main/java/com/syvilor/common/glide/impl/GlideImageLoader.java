/*
 * Implements the image engine on Glide. Each load turns the given or default ImageOptions into
 * Glide RequestOptions, then loads either into an ImageView or into a CustomTarget. That target
 * forwards Glide's lifecycle calls to the caller's listener, callback or target, after first
 * reporting the decoded size. Loads that don't go into a view use the application context kept at
 * construction, so they follow the app's lifetime rather than a screen's. Clearing memory,
 * trimming, clearing the disk cache, measuring the cache and pausing are passed through to Glide
 * for that same context.
 */
package com.syvilor.common.glide.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.syvilor.common.glide.ImageCallback;
import com.syvilor.common.glide.ImageEngine;
import com.syvilor.common.glide.ImageListener;
import com.syvilor.common.glide.ImageLoadListener;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.glide.ImageTarget;
import com.syvilor.common.glide.RoundedTransformation;

import java.io.File;

/**
 * ImageEngine on Glide.
 */
public class GlideImageLoader implements ImageEngine {

    private final Context context;
    /**
     * Used only when a call passes null options; it may stay null, in which case requests get
     * plain RequestOptions.
     */
    private ImageOptions defaultOptions;

    public GlideImageLoader(Context context) {
        // Keeping the application context means holding this loader does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setDefaultOptions(ImageOptions options) {
        this.defaultOptions = options;
    }

    private RequestOptions requestOptions(ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // Passed options replace the defaults entirely and are not merged, e.g. options that set
        // only an error drawable lose the default placeholder.
        ImageOptions o = options != null ? options : defaultOptions;
        if (o != null) {
            // A value of 0 means no resource, so placeholder and error are then left unset.
            if (o.placeholder != 0) {
                requestOptions = requestOptions.placeholder(o.placeholder);
            }
            if (o.error != 0) {
                requestOptions = requestOptions.error(o.error);
            }
            // A radius of zero or less adds no transformation.
            if (o.cornerRadius > 0) {
                requestOptions = requestOptions.transform(new RoundedTransformation(o.cornerRadius));
            }
        }
        return requestOptions;
    }

    private static int size(int size) {
        // A zero or negative size asks Glide for the original size: size(0) gives
        // Target.SIZE_ORIGINAL, while size(200) stays 200.
        return size > 0 ? size : Target.SIZE_ORIGINAL;
    }

    @Override
    public void display(final ImageView view, Object url, Object extra, ImageOptions options) {
        RequestOptions requestOptions = requestOptions(options);
        // When extra is a RoundedTransformation, it sets the request's transformation here; any
        // other extra only matters if it is an ImageLoadListener.
        if (extra instanceof RoundedTransformation) {
            requestOptions = requestOptions.transform((RoundedTransformation) extra);
        }
        // With no listener, the plain drawable load goes straight into the view.
        if (!(extra instanceof ImageLoadListener)) {
            Glide.with(view).load(url).apply(requestOptions).into(view);
            return;
        }
        final ImageLoadListener listener = (ImageLoadListener) extra;
        // With a listener, the load is decoded as a Bitmap so the listener can be given the bitmap
        // and its pixel size.
        Glide.with(view).asBitmap().load(url).apply(requestOptions).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                // A null GlideException is replaced, so the listener always receives a non-null
                // exception.
                listener.onLoadFailed(model, view, e != null ? e : new Exception("image load failed"));
                // Returning false lets Glide go on as usual and show the error drawable in the
                // view.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                // The size is reported before success, the same order the other load methods use.
                listener.onSizeReady(resource.getWidth(), resource.getHeight());
                listener.onLoadSuccess(view, resource);
                // Returning false lets Glide still set the bitmap into the view.
                return false;
            }
        }).into(view);
    }

    @Override
    public void preload(Object url, int width, int height) {
        // Uses only the default options; a width or height of 0 preloads at the original size.
        Glide.with(context).load(url).apply(requestOptions(null)).preload(size(width), size(height));
    }

    @Override
    public Bitmap loadBitmap(Object url, int width, int height, ImageOptions options) {
        try {
            // get() blocks the calling thread until the bitmap is ready or the load fails.
            return Glide.with(context).asBitmap().load(url).apply(requestOptions(options)).submit(size(width), size(height)).get();
        } catch (Exception e) {
            // Any failure, including interruption, gives null instead of an exception.
            return null;
        }
    }

    @Override
    public void loadWithListener(Object url, int width, int height, ImageOptions options, final ImageListener listener) {
        // The target's size is fixed from width and height, where 0 means original, and Glide
        // calls these methods on the main thread.
        Glide.with(context).asBitmap().load(url).apply(requestOptions(options)).into(new CustomTarget<Bitmap>(size(width), size(height)) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onSizeReady(resource.getWidth(), resource.getHeight());
                listener.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                listener.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Glide calls this when the request is cleared; after it, the listener should no
                // longer use the bitmap it was given.
                listener.onLoadCleared(placeholder);
            }
        });
    }

    @Override
    public void loadWithCallback(Object url, int width, int height, ImageOptions options, final ImageCallback callback) {
        Glide.with(context).load(url).apply(requestOptions(options)).into(new CustomTarget<Drawable>(size(width), size(height)) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // This is the drawable's intrinsic size, which is -1 for drawables that have none,
                // such as a plain color.
                callback.onSizeReady(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callback.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callback.onLoadCleared(placeholder);
            }
        });
    }

    @Override
    public void loadWithTarget(Object url, int width, int height, ImageOptions options, final ImageTarget target) {
        // asFile delivers the cached source file rather than a decoded image.
        Glide.with(context).asFile().load(url).apply(requestOptions(options)).into(new CustomTarget<File>(size(width), size(height)) {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // With inJustDecodeBounds set, only the header is read, so outWidth and outHeight
                // are filled without allocating pixels; they stay -1 if the file can't be decoded.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(resource.getPath(), bounds);
                target.onSizeReady(bounds.outWidth, bounds.outHeight);
                target.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                target.onLoadCleared(placeholder);
            }
        });
    }

    @Override
    public void clearMemory() {
        // Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void trimMemory(int... levels) {
        for (int level : levels) {
            // Each level is passed on in order, e.g. trimMemory(40, 80) trims twice.
            Glide.get(context).trimMemory(level);
        }
    }

    /**
     * Glide clears its disk cache only off the main thread.
     */
    @Override
    public void clearDiskCache() {
        // A new thread is started on each call, so the method returns before the cache is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    @Override
    public long getCacheSize() {
        // The size in bytes of Glide's default photo cache folder, summed over every file below
        // it.
        return sizeOf(Glide.getPhotoCacheDir(context));
    }

    private static long sizeOf(File file) {
        // A null or missing folder counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when a folder can't be read, and such a folder then adds 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    @Override
    public void pause() {
        // Pauses only the requests of the application-context request manager; loads started by
        // display use the view's manager and keep running.
        Glide.with(context).pauseRequests();
    }
}
