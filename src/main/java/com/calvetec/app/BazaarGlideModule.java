package com.calvetec.app;

/**
 * Glide module of the application.
 */
public final class BazaarGlideModule extends b.b.a.d.a_2 {
}
