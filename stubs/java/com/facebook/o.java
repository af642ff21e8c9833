package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception, under its obfuscated name.
 */
public class o extends RuntimeException {

    public o(String message) {
        super(message);
    }
}
