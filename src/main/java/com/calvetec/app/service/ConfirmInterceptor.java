/*
 * Rewrites each outgoing OkHttp request with a User-Agent read from AppSession at call time and a
 * fixed apikey header.
 */
package com.calvetec.app.service;

import com.calvetec.app.util.AppSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client headers to every order confirmation request.
 */
final class ConfirmInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder rb = chain.request().newBuilder();
        // header replaces any value already set under that name instead of adding a second one.
        rb.header("User-Agent", AppSession.getInstance().getUserAgent());
        rb.header("apikey", "YOUR_API_KEY");
        return chain.proceed(rb.build());
    }

}
