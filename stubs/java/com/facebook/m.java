package com.facebook;

/**
 * Stand-in for the Facebook SDK's login callback, under its obfuscated names:
 * a(result) on success, a(error) on error, onCancel().
 */
public interface m<T> {

    void onCancel();

    void a(o error);

    void a(T result);
}
