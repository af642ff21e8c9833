package com.facebook;

/**
 * Stand-in for a Facebook Graph response: getRequest() is the request it answers.
 */
public class GraphResponse {

    private final GraphRequest request;

    GraphResponse(GraphRequest request) {
        this.request = request;
    }

    public GraphRequest getRequest() {
        return request;
    }
}
