package com.calvetec.app;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import b.b.a.f.g;
import b.b.a.o;

import com.bumptech.glide.load.b.s;

import java.io.File;

/**
 * Request builder that returns this type from every chained call.
 */
public class GlideRequest<TranscodeType> extends b.b.a.m<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package can create instances. The glide, request
     * manager, transcode class and context must all be non-null.
     */
    GlideRequest(@NonNull b.b.a.e_2 glide, @NonNull o requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each override narrows the return type so chains keep GlideRequest<TranscodeType>. The
     * unchecked casts assume the superclass returns an instance of this class.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> G() {
        return (GlideRequest<TranscodeType>) super.G();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> H() {
        return (GlideRequest<TranscodeType>) super.H();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> I() {
        return (GlideRequest<TranscodeType>) super.I();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> b(boolean flag) {
        return (GlideRequest<TranscodeType>) super.b(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> b(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.b(resourceId);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * A named wrapper over super.b(listener). It is distinct from the a(listener) override below;
     * the two reach different superclass methods.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> setRequestListener(
            @Nullable g<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.b(listener);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull s strategy) {
        return (GlideRequest<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull b.b.a.j priority) {
        return (GlideRequest<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.a(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(boolean flag) {
        return (GlideRequest<TranscodeType>) super.a(flag);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(int width, int height) {
        return (GlideRequest<TranscodeType>) super.a(width, height);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.load.g option) {
        return (GlideRequest<TranscodeType>) super.a(option);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> GlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.load.Option<Y> option,
                                             @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.a(option, value);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.a(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(
            @NonNull com.bumptech.glide.load.d.a.k format) {
        return (GlideRequest<TranscodeType>) super.a(format);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull b.b.a.f.a_2<?> other) {
        return (GlideRequest<TranscodeType>) super.a(other);
    }

    /**
     * The superclass result is dropped, so the caller always gets this same builder back.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@Nullable g<TranscodeType> listener) {
        super.a(listener);
        return this;
    }

    /**
     * The Object, String and File overloads all return this. Java picks the overload from the
     * static argument type, so a String typed as Object reaches this one.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@Nullable Object model) {
        super.a(model);
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@Nullable String model) {
        super.a(model);
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@Nullable File model) {
        super.a(model);
        return this;
    }

    /**
     * Unlike the other model overloads, this one casts the superclass result instead of returning
     * this.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> a(@DrawableRes @Nullable @RawRes Integer model) {
        return (GlideRequest<TranscodeType>) super.a(model);
    }
}
