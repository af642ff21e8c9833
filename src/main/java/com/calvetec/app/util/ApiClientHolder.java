package com.calvetec.app.util;

public class ApiClientHolder {

    private static final ApiClientHolder instance = new ApiClientHolder();;
    private com.squareup.otto.Bus client;

    private ApiClientHolder() {
        client = new MainThreadDispatcher(com.squareup.otto.ThreadEnforcer.ANY);
    }

    public static ApiClientHolder getInstance() {
        return instance;
    }

    public com.squareup.otto.Bus getClient() {
        return this.client;
    }
}
