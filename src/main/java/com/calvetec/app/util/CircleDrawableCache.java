package com.calvetec.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

/**
 * Utility to cache circle drawables
 */
public class CircleDrawableCache {

    /**
     * This is the per app map cache of drawable items
     */
    private LruCache<String, Drawable> drawableCache;

    /**
     * Eagerly created, so one cache is shared across the whole process.
     */
    private static final CircleDrawableCache instance = new CircleDrawableCache();

    /**
     * Constructor
     * Instantiate the cache with max size 2 mb
     */
    private CircleDrawableCache() {
        // A budget of 2,097,152 units, which is bytes under DrawableSizeCache.sizeOf. That is
        // about 104 circles of 100x100 px.
        drawableCache = new DrawableSizeCache(this, 2 * 1024 * 1024);

    }

    /**
     * Creates a white circle colored drawable with stroke
     *
     * @param context   The activity instance
     * @param dimension The circle drawable dimension
     */
    public Drawable createWhiteCircle(Context context, int dimension) {
        // Key example: a 48 px white circle is stored as "48_white".
        String uniqueKey = dimension + "_white";
        if (drawableCache.get(uniqueKey) != null) {
            return drawableCache.get(uniqueKey);
        }
        // dimension must be positive or createBitmap throws. RGB_565 has no alpha, so the corners
        // outside the circle stay white rather than transparent.
        Bitmap bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.RGB_565);
        // An odd dimension is rounded down, so 49 gives radius 24 and the circle sits half a pixel
        // off center.
        int radius = dimension / 2;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // A white disk 2 px smaller drawn over the gray one leaves a 2 px gray ring. For dimension
        // 48, the gray disk has r=24 and the white one r=22.
        canvas.drawCircle(radius, radius, radius - 2, paint);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawableCache.put(uniqueKey, drawable);
        return drawable;
    }

    /**
     * Creates a circular shaped color drawable
     *
     * @param context   The activity instance
     * @param dimension The drawable dimension
     * @param hexColor  The color of circle in hex
     */
    public Drawable createColorCircle(Context context, int dimension, String hexColor) {
        String uniqueKey = dimension + "_" + hexColor;
        if (drawableCache.get(uniqueKey) != null) {
            return drawableCache.get(uniqueKey);
        }
        Bitmap bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.RGB_565);
        int radius = dimension / 2;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // parseColor throws IllegalArgumentException for an unknown color string, and nothing is
        // cached. Translucent colors blend against the white background.
        paint.setColor(Color.parseColor(hexColor));
        canvas.drawCircle(radius, radius, radius, paint);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawableCache.put(uniqueKey, drawable);
        return drawable;
    }

    public static CircleDrawableCache getInstance() {
        return instance;
    }
}
