/*
 * Hands out Glide's request manager for a context, typed as AppRequestManager.
 */
package com.calvetec.app;

import android.content.Context;

import androidx.annotation.NonNull;

public final class GlideHelper {

    @NonNull
    public static AppRequestManager getRequestManager(@NonNull Context context) {
        // Throws ClassCastException if Glide returns another manager type.
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
