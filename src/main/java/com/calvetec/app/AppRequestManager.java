package com.calvetec.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import b.b.a.c.i;
import b.b.a.e_2;
import b.b.a.f.h;
import b.b.a.o;

import java.io.File;

/**
 * Request manager that hands out the app's own request and option types
 */

public class AppRequestManager extends o {

    /**
     * Forwards all four collaborators unchanged to the superclass.
     */
    public AppRequestManager(@NonNull final e_2 imageLoader, @NonNull final i lifecycle, @NonNull final b.b.a.c.o treeNode, @NonNull final Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> b() {
        // The cast holds only while the superclass returns a GlideRequest; any other type throws
        // ClassCastException here.
        return (GlideRequest<Bitmap>)super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> c() {
        return (GlideRequest<Drawable>)super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> a(@NonNull final Class<ResourceType> resourceClass) {
        // Every typed request is built here with this manager as owner, passing fields d and e
        // through unchanged.
        return new GlideRequest<>(d, this, resourceClass, e);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> a(@Nullable final String o) {
        return (GlideRequest<Drawable>)super.a(o);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadFromFile(@Nullable final File o) {
        // Not an override; it routes the File through the superclass a overload so callers get the
        // GlideRequest type.
        return (GlideRequest<Drawable>)super.a(o);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> a(@DrawableRes @Nullable @RawRes final Integer o) {
        return (GlideRequest<Drawable>)super.a(o);
    }

    @Override
    protected void a(@NonNull final h requestOptions) {
        // Options of any other type are wrapped in a new GlideRequestOptions before being stored,
        // so the superclass only ever receives that type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        }
        else {
            super.a(new GlideRequestOptions().a(requestOptions));
        }
    }
}
