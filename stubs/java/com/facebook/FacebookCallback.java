package com.facebook;

/**
 * Stand-in for the Facebook SDK's login callback.
 */
public interface FacebookCallback<T> {

    void onCancel();

    void onError(FacebookException error);

    void onSuccess(T result);
}
