package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In options (a sign-in service, not available here), under their
 * obfuscated names: f the default sign-in, a_2 the builder.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions f = new GoogleSignInOptions();

    /** The options builder: a(id) asks for an id token, d() and b() for the e-mail and profile, a() builds. */
    public static class a_2 {

        public a_2(GoogleSignInOptions options) {
        }

        public a_2 a(String serverClientId) {
            return this;
        }

        public a_2 d() {
            return this;
        }

        public a_2 b() {
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
