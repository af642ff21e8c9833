package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager (a sign-in service, not available here),
 * under its obfuscated name. It keeps the callback a login registers with it.
 */
public class i {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The manager's factory. */
    public static class a_2 {
        public static i a() {
            return new i();
        }
    }
}
