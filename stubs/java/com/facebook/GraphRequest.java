package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Facebook Graph request (a sign-in service, not available here): executing it
 * answers its callback on the main thread with a response that names the request.
 */
public class GraphRequest {

    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public String getGraphPath() {
        return graphPath;
    }

    /**
     * Returns nothing and posts a response with no data, where the SDK returns a
     * GraphRequestAsyncTask and answers from the Graph API.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Respond(this));
    }

    /** The request's callback. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    static class Respond implements Runnable {
        final GraphRequest request;

        Respond(GraphRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (request.callback != null) {
                request.callback.onCompleted(new GraphResponse(request));
            }
        }
    }
}
