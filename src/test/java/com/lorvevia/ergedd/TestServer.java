package com.lorvevia.ergedd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * The content server for tests, started once per JVM on a free port of 127.0.0.1, and the setting
 * (system property ergedd.baseUrl) that config/ApiUrls reads. Call start() before ApiUrls is first
 * loaded, e.g. in @BeforeClass.
 */
public final class TestServer {
    public static final String PROPERTY = "ergedd.baseUrl";
    private static ContentServer server;

    private TestServer() {
    }

    /** Starts the server unless one runs already; returns its base URL. */
    public static synchronized String start() {
        String url = System.getProperty(PROPERTY);
        if (url == null || !url.startsWith("http://127.0.0.1:")) {
            server = ContentServer.start(0);
            url = server.getBaseUrl();
            System.setProperty(PROPERTY, url);
        }
        return url;
    }

    /**
     * Started by surefire before any test, outside Robolectric's sandboxes, so that every test of the
     * JVM sees the setting before config/ApiUrls is first loaded.
     */
    public static class Starter extends org.junit.runner.notification.RunListener {
        @Override
        public void testRunStarted(org.junit.runner.Description description) {
            start();
        }
    }

    /** The server started here (null when another class loader of this JVM started it). */
    public static ContentServer server() {
        return server;
    }

    /** Runs the step with the network gone: every new connection, loopback too, goes to a closed port. */
    public static void offline(Runnable step) {
        ((okhttp3.OkHttpClient) com.lorvevia.ergedd.api.RetrofitAdapter.getInstance().callFactory()).connectionPool().evictAll();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("http.nonProxyHosts", "");
        try {
            step.run();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** Runs the main looper and waits until the condition holds; false when the time ran out. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
