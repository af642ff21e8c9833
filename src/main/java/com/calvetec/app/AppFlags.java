package com.calvetec.app;

/**
 * Store static application flags
 *
 */
public final class AppFlags {

    /**
     * Is true when debugging mode is on.
     */
    public static final Boolean DEBUG = false;
}
