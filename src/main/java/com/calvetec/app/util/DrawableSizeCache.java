/*
 * LruCache that counts entries in bytes at two bytes per pixel of intrinsic size, so maxSize is a
 * byte budget.
 */
package com.calvetec.app.util;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

/**
 * LruCache for drawables
 */
class DrawableSizeCache extends LruCache<String, Drawable> {

    final CircleDrawableCache owner;

    DrawableSizeCache(CircleDrawableCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Drawable drawable) {
        // A 100 by 100 drawable counts 20000.
        return 2 * drawable.getIntrinsicHeight() *
                drawable.getIntrinsicWidth();
    }

}
