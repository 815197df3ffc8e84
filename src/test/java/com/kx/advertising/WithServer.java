package com.kx.advertising;

import org.junit.After;
import org.junit.Before;

import stubs.server.StubServer;

/** Tests that talk to the server stand-in, started on the base address's port for each test. */
public abstract class WithServer {
    protected static StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() {
        // Frees port 18080 so the next test's start can bind it again.
        server.stop();
    }
}
