package com.facebook;

/**
 * Stand-in for the Facebook SDK's HTTP method enum.
 */
public enum HttpMethod {
    /**
     * Only GET here; the SDK also has POST and DELETE.
     */
    GET
}
