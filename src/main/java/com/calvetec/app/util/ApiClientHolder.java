package com.calvetec.app.util;

public class ApiClientHolder {

    private static final ApiClientHolder instance = new ApiClientHolder();;
    private b.e.a.d_2 client;

    private ApiClientHolder() {
        client = new MainThreadDispatcher(b.e.a.n.a);
    }

    public static ApiClientHolder getInstance() {
        return instance;
    }

    public b.e.a.d_2 getClient() {
        return this.client;
    }
}
