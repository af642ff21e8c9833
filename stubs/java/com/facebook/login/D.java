package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for a Facebook login result, under its obfuscated name.
 */
public class D {

    private final AccessToken accessToken;

    public D(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
