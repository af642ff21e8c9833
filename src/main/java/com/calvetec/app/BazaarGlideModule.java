package com.calvetec.app;

/**
 * Glide module of the application.
 */
public final class BazaarGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
