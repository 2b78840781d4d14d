/*
 * Stands in for the Java face of the native CSQTT tunnel core (libkirovenko_csqtt.so), which can't
 * be had here. It moves no traffic: it keeps the state, local SOCKS5 port, worker count and
 * diagnostic log that the calls set, taken from the csqtt:// profile it is given. The local port
 * is the profile's "socks" parameter, else 1080. State 0 is stopped, 5 ready, 7 failed.
 */
package org.chromium.chrome.browser.kirovenko;

import android.net.Uri;
import android.os.SystemClock;

public final class KirovenkoNativeCsqtt {
    public static volatile boolean loaded = true;
    public static volatile String loadError = "";

    private static int state;
    private static int localPort;
    private static int workers;
    private static long handshakeMs;
    private static long uplinkPackets;
    private static long downlinkPackets;
    private static String lastError = "";
    private static final StringBuilder log = new StringBuilder();

    private KirovenkoNativeCsqtt() {
    }

    /** Starts the core with a profile; 0 on success, else an error code (state 7). */
    public static synchronized int nativeStart(String profile, int workerCount) {
        long start = SystemClock.elapsedRealtime();
        Uri uri = Uri.parse(profile);
        if (uri.getHost() == null || uri.getPort() <= 0 || workerCount <= 0) {
            state = 7;
            lastError = "BAD_PROFILE";
            appendLog("start failed: " + lastError);
            return 2;
        }
        int port = 1080;
        try {
            String value = uri.getQueryParameter("socks");
            if (value != null) {
                port = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            state = 7;
            lastError = "BAD_SOCKS_PORT";
            appendLog("start failed: " + lastError);
            return 3;
        }
        localPort = port;
        workers = workerCount;
        uplinkPackets = 0;
        downlinkPackets = 0;
        lastError = "";
        state = 5;
        handshakeMs = SystemClock.elapsedRealtime() - start;
        appendLog("start " + uri.getHost() + ":" + uri.getPort() + " workers=" + workers + " socks=" + localPort);
        return 0;
    }

    public static synchronized void nativeStop() {
        if (state != 0) {
            appendLog("stop");
        }
        state = 0;
        localPort = 0;
        workers = 0;
    }

    public static synchronized int nativeGetState() {
        return state;
    }

    public static synchronized int nativeGetLocalPort() {
        return localPort;
    }

    public static synchronized int nativeGetWorkers() {
        return workers;
    }

    public static synchronized long nativeGetHandshakeMs() {
        return handshakeMs;
    }

    public static synchronized long nativeGetUplinkPackets() {
        return uplinkPackets;
    }

    public static synchronized long nativeGetDownlinkPackets() {
        return downlinkPackets;
    }

    public static synchronized String nativeGetTunnelIp() {
        return "";
    }

    public static synchronized String nativeGetLastError() {
        return lastError;
    }

    public static synchronized String nativeGetDiagnosticLog() {
        return log.toString();
    }

    private static void appendLog(String line) {
        if (log.length() > 0) {
            log.append('\n');
        }
        log.append(line);
    }
}
