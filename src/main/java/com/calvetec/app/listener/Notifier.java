/*
 * Callback interface with a single no-argument resetTabs hook.
 */
package com.calvetec.app.listener;

public interface Notifier {
    void resetTabs();
}
