package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit's static log entry under its obfuscated name: hands on to
 * the Crashlytics stand-in.
 */
public class a_2 {

    public static void a(String message) {
        Crashlytics.log(message);
    }
}
