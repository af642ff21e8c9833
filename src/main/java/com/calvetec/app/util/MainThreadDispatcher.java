package com.calvetec.app.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * This {@link Bus} dispatches to {@link Handler} created with the main looper, so
 * that events are always posted onto the main thread.
 */
public class MainThreadDispatcher extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadDispatcher(ThreadEnforcer threadChecker) {
        super(threadChecker);
    }

    @Override
    public void post(final Object o) {
        // On the main thread the event is delivered synchronously. From any other thread it is
        // queued, so post returns before subscribers run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(o);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Outer.super.post calls Bus's post directly. Calling post(o) here
                    // would re-enter this override.
                    MainThreadDispatcher.super.post(o);
                }
            });
        }
    }
}
