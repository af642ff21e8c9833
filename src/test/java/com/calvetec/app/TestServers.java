package com.calvetec.app;

import com.calvetec.server.LocalServer;

/**
 * The local server for the tests, started once, with the app's two base URLs pointed at it.
 */
public final class TestServers {

    private static LocalServer server;

    public static synchronized LocalServer start() throws Exception {
        if (server == null) {
            server = LocalServer.start(0);
            System.setProperty("bazaar.api.url", server.apiUrl());
            System.setProperty("bazaar.mira.url", server.miraUrl());
        }
        return server;
    }
}
