package org.telegram.ui.kirolam;

import android.os.SystemClock;
import android.text.TextUtils;

import app.taltetro.ActionDispatcher;
import app.taltetro.CsqttManager;
import app.taltetro.Diagnostics;
import app.taltetro.FastRouteUpdate;
import app.taltetro.RouteStatus;
import app.taltetro.TaltetroTunnel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.ConnectionsManager;

/**
 * The fast route (anti-BS): Telegram goes through one proxy, normally the Hysteria2 / VLESS server
 * 2.27, and falls back to the CSQTT bypass (31) on the core's local port while 2.27 gives no data.
 * The 2.27 proxy ("host:port") is the pref taltetro_fast_server, else the system property
 * taltetro.fast.server; the server check downloads 128 KB through it from the pref or property
 * taltetro.fast.check_url. With either unset the route or the check fails.
 */
public final class KirolamFastRoute {
    public static final int CHECK_BYTES = 128 * 1024;

    /** Port of the 2.27 proxy while the fast route runs, else 0. */
    public static volatile int proxyPort;
    /** The CSQTT core's local port the route falls back to. */
    public static volatile int fallbackPort;
    public static volatile boolean fallbackActive;
    public static volatile int failureCount;
    public static volatile boolean checkRunning;
    public static volatile String statusText = "";
    private static volatile boolean running;
    private static volatile String proxyHost = "";

    /** Process start set up (register runs its start block once). */
    public static boolean startupDone;
    /** elapsedRealtime of the process start. */
    public static long processStartTime;
    /** elapsedRealtime of the last process start or app open. */
    public static long lastOpenTime;
    /** elapsedRealtime since which the app is in the background, 0 while open. */
    public static long backgroundSince;
    /** The delayed start-up job has been scheduled. */
    public static boolean startupScheduled;
    /** Delayed start-up job: takes the core's port as the fallback and pings the route. */
    public static final Runnable startupTask = () -> {
        fallbackPort = corePort();
        if (isEnabled()) {
            probeProxy();
        }
    };

    private KirolamFastRoute() {
    }

    public static boolean isEnabled() {
        return TaltetroTunnel.getPrefs().getBoolean("taltetro_fast_route", false);
    }

    private static String setting(String pref, String property) {
        return TaltetroTunnel.getPrefs().getString(pref, System.getProperty(property, ""));
    }

    private static int corePort() {
        try {
            return KirovenkoNativeCsqtt.loaded ? KirovenkoNativeCsqtt.nativeGetLocalPort() : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Starts the route when it is enabled and hands done to the UI thread once it runs. */
    public static void start(Runnable done) {
        if (!isEnabled()) {
            return;
        }
        String server = setting("taltetro_fast_server", "taltetro.fast.server");
        int colon = server.lastIndexOf(':');
        int port = 0;
        try {
            port = colon > 0 ? Integer.parseInt(server.substring(colon + 1)) : 0;
        } catch (NumberFormatException ignored) {
        }
        proxyHost = colon > 0 ? server.substring(0, colon) : "";
        proxyPort = port;
        fallbackPort = corePort();
        fallbackActive = port <= 0;
        failureCount = 0;
        running = true;
        statusText = port > 0 ? "" : "сервер 2.27 не задан";
        Diagnostics.log("быстрый режим: запуск, " + (port > 0 ? "2.27" : "обход CSQTT (31)"));
        if (done != null) {
            AndroidUtilities.runOnUIThread(done);
        }
    }

    public static void stop(String reason) {
        if (!running) {
            return;
        }
        running = false;
        proxyPort = 0;
        fallbackActive = false;
        statusText = "остановлен: " + reason;
        Diagnostics.log("быстрый режим: стоп, " + reason);
    }

    /** "fast" goes back to 2.27; any other route is the CSQTT fallback. */
    public static void switchRoute(String route, String reason) {
        fallbackActive = !"fast".equals(route);
        if (fallbackActive) {
            fallbackPort = corePort();
        }
        Diagnostics.log("маршрут: " + (fallbackActive ? "обход CSQTT (31)" : "2.27") + " " + reason);
    }

    /** 0 off, 1 through 2.27, 2 through the CSQTT fallback. */
    public static int getActiveMode() {
        if (!running) {
            return 0;
        }
        if (!fallbackActive && proxyPort > 0) {
            return 1;
        }
        return fallbackActive && fallbackPort > 0 ? 2 : 0;
    }

    public static int getActivePort() {
        int mode = getActiveMode();
        return mode == 1 ? proxyPort : (mode == 2 ? fallbackPort : 0);
    }

    public static boolean isProxyAllowed() {
        return isEnabled() && !CsqttManager.vpnActive && getActiveMode() > 0;
    }

    /** The CSQTT core runs and its local port is up. */
    public static boolean isCoreReady() {
        return RouteStatus.isCsqttReady();
    }

    /** The app came to the foreground: ping the route again. */
    public static void onAppForeground() {
        if (isEnabled() && running) {
            probeProxy();
        }
    }

    public static String buildStatusText() {
        String route;
        int mode = getActiveMode();
        if (!isEnabled()) {
            route = "выключен";
        } else if (mode == 1) {
            route = "2.27, порт " + proxyPort;
        } else if (mode == 2) {
            route = "обход CSQTT (31), порт " + fallbackPort;
        } else {
            route = "не запущен";
        }
        return "Быстрый режим: " + route + (TextUtils.isEmpty(statusText) ? "" : " · " + statusText);
    }

    public static String getCheckResult() {
        if (checkRunning) {
            return "Проверка 2.27 ещё идёт…";
        }
        return TextUtils.isEmpty(statusText) ? "Проверка 2.27 не запускалась" : statusText;
    }

    /** Downloads 128 KB through 2.27 on the global queue and hands the result to FastRouteUpdate. */
    public static void startServerCheck() {
        if (checkRunning) {
            return;
        }
        checkRunning = true;
        final String host = proxyHost;
        final int port = proxyPort;
        final String checkUrl = setting("taltetro_fast_check_url", "taltetro.fast.check_url");
        Utilities.globalQueue.postRunnable(() -> {
            long start = SystemClock.elapsedRealtime();
            int total = 0;
            HttpURLConnection connection = null;
            try {
                if (port > 0 && !TextUtils.isEmpty(checkUrl)) {
                    connection = (HttpURLConnection) new URL(checkUrl).openConnection(
                            new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(host, port)));
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while (total < CHECK_BYTES && (read = in.read(buffer)) != -1) {
                        total += read;
                    }
                    in.close();
                }
            } catch (Throwable ignored) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            AndroidUtilities.runOnUIThread(new FastRouteUpdate(total, SystemClock.elapsedRealtime() - start,
                    total >= CHECK_BYTES));
        });
    }

    /** Pings Telegram through the active route; the answer goes to NavigationTask 0. */
    public static void probeProxy() {
        int port = getActivePort();
        if (port <= 0) {
            return;
        }
        String host = getActiveMode() == 1 ? proxyHost : "127.0.0.1";
        ConnectionsManager.getInstance(UserConfig.selectedAccount).checkProxy(host, port, new ActionDispatcher(21));
    }
}
