package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager (a sign-in service, not available here). The
 * stand-in login answers its callback itself, so no activity result is ever for the manager.
 */
public class CallbackManager {

    /**
     * Always false, unlike the SDK's, which is true for a result it handles.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The manager's factory. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
