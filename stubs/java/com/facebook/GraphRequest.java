package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Facebook Graph request (a sign-in service, not available here): executing it
 * answers its callback on the main thread with a response that names the request; g() is the
 * graph path.
 */
public class GraphRequest {

    private final String graphPath;
    private final b_2 callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, G httpMethod, b_2 callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public String g() {
        return graphPath;
    }

    /** executeAsync under its obfuscated name. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(new Respond(this));
    }

    /** The request's callback. */
    public interface b_2 {
        void a(F response);
    }

    static class Respond implements Runnable {
        final GraphRequest request;

        Respond(GraphRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (request.callback != null) {
                request.callback.a(new F(request));
            }
        }
    }
}
