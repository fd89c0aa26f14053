/*
 * Entry point that runs LaunchApp through JUnitCore against a freshly started local BackendServer,
 * then turns the outcome into the process exit code.
 */
package com.lorvoro.social.run;

import backend.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (mvn -B -q test-compile exec:exec@app): boots the backend stand-in on a free
 * port of 127.0.0.1, points the app at it, then starts the app under Robolectric (LaunchApp).
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port, and url() then reports the one chosen.
        BackendServer server = new BackendServer(0).start();
        // Set before any app code runs inside LaunchApp, so that code reads this host.
        System.setProperty("lorvoro.api.host", server.url());
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader());
            System.err.println(f.getTrace());
        }
        server.stop();
        // The exit status is 1 on any failure, whose details were printed above. The server is
        // stopped first in both cases.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
