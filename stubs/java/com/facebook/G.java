package com.facebook;

/**
 * Stand-in for the Facebook SDK's HTTP method enum, under its obfuscated name.
 */
public enum G {
    GET
}
