/*
 * Keeps a bounded in-memory event log, builds a JSON status report of app, device, network,
 * tunnel, power and push state, and sends JSON by HTTP POST, either directly or through a local
 * SOCKS proxy. log() appends timestamped lines to the shared deque, and buildReport later copies
 * that deque into the report's "events" array; both lock the deque itself. buildReport collects
 * every value on the calling thread. It then posts a SaveLinkClickListener carrying the report and
 * the callback to Utilities.globalQueue. autoDiagnose limits automatic reports per problem name
 * using timestamps kept in SharedPreferences, then calls buildReport.
 */
package app.taltetro;

import app.callbacks.PrefsCallback;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import app.tasks.SaveLinkClickListener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.AppContext;
import org.telegram.messenger.BuildFlags;
import org.telegram.messenger.DeviceInfo;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.kirolam.KirolamFastRoute;

public abstract class Diagnostics {

    /**
     * Shared event log, capped at 60 entries by log(). ArrayDeque is not thread-safe, so every
     * read and write here synchronizes on this deque.
     */
    public static final ArrayDeque logEntries = new ArrayDeque<>();

    /**
     * Adds a time stamp to the line, appends it, and removes the oldest entries until at most 60
     * remain, so a 61st entry evicts the first. Any exception is swallowed, so logging never fails
     * its caller.
     */
    public static void log(String line) {
        try {
            String stamped = new SimpleDateFormat("", Locale.US)
                .format(new Date()) + " " + line;
            ArrayDeque queue = logEntries;
            synchronized (queue) {
                queue.addLast(stamped);
                while (logEntries.size() > 60) {
                    logEntries.removeFirst();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the HTTP status code. A positive socksPort routes the request through a SOCKS proxy
     * on that port; zero or a negative value connects directly. Failures, including checked
     * IOExceptions, reach the caller unchecked through sneakyThrow, even though no throws clause
     * is declared.
     */
    public static int postJson(int socksPort, String urlString, byte[] body) {
        try {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlString);
                connection = (HttpURLConnection) (socksPort > 0
                    ? url.openConnection(new Proxy(
                        Proxy.Type.SOCKS, new InetSocketAddress("", socksPort)))
                    : url.openConnection());
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
                // The status is read only after the body stream is closed. The finally block below
                // disconnects whether or not this succeeds.
                return connection.getResponseCode();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Most risky lookups sit in their own try, so a failure there only leaves out that key. A
     * failure outside them is logged with FileLog and stops filling the report, but the partial
     * report is still handed on below.
     */
    public static void buildReport(ResultCallback callback) {
        JSONObject report = new JSONObject();
        try {
            Context context = AppContext.applicationContext;
            long version = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // API 28 and later use the long version code, and older releases use the int
                // versionCode. If the lookup throws, the version stays 0.
                version = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            } catch (Throwable ignored) {
            }
            report.put("app", BuildFlags.versionName + " (" + version + ")");
            report.put("android", Build.VERSION.SDK_INT);
            report.put("device", Build.MANUFACTURER + " " + Build.MODEL);

            int transport = CsqttManager.defaultTransport;
            // A negative cached transport means it is unknown, so the active network's
            // capabilities are queried instead. If that fails, transport stays negative and
            // "cellular" reports false.
            if (transport < 0) {
                try {
                    ConnectivityManager cm = (ConnectivityManager)
                        AppContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        transport = CsqttManager.getTransportType(cm.getNetworkCapabilities(cm.getActiveNetwork()));
                    }
                } catch (Throwable ignored) {
                }
            }
            report.put("cellular", transport == NetworkCapabilities.TRANSPORT_CELLULAR);
            report.put("vkMode", CsqttManager.viaVkMode);
            report.put("externalVpn", CsqttManager.vpnActive);
            report.put("foreground", CsqttManager.activityCount > 0);
            boolean inCall;
            try {
                // Any exception here counts as not being in a call.
                inCall = VoIPService.getSharedInstance() != null;
            } catch (Throwable t) {
                inCall = false;
            }
            report.put("inCall", inCall);
            report.put("workersCap", CsqttManager.channelLimit);

            report.put("workMode", TaltetroTunnel.getWorkMode());
            report.put("fastRouteEnabled", TaltetroTunnel.isFastRouteEnabled());
            report.put("antiBsAlways", TaltetroTunnel.getPrefs().getBoolean("taltetro_antibs_always", false));
            report.put("fastRoute", KirolamFastRoute.buildStatusText());
            report.put("fastActive", KirolamFastRoute.isProxyAllowed());
            report.put("fastCallPort", KirolamFastRoute.getActivePort() > 0);

            report.put("calls", RouteStatus.describeStatus());
            try {
                report.put("lastCall", TaltetroTunnel.callSummary());
            } catch (Throwable ignored) {
            }

            // The tunnel snapshot is stored as a nested JSON object rather than as top-level keys.
            TunnelStatus tunnel = TaltetroTunnel.getTunnelStatus();
            JSONObject tunnelJson = new JSONObject();
            tunnelJson.put("lib", tunnel.libraryLoaded);
            tunnelJson.put("state", tunnel.state);
            tunnelJson.put("detail", tunnel.stateDetail);
            tunnelJson.put("error", tunnel.errorCode);
            tunnelJson.put("workers", tunnel.workers);
            tunnelJson.put("handshakeMs", tunnel.handshakeMs);
            tunnelJson.put("", tunnel.packetsSent);
            tunnelJson.put("down", tunnel.packetsReceived);
            report.put("", tunnelJson);

            report.put("tgConnState", ConnectionsManager.getInstance(UserConfig.selectedAccount).getConnectionState());

            report.put("battery", TaltetroTunnel.powerModeText());
            report.put("bgService", TaltetroTunnel.getPrefs().getBoolean("taltetro_bg_service_v3", false));
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // When the PowerManager is null, both batteryExempt and powerSave report false.
                report.put("batteryExempt", pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName()));
                report.put("powerSave", pm != null && pm.isPowerSaveMode());
            } catch (Throwable ignored) {
            }
            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                report.put("notificationsEnabled",
                    nm != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || nm.areNotificationsEnabled()));
            } catch (Throwable ignored) {
            }

            report.put("pushConnection", ConnectionsManager.getInstance(UserConfig.selectedAccount).isPushConnectionEnabled());
            report.put("pushType", DeviceInfo.pushType);
            // Only the presence of the push token goes into the report, never the token itself.
            report.put("pushTokenPresent", !TextUtils.isEmpty(DeviceInfo.pushToken));
            report.put("pushStatus", String.valueOf(DeviceInfo.pushStatus));
            report.put("pushGetMs", DeviceInfo.pushRequestEndMs - DeviceInfo.pushRequestStartMs);

            ArrayDeque queue = logEntries;
            synchronized (queue) {
                // The copy is made while holding the lock, so a concurrent log() call cannot
                // change the deque in the middle of the copy.
                report.put("events", new JSONArray(queue));
            }
        } catch (Throwable fatal) {
            FileLog.e(fatal);
        }

