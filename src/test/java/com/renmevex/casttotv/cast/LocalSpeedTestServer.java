package com.renmevex.casttotv.cast;

import java.net.BindException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import speedtest.SpeedTestServer;

/**
 * Starts the speed test stand-in on localhost:8080 once, trusts its certificate, and points the
 * app at it. Clients are placed in Paris; the servers are one in Paris (this machine) and one in
 * New York.
 */
final class LocalSpeedTestServer {
    /**
     * Read and set under the class lock in start(). It is set even after a failed bind, because
     * the port then belongs to a server already running in this JVM.
     */
    private static boolean started;

    private LocalSpeedTestServer() {
    }

    static synchronized void start() throws Exception {
        if (!started) {
            try {
                // The local entry is about 1.16 km from the client and New York is thousands of km
                // away, so the local one is the nearest.
                SpeedTestServer server = new SpeedTestServer(8080, 48.8566, 2.3522);
                server.addServer(1, 40.7128, -74.0060, "New York", "United States", "US", "Far test server", "far.invalid:8080");
                server.addServer(2, 48.8606, 2.3376, "Paris", "France", "FR", "Local test server", "localhost:8080");
                server.start();
            } catch (BindException startedInAnotherSandbox) {
                // Robolectric loads this class once for each configuration; the server is the JVM's.
            }
            started = true;
        }
        // Runs on every call, so a test that pointed the app at another port is pointed back at
        // 8080.
        use(8080);
    }

    /** Trusts the stand-in's certificate and points the app at the stand-in on the given port. */
    static void use(int port) throws Exception {
        KeyStore keyStore = SpeedTestServer.keyStore();
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        // Replaces the JVM-wide default, so every later HttpsURLConnection trusts only
        // certificates from this key store.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        System.setProperty(SpeedTestHandler.BASE_PROPERTY, "https://localhost:" + port);
    }
}
