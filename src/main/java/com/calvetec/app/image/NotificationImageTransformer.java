/*
 * Glide bitmap transformation that pastes the loaded bitmap, centred horizontally and aligned to
 * the top, onto a new 1000 by 300 ARGB canvas, and gives the result a fixed disk cache key.
 */
package com.calvetec.app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class NotificationImageTransformer extends BitmapTransformation {
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int width, int height) {
        // The output is always 1000 by 300. A 600-wide source lands at x = (1000 - 600) / 2 = 200,
        // while a source wider than 1000 gets a negative offset and is cropped on both sides.
        Bitmap transformedBitmap = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transformedBitmap);

        //center the bitmap
        canvas.drawBitmap(bitmap,(1000-bitmap.getWidth())/2,0,null);

        return transformedBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is constant, so every result of this transformation shares one cache identity.
        messageDigest.update("NotificationProdImgTransformer".getBytes());
    }
}
