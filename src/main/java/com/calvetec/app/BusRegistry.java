/*
 * Static pass-through to the bus held by ApiClientHolder; an object's @Subscribe methods receive
 * posted responses only while it is registered.
 */
package com.calvetec.app;

import com.calvetec.app.util.ApiClientHolder;

/**
 * Registers screens on the process-wide bus, so that they receive the results APIService posts.
 */
public final class BusRegistry {

    public static void register(Object subscriber) {
        ApiClientHolder.getInstance().getBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        ApiClientHolder.getInstance().getBus().unregister(subscriber);
    }
}
