/*
 * Holds static state shared with ActivityTracker and TaltetroTask and decides when the CSQTT tunnel
 * is started, restarted or paused. register sets up the default-network, activity and power-save
 * listeners once, then runs the first autostart. onNetworkUpdate pauses the tunnel while an
 * external VPN is up, resumes it afterwards, and rechecks the route on a new network. autostart
 * and restart both connect the saved profile, set autostartAttempts to 40 and hand off restartTask
 * and autostartTask. setChannelLimit and getRecommendedMode choose how many tunnel channels to
 * use.
 */
package app.taltetro;

import app.callbacks.TaltetroTaskRunnable;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AppContext;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.messenger.FileLog;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.kirolam.KirolamFastRoute;

public abstract class CsqttManager {
    /**
     * -1 means no transport has been recorded yet. onNetworkUpdate resets it to -1 when an
     * external VPN goes away.
     */
    public static int defaultTransport = -1;
    /**
     * While true, scheduleAutostart returns at once, so autostartTask is handed to AndroidUtilities.runOnUIThread only
     * once until this flag is cleared.
     */
    public static boolean restartScheduled = false;
    /**
     * Holds the VPN flag from the last onNetworkUpdate call. Only a change in it resets and reruns
     * the route probe.
     */
    public static volatile boolean vpnActive = false;
    public static volatile boolean powerSaveMode = false;
    /**
     * Stays true from the first VPN-up update until a VPN-down update. autostart and restart do
     * nothing while it is set.
     */
    public static boolean vpnWasActive = false;

    public static boolean registered = false;
    public static Network defaultNetwork = null;
    /**
     * restart sets this back to 0.
     */
    public static long resetTime = 0L;

    /** 🟢 Число Activity в состоянии started */
    public static int activityCount = 0;
    public static final TaltetroTaskRunnable stopTask = new TaltetroTaskRunnable(17);

    /** 🚦 Лимит каналов CSQTT-туннеля (0 — все каналы) */
    public static volatile int channelLimit = 0;

    /** 📡 Отложенная задача после смены сети */
    public static final TaltetroTaskRunnable vpnCheckTask = new TaltetroTaskRunnable(18);

    public static long lastRestartTime = 0L;
    public static final TaltetroTaskRunnable autostartTask = new TaltetroTaskRunnable(19);
    /**
     * autostart and restart set this to 40 after each connect.
     */
    public static int autostartAttempts = 0;

