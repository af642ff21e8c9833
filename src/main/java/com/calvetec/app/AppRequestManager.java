package com.calvetec.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out the app's own request and option types
 */

public class AppRequestManager extends RequestManager {

    /**
     * Forwards all four collaborators unchanged to the superclass.
     */
    public AppRequestManager(@NonNull final Glide imageLoader, @NonNull final Lifecycle lifecycle, @NonNull final RequestManagerTreeNode treeNode, @NonNull final Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The cast holds only while the superclass returns a GlideRequest; any other type throws
        // ClassCastException here.
        return (GlideRequest<Bitmap>)super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>)super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull final Class<ResourceType> resourceClass) {
        // Every typed request is built here with this manager as owner, passing fields glide and context
        // through unchanged.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable final String o) {
        return (GlideRequest<Drawable>)super.load(o);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadFromFile(@Nullable final File o) {
        // Not an override; it routes the File through the superclass load overload so callers get the
        // GlideRequest type.
        return (GlideRequest<Drawable>)super.load(o);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes final Integer o) {
        return (GlideRequest<Drawable>)super.load(o);
    }

    @Override
    protected void setRequestOptions(@NonNull final RequestOptions requestOptions) {
        // Options of any other type are wrapped in a new GlideRequestOptions before being stored,
        // so the superclass only ever receives that type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        }
        else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
