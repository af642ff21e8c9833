/*
 * OkHttp interceptor that adds User-Agent and apikey headers to every request. After a 200
 * response to a URL containing "access_token", it stores the current time in AppSession.
 */
package com.calvetec.app.service;

import com.calvetec.app.util.AppSession;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class TokenTimestampInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        // The check runs on the original URL and matches the substring anywhere, including in the
        // query.
        boolean isTokenChange = req.url().toString().contains("access_token");
        Request.Builder builder = req.newBuilder();
        builder.header("User-Agent", AppSession.getInstance().getUserAgent());
        builder.header("apikey", "YOUR_API_KEY");
        Response response = chain.proceed(builder.build());

        // Only an exact 200 counts; other 2xx codes leave the timestamp unchanged.
        if (response.code() == 200 && isTokenChange) {
            AppSession.getInstance().setTimestamp(Calendar.getInstance().getTimeInMillis());
        }
        return response;
    }

}