    public static void register() {
        // The flag is set before any step runs, and each step catches its own Throwable, so a
        // second call is a no-op even if a step failed.
        if (registered) return;
        registered = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // registerDefaultNetworkCallback exists only from API 24, so older releases get no
            // network updates through this path.
            if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(new DefaultNetworkCallback(connectivityManager, 1));
            }
        }
        catch (Throwable th) {
            FileLog.e(th);
        }
        RouteStatus.requestProbe(true);
        try {
            ((Application) AppContext.applicationContext.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        catch (Throwable th) {
            FileLog.e(th);
        }
        try {
            PowerManager powerManager = (PowerManager) AppContext.applicationContext.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // The current mode is read before the receiver is registered, so powerSaveMode is
                // correct even before the first broadcast.
                CsqttManager.powerSaveMode = powerManager.isPowerSaveMode();
                AppContext.applicationContext.registerReceiver(new PowerSaveReceiver(powerManager, 1), new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
            }
        }
        catch (Throwable th) {
            FileLog.e(th);
        }
        // This block runs once per process and is guarded by KirolamFastRoute.startupDone.
        if (!KirolamFastRoute.startupDone) {
            KirolamFastRoute.startupDone = true;
            KirolamFastRoute.lastOpenTime = KirolamFastRoute.processStartTime = SystemClock.elapsedRealtime();
            Diagnostics.log("запуск процесса");
            if (KirolamFastRoute.isEnabled()) {
                KirolamFastRoute.start(new TaltetroTaskRunnable(12));
                AndroidUtilities.runOnUIThread(new TaltetroTaskRunnable(13), 6000L);
            }
            AndroidUtilities.runOnUIThread(new TaltetroTaskRunnable(14), 30000L);
            if (!KirolamFastRoute.startupScheduled) {
                KirolamFastRoute.startupScheduled = true;
                AndroidUtilities.runOnUIThread(KirolamFastRoute.startupTask, 4000L);
            }
        }
        CsqttManager.autostart();
        TaltetroTunnel.autoStart();
        AndroidUtilities.runOnUIThread(new TaltetroTaskRunnable(20));
    }

    /** Обход включён, если задан профиль и автозапуск не выключен в настройках */
    public static boolean isCsqttEnabled() {
        // Worked cases: with no profile URI the result is always false. With a profile and no
        // stored autostart key, the right side repeats the profile check and the result is true.
        // With the key stored, the stored boolean decides.
        return !TextUtils.isEmpty(TaltetroTunnel.getProfileUri()) && (!TaltetroTunnel.getPrefs().contains("taltetro_csqtt_autostart") ? !TextUtils.isEmpty(TaltetroTunnel.getProfileUri()) : TaltetroTunnel.getPrefs().getBoolean("taltetro_csqtt_autostart", false));
    }

    /* ⚡ Просим исключить приложение из оптимизации батареи — не чаще раза в сутки */
    public static void requestBatteryExemption(LaunchActivity activity) {
        try {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) return;
            SharedPreferences sharedPreferences = activity.getSharedPreferences("taltetro_mod_ultra_prefs", 0);
            long currentTimeMillis = System.currentTimeMillis();
            // 86400000 ms is 24 hours. On first use the default 0 makes the difference huge, so
            // the prompt is allowed. The stamp is saved before the settings screen opens, so
            // dismissing it still waits a full day.
            if (currentTimeMillis - sharedPreferences.getLong("taltetro_battery_ask_at", 0L) < 86400000L) return;
            sharedPreferences.edit().putLong("taltetro_battery_ask_at", currentTimeMillis).apply();
            Diagnostics.log("прошу «Без ограничений» батареи");
            // This standard Android intent asks the user to exempt this package, named by a
            // package: URI, from battery optimizations.
            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Throwable th) {
            FileLog.e(th);
        }
    }

    public static void autostart() {
        if (!CsqttManager.isCsqttEnabled()) return;
        /* 🔌 Пока активен внешний VPN, туннель не поднимаем */
        if (CsqttManager.vpnWasActive) return;
        int state;
        try {
            // A state of 0 is used whenever KirovenkoNativeCsqtt.loaded is false or the native call
            // throws. Execution then goes straight to connecting.
            if (KirovenkoNativeCsqtt.loaded) {
                state = KirovenkoNativeCsqtt.nativeGetState();
            } else {
                state = 0;
            }
        }
        catch (Throwable th) {
            state = 0;
        }
        if (state != 0) {
            int currentState = 0;
            try {
                if (KirovenkoNativeCsqtt.loaded) {
                    currentState = KirovenkoNativeCsqtt.nativeGetState();
                }
            }
            catch (Throwable th) {}
            // Ядро уже работает — заново подключаемся только в состоянии 7
            if (currentState != 7) {
                CsqttManager.scheduleAutostart();
                return;
            }
        }
        String result = TaltetroTunnel.connectProfile(TaltetroTunnel.getProfileUri());
        FileLog.d("TALTETRO CSQTT autostart: " + result);
        // After a connect, the attempt counter is reset, restartTask is handed off with 300 and
        // autostartTask is scheduled. restart follows the same order.
        autostartAttempts = 40;
        AndroidUtilities.cancelRunOnUIThread(CsqttManager.restartTask);
        AndroidUtilities.runOnUIThread(CsqttManager.restartTask, 300L);
        CsqttManager.scheduleAutostart();
    }

    public static void scheduleAutostart() {
        if (CsqttManager.restartScheduled) return;
        CsqttManager.restartScheduled = true;
        AndroidUtilities.runOnUIThread(autostartTask, 5000L);
    }

    /**
     * Worked cases: work mode 1 gives 0 (all channels) and mode 2 gives 3. In any other mode,
     * charging always gives 4. On battery, 15% or power saving gives 3, and 40% without power
     * saving gives 4. A negative level never counts as low.
     */
    public static int getRecommendedMode() {
        int mode = TaltetroTunnel.getWorkMode();
        if (mode == 1) return 0;
        if (mode == 2) {
            return 3;
        }
        int batLevel = TaltetroTunnel.batteryLevel;
        /* Авто: на батарее при заряде до 15% или в режиме энергосбережения — 3, иначе 4 */
        if (!TaltetroTunnel.charging && (batLevel >= 0 && batLevel <= 15 || powerSaveMode)) {
            return 3;
        }
        return 4;
    }

    public static final CsqttRestartTask restartTask = new CsqttRestartTask(2);

    /* 📡 Смена сети: при внешнем VPN обход CSQTT ставится на паузу, после его выключения возобновляется; при смене сети без VPN — перепроверка маршрута и режима обхода */
    public static void onNetworkUpdate(Network network, int transport, boolean status_vpn) {
        boolean wantVk = false;
        // Probe state is reset only when the VPN flag flips, so repeated callbacks with the same
        // flag go straight to network tracking.
        if (status_vpn != vpnActive) {
            vpnActive = status_vpn;
            RouteStatus.lastProbeTime = 0L;
            RouteStatus.probePending = false;
            RouteStatus.requestProbe(true);
            if (status_vpn) {
                // vpnWasActive makes the pause steps run once per VPN session, even if the flag
                // flips again before the VPN goes away.
                if (!vpnWasActive) {
                    vpnWasActive = true;
                    AndroidUtilities.cancelRunOnUIThread(vpnCheckTask);
                    FileLog.d("TALTETRO: внешний VPN активен — обход CSQTT на паузе, Telegram идёт через VPN");
                    KirolamFastRoute.stop("внешний VPN");
                    TaltetroTunnel.autoBoostAllowed = false;
                    TaltetroTunnel.stopBoost();
                    try {
                        if (KirovenkoNativeCsqtt.loaded) {
                            // The native tunnel is stopped only when KirovenkoNativeCsqtt.loaded is
                            // set. Any throw is logged, not propagated.
                            KirovenkoNativeCsqtt.nativeStop();
                        }
                    } catch (Throwable th) {
                        FileLog.e(th);
                    }
                }
            } else if (vpnWasActive) {
                vpnWasActive = false;
                FileLog.d("TALTETRO: внешний VPN выключен — возобновляем обход CSQTT");
                TaltetroTunnel.autoBoostAllowed = true;
                // Clearing the stored network and transport makes this same call treat the current
                // network as the first one in the block below. That reruns the probe,
                // TaltetroTunnel.autoStart and the viaVkMode check. Clearing lastRestartTime lets a
                // restart through at once.
                defaultNetwork = null;
                defaultTransport = -1;
                lastRestartTime = 0L;
                // vpnWasActive is cleared first because autostart returns while it is true.
                CsqttManager.autostart();
            }
        }
        // While a VPN is active, network tracking is skipped and defaultNetwork keeps its earlier
        // value.
        if (!status_vpn) {
            // A negative transport (-1 with no capabilities, -2 unknown) only fills an empty
            // defaultNetwork. It never logs or triggers anything.
            if (transport < 0) {
                if (defaultNetwork == null) {
                    defaultNetwork = network;
                }
            } else {
                // Worked cases: the same network moving from transport 1 to 0 has transportChanged
                // true, so it counts as changed. A different network on the same transport counts
                // as changed through sameNetwork being false. The first network seen gives
                // changedNetwork false and firstNetwork true.
                boolean sameNetwork = defaultNetwork != null && network.equals(defaultNetwork);
                boolean transportChanged = defaultTransport >= 0 && transport != defaultTransport;
                boolean changedNetwork = defaultNetwork != null && (!sameNetwork || transportChanged);
                if (changedNetwork && sameNetwork && !transportChanged) {
                    changedNetwork = false;
                }
                // This is computed before defaultNetwork is overwritten just below.
                boolean firstNetwork = defaultNetwork == null;
                defaultNetwork = network;
                defaultTransport = transport;
                if (changedNetwork || firstNetwork) {
                    // Transport 0 is logged as mobile and 1 as Wi-Fi. Any other value is logged as
                    // its number, for example 3 for ethernet from getTransportType.
                    String typeName = transport == 0 ? "мобильная" : (transport == 1 ? "Wi-Fi" : String.valueOf(transport));
                    Diagnostics.log("сеть: " + typeName);
                    int port = KirolamFastRoute.proxyPort;
                    AndroidUtilities.runOnUIThread(new TaltetroTaskRunnable(9), 1500L);
                    RouteStatus.lastProbeTime = 0L;
                    RouteStatus.probePending = false;
                    RouteStatus.requestProbe(true);
                    TaltetroTunnel.tickCount = 0;
                    TaltetroTunnel.autoStart();
                    /* На мобильной сети с заданными VK-хешами обход идёт через VK, иначе напрямую */
                    if (transport == 0 && !TextUtils.isEmpty(TaltetroTunnel.getVkHashes())) {
                        wantVk = true;
                    }
                    if (wantVk != viaVkMode) {
                        viaVkMode = wantVk;
                        FileLog.d("TALTETRO: режим обхода — ".concat(viaVkMode ? "через VK (мобильный интернет)" : "напрямую (Wi-Fi)"));
                        // The restart happens only for a first network, and zeroing
                        // lastRestartTime lets it past the 20 s spacing. On a changed network,
                        // vpnCheckTask is handed off below instead.
                        if (CsqttManager.isCsqttEnabled() && !changedNetwork) {
                            lastRestartTime = 0L;
                            CsqttManager.restart("через VK");
                        }
                    }
                    if (changedNetwork && CsqttManager.isCsqttEnabled()) {
                        AndroidUtilities.cancelRunOnUIThread(vpnCheckTask);
                        AndroidUtilities.runOnUIThread(vpnCheckTask, 1500L);
                    }
                }
            }
        }
    }

    /** 🎛 Применить лимит каналов туннеля (0 — все каналы) */
    public static void setChannelLimit(int limit, boolean force) {
        try {
            // While a VoIPService shared instance exists, the limit is left unchanged and nothing
            // restarts. A throw from the check is ignored and the update proceeds.
            if (VoIPService.getSharedInstance() != null) return;
        } catch (Throwable ignored) {}
        if (limit != channelLimit) {
            int prev = channelLimit;
            channelLimit = limit;
            // An immediate restart happens only when forced, or when going from all channels to a
            // limit in the background in work mode 2. For example, background, mode 2 and 0 to 3
            // restarts if the core is running. ActivityTracker's 3 to 0 change only logs.
            if (force || limit > 0 && prev == 0 && activityCount == 0 && TaltetroTunnel.getWorkMode() == 2) {
                FileLog.d(new StringBuilder("TALTETRO: обход — ")
                        .append(limit > 0
                        ? com.google.android.recaptcha.internal.a_2.h(limit, " каналов (экономия батареи)")
                        : "все каналы (приложение открыто)")
                        .toString());
                if (CsqttManager.isCsqttEnabled()) {
                    int state = 0;
                    try {
                        if (KirovenkoNativeCsqtt.loaded) state = KirovenkoNativeCsqtt.nativeGetState();
                    } catch (Throwable ignored) {}
                    // State 0 means the core is not running, so only the new limit is stored.
                    if (state != 0) {
                        // Zeroing lastRestartTime lets this reason past the 20 s spacing in
                        // restart.
                        lastRestartTime = 0L;
                        CsqttManager.restart("батарея");
                    }
                }
            } else {
                FileLog.d("TALTETRO: обход — лимит каналов " + limit + " применится при следующем переподключении");
            }
        }
    }

    /** Режим обхода через VK — на мобильном интернете */
    public static volatile boolean viaVkMode = false;

    /** Перезапуск туннеля не чаще раза в 20 с, кроме смены сети и личного профиля */
    public static void restart(String reason) {
        // The request is logged before any check, so refused restarts still appear in diagnostics.
        Diagnostics.log("CSQTT перезапуск: ".concat(reason));
        if (!CsqttManager.isCsqttEnabled() || CsqttManager.vpnWasActive) return;
        long nowMs = SystemClock.elapsedRealtime();
        // Worked case: a restart at 10000 ms followed by one at 25000 ms gives a gap of 15000,
        // under 20000, so the second is dropped unless its reason is one of the two exempt
        // strings. A lastRestartTime of 0 always passes.
        if (lastRestartTime != 0L && nowMs - lastRestartTime < 20000L && !("смена сети".equals(reason) || "личный профиль".equals(reason))) {
            return;
        }
        lastRestartTime = nowMs;
        resetTime = 0L;
        FileLog.d("TALTETRO CSQTT restart: ".concat(reason));
        try {
            if (KirovenkoNativeCsqtt.loaded) {
                // The native tunnel is stopped before the profile is reconnected, and only when
                // KirovenkoNativeCsqtt.loaded is set.
                KirovenkoNativeCsqtt.nativeStop();
            }
        } catch (Throwable th) {
            FileLog.e(th);
        }
        TaltetroTunnel.connectProfile(TaltetroTunnel.getProfileUri());
        autostartAttempts = 40;
        AndroidUtilities.cancelRunOnUIThread(CsqttManager.restartTask);
        AndroidUtilities.runOnUIThread(CsqttManager.restartTask, 300L);
        scheduleAutostart();
    }

    /**
     * Uses the NetworkCapabilities transport constants: 1 Wi-Fi, 0 cellular, 3 ethernet. Wi-Fi is
     * checked first, so a network with both Wi-Fi and cellular returns 1. Null gives -1 and any
     * other transport gives -2, and onNetworkUpdate treats both as unknown.
     */
    public static int getTransportType(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities == null) {
            return -1;
        }
        if (networkCapabilities.hasTransport(1)) return 1;
        if (networkCapabilities.hasTransport(0)) return 0;
        if (networkCapabilities.hasTransport(3)) return 3;
        return -2;
    }
}
