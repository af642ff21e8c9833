package com.calvetec.app.service;

import com.calvetec.app.util.AppSession;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client headers to every request and records when an access-token call last succeeded.
 */
final class TokenTimestampInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        boolean isTokenChange = req.url().toString().contains("access_token");
        Request.Builder rb = req.newBuilder();
        // header() replaces any existing value, so these headers override ones set by the caller.
        rb.header("User-Agent", AppSession.getInstance().getUserAgent());
        rb.header("apikey", "YOUR_API_KEY");
        Request countingReq = rb.build();
        Response r = chain.proceed(countingReq);

        // The timestamp is taken after the response arrives, and only for status 200, so failed
        // refreshes leave the old time.
        if (r.code() == 200 && isTokenChange) {
            AppSession.getInstance().setTimestamp(Calendar.getInstance().getTimeInMillis());
        }
        return r;
    }

}
