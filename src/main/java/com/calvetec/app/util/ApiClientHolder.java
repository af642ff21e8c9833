/*
 * Eagerly created singleton that owns one Otto Bus, built as a MainThreadDispatcher with
 * ThreadEnforcer.ANY. Every caller of getBus shares that instance.
 */
package com.calvetec.app.util;

public class ApiClientHolder {

    private static final ApiClientHolder instance = new ApiClientHolder();
    private com.squareup.otto.Bus bus;

    private ApiClientHolder() {
        bus = new MainThreadDispatcher(com.squareup.otto.ThreadEnforcer.ANY);
    }

    public static ApiClientHolder getInstance() {
        return instance;
    }

    public com.squareup.otto.Bus getBus() {
        return this.bus;
    }
}
