/*
 * Callback interface with two no-argument hooks, reloadSelected and refreshFacets.
 */
package com.calvetec.app.listener;

public interface Observer {
    void reloadSelected();

    void refreshFacets();
}
