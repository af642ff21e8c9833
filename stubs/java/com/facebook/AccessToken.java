package com.facebook;

import java.util.Set;

/**
 * Stand-in for a Facebook access token, under its obfuscated member names: c() the current
 * token, k() the token string, i() the granted permissions, l() the user id.
 */
public class AccessToken {

    private static AccessToken current;
    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken c() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String k() {
        return token;
    }

    public Set<String> i() {
        return permissions;
    }

    public String l() {
        return userId;
    }
}