        // This runs even after the catch above, so the callback receives whatever was collected.
        Utilities.globalQueue.postRunnable(new SaveLinkClickListener(20, report, callback));
    }

    /**
     * Two timestamps are kept per problem name. The first, the sent-at key, sets a cooldown of 30
     * minutes for "stuck" and 3 hours for any other problem. The second, the try key, allows at
     * most one attempt every 5 minutes. Keys that were never stored read as 0, so the first call
     * passes. For example, a "stuck" report sent 20 minutes ago gives 1,200,000 < 1,800,000, and
     * the call returns.
     */
    public static void autoDiagnose(String problem) {
        try {
            SharedPreferences prefs = AppContext.applicationContext.getSharedPreferences(
                "taltetro_mod_ultra_prefs", Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            String sentAtKey = "taltetro_diag_auto_".concat(problem);
            long cooldown = "stuck".equals(problem) ? 1800000L : 10800000L;
            if (now - prefs.getLong(sentAtKey, 0) < cooldown) return;
            if (now - prefs.getLong("taltetro_diag_try_".concat(problem), 0) < 300000L) return;
            // The attempt time is saved before the report is built, so another call within 5
            // minutes is skipped even if this report fails.
            prefs.edit().putLong("taltetro_diag_try_".concat(problem), now).apply();
            log("автодиагностика: " + problem);
            // This method never writes the sent-at key itself; it only passes prefs and that key
            // to PrefsCallback.
            buildReport(new PrefsCallback(12, prefs, sentAtKey));
        } catch (Throwable ignored) {
        }
    }

    // rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so the compiler accepts the throw.
        // The cast is erased, so the original throwable is thrown unchanged. The RuntimeException
        // return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
