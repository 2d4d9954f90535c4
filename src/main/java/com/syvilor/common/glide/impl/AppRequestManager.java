/*
 * Specializes the RequestManager so that calls made through it hand back the app's own types. The
 * overrides that return the manager cast the superclass result to AppRequestManager, and those
 * that return a request builder cast it to AppRequestBuilder, while u constructs an
 * AppRequestBuilder itself. Options given to W reach the superclass as AppRequestOptions. Each
 * cast is checked at run time only against the raw class, so a superclass result of another class
 * fails with ClassCastException where it is cast, and the type argument is not checked at all.
 */
package com.syvilor.common.glide.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppRequestManager extends RequestManager {

    /**
     * Passes all four arguments straight to the superclass and keeps no state of its own.
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    public synchronized AppRequestManager V(@NonNull RequestOptions requestOptions) {
        // Both V and t return the manager for chaining, so the cast keeps chained calls typed as
        // AppRequestManager rather than the plain superclass.
        return (AppRequestManager) super.V(requestOptions);
    }

    /** Options that are not already AppRequestOptions are wrapped into AppRequestOptions first. */
    @Override
    protected void W(@NonNull RequestOptions requestOptions) {
        // Options that already are AppRequestOptions go straight through, so they are never
        // wrapped a second time.
        if (requestOptions instanceof AppRequestOptions) {
            super.W(requestOptions);
        } else {
            // A fresh AppRequestOptions receives the given options through a, and what that call
            // returns is what the superclass gets.
            super.W(new AppRequestOptions().a(requestOptions));
        }
    }

    @Override
    @NonNull
    public AppRequestManager s(RequestListener<Object> requestListener) {
        return (AppRequestManager) super.s(requestListener);
    }

    @Override
    @NonNull
    public synchronized AppRequestManager t(@NonNull RequestOptions requestOptions) {
        return (AppRequestManager) super.t(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> AppRequestBuilder<ResourceType> u(@NonNull Class<ResourceType> resourceClass) {
        // The only builder here that is created rather than cast: it places this manager and the
        // requested resource class between the inherited fields a and b.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> v() {
        return (AppRequestBuilder<Bitmap>) super.v();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> w() {
        return (AppRequestBuilder<Drawable>) super.w();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> x() {
        return (AppRequestBuilder<File>) super.x();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<GifDrawable> y() {
        return (AppRequestBuilder<GifDrawable>) super.y();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> B(@Nullable Object model) {
        // B takes a model yet, like C, yields a File builder, whereas l and r, which also take a
        // model, yield Drawable builders.
        return (AppRequestBuilder<File>) super.B(model);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> C() {
        return (AppRequestBuilder<File>) super.C();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> i(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.i(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> h(@Nullable Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.h(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> e(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.e(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> g(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.g(file);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> m(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The id may name either a drawable or a raw resource, as the two annotations allow, and
        // may also be null.
        return (AppRequestBuilder<Drawable>) super.m(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> l(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.l(model);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> r(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.r(string);
    }

    @Override
    @CheckResult
    @Deprecated
    public AppRequestBuilder<Drawable> d(@Nullable URL url) {
        // The @Deprecated mark makes callers of d on this class get a deprecation warning, and
        // unlike its neighbours the return carries no @NonNull.
        return (AppRequestBuilder<Drawable>) super.d(url);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> f(@Nullable byte[] bytes) {
        return (AppRequestBuilder<Drawable>) super.f(bytes);
    }
}
