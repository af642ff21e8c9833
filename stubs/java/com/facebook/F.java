package com.facebook;

/**
 * Stand-in for a Facebook Graph response, under its obfuscated name: c() is the request it answers.
 */
public class F {

    private final GraphRequest request;

    F(GraphRequest request) {
        this.request = request;
    }

    public GraphRequest c() {
        return request;
    }
}
