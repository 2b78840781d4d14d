/*
 * Stands in for the Java face of the native CSQTT tunnel core (libkirovenko_csqtt.so), which can't
 * be had here. It keeps the state, local SOCKS5 port, worker count and diagnostic log that the calls
 * set, taken from the csqtt:// profile it is given. The local port is the profile's "socks"
 * parameter, else 1080 (0 takes a free port). State 0 is stopped, 5 ready, 7 failed.
 * While started it listens on that port on loopback and relays SOCKS5 CONNECT requests (no
 * authentication; IPv4 and domain names) directly to their destination, not through a tunnel
 * server, counting each chunk it relays up or down as a packet, and each CONNECT request and its
 * reply as one packet up and one down; stop closes the port and its connections.
 */
package org.chromium.chrome.browser.kirovenko;

import android.net.Uri;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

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
    private static ServerSocket server;
    private static final Set<Socket> connections = new HashSet<>();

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
        closeRelay();
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            closeRelay();
            state = 7;
            lastError = "SOCKS_BIND";
            appendLog("start failed: " + lastError + " " + e.getMessage());
            return 4;
        }
        ServerSocket listening = server;
        spawn(() -> accept(listening), "csqtt-socks");
        localPort = server.getLocalPort();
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
        closeRelay();
    }

    private static void closeRelay() {
        close(server);
        server = null;
        for (Socket socket : connections) {
            close(socket);
        }
        connections.clear();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    private static synchronized boolean track(ServerSocket listening, Socket socket) {
        if (server != listening) {
            return false;
        }
        connections.add(socket);
        return true;
    }

    private static synchronized void count(boolean up) {
        if (up) {
            uplinkPackets++;
        } else {
            downlinkPackets++;
        }
    }

    private static Thread spawn(Runnable work, String name) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void accept(ServerSocket listening) {
        while (true) {
            Socket client;
            try {
                client = listening.accept();
            } catch (IOException e) {
                return;
            }
            if (!track(listening, client)) {
                close(client);
                return;
            }
            spawn(() -> relay(listening, client), "csqtt-relay");
        }
    }

    /** One SOCKS5 session: greeting, CONNECT, then bytes both ways until either side ends. */
    private static void relay(ServerSocket listening, Socket client) {
        Socket remote = new Socket();
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            if (in.readByte() != 5) {
                throw new IOException("not SOCKS5");
            }
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[]{5, 0});
            byte[] head = new byte[4];
            in.readFully(head);
            int reply = 8;
            InetSocketAddress target = null;
            if (head[3] == 1 || head[3] == 3) {
                byte[] host = new byte[head[3] == 1 ? 4 : in.readUnsignedByte()];
                in.readFully(host);
                int port = in.readUnsignedShort();
                target = head[3] == 1 ? new InetSocketAddress(InetAddress.getByAddress(host), port)
                        : new InetSocketAddress(new String(host, StandardCharsets.US_ASCII), port);
                reply = head[1] == 1 ? 0 : 7;
            }
            if (reply == 0) {
                try {
                    remote.connect(target, 5000);
                    reply = track(listening, remote) ? 0 : 1;
                } catch (IOException e) {
                    reply = 5;
                }
            }
            count(true);
            count(false);
            out.write(new byte[]{5, (byte) reply, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            if (reply != 0) {
                return;
            }
            Thread up = spawn(() -> pump(client, remote, true), "csqtt-up");
            pump(remote, client, false);
            up.join();
        } catch (IOException | InterruptedException ignored) {
        } finally {
            close(remote);
            close(client);
            synchronized (KirovenkoNativeCsqtt.class) {
                connections.remove(remote);
                connections.remove(client);
            }
        }
    }

    private static void pump(Socket from, Socket to, boolean up) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                count(up);
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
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
