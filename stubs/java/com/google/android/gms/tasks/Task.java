package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for a finished Play services task: each listener added is called at once with the
 * task's outcome.
 */
public class Task<T> {

    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * Calls the listener before returning, whereas Play services posts it to the main thread
     * later.
     */
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }
}
