/*
 * Tracks which path voice calls take (the CSQTT bypass, fast mode, the user's VPN, or direct) and
 * decides whether bypass-only address filtering applies. requestProbe throttles probe requests and
 * posts the probe task to the shared global queue. The static volatile fields hold the probe state
 * that isRouteUsable, filterRoutes and describeStatus read, and isRouteUsable starts a probe on
 * every call. Callers that change the tunnel clear lastProbeTime and probePending before a forced
 * probe, so the cached result is discarded.
 */
package app.taltetro;

import android.os.SystemClock;

import java.util.ArrayList;

import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.telegram.messenger.Utilities;
import org.telegram.ui.kirolam.KirolamFastRoute;

import app.callbacks.TaltetroTaskRunnable;

/**
 * Состояние маршрута звонков: через обход CSQTT, через быстрый режим,
 * через VPN пользователя или напрямую.
 *
 * Результат проверки хранится здесь; страницы только читают его и при
 * необходимости вызывают {@link #requestProbe}.
 */
public abstract class RouteStatus {
    /**
     * Time of the last probe on the elapsedRealtime clock; 0 means no result yet, which
     * requestProbe and describeStatus both treat as unprobed.
     */
    public static volatile long lastProbeTime;
    /**
     * Set before the task is posted. While it is true, every request is dropped, even a forced
     * one, so callers that must reprobe clear it first.
     */
    public static volatile boolean probePending;
    /** Результат проверки считается свежим одну минуту. */
    private static final long FRESH_MS = 60_000;
    /** Адреса серверов Telegram. */
    public static final String[] TELEGRAM_ADDRS = {
        "149.154.167.51", "149.154.167.91", "149.154.175.53"
    };
    public static volatile boolean directAvailable = true;

    /** Готов ли наш обход CSQTT локально (порт поднят и канал готов). */
    public static boolean isCsqttReady() {
        // Ready only if the native library is loaded, the local port is positive and the state is
        // 5 or 6. Any Throwable from the native calls yields false instead of propagating.
        try {
            if (!KirovenkoNativeCsqtt.loaded) return false;
            int st = KirovenkoNativeCsqtt.nativeGetState();
            return KirovenkoNativeCsqtt.nativeGetLocalPort() > 0
                && (st == 5 || st == 6);
        } catch (Throwable t) {
            return false;
        }
    }

    /** Запустить фоновую проверку (без force — не чаще раза в {@link #FRESH_MS}). */
    public static void requestProbe(boolean force) {
        long now = SystemClock.elapsedRealtime();
        if (probePending) return;
        // Example: last probe at 100000 ms and now at 130000 ms; 30000 is under 60000, so the
        // request is skipped unless forced, and it runs from 160000 ms on. A zero lastProbeTime
        // always passes.
        if (!force && lastProbeTime != 0 && now - lastProbeTime < FRESH_MS) return;
        probePending = true;
        // Проверка выполняется в общей фоновой очереди.
        Utilities.globalQueue.postRunnable(new TaltetroTaskRunnable(4));
    }

    public static boolean isRouteUsable() {
        requestProbe(false);
        // An active user VPN wins over everything, so this returns false even when fast mode or
        // CSQTT is ready.
        if (CsqttManager.vpnActive) return false;
        return KirolamFastRoute.getActiveMode() > 0 || isCsqttReady();
    }

    /**
     * Убрать адреса "10.0.0" и "11.0.0", если маршрут через обход (CSQTT или
     * быстрый режим) работает. Если после фильтрации ничего не осталось или
     * обход не работает — отдаём список как есть.
     */
    public static String[] filterRoutes(String[] addrs) {
        // Null input comes back as null. The route check here also triggers a throttled probe as a
        // side effect.
        if (addrs == null || !isRouteUsable()) return addrs;
        ArrayList<String> out = new ArrayList<>();
        for (String addr : addrs) {
            if (!"10.0.0".equals(addr) && !"11.0.0".equals(addr)) out.add(addr);
        }
        // Example: the input "10.0.0","x" gives "x". The input "10.0.0" alone filters to nothing,
        // so the original array is returned and the result is never an empty array.
        return out.isEmpty() ? addrs : out.toArray(new String[0]);
    }

    /** Короткая строка состояния для UI. */
    public static String describeStatus() {
        StringBuilder sb = new StringBuilder("Маршрут звонков: ");
        // Branch order is the priority: no probe yet, then VPN, fast mode, CSQTT, and direct
        // reachability.
        if (lastProbeTime == 0) {
            sb.append("определяется…");
        } else if (CsqttManager.vpnActive) {
            sb.append("через ваш VPN (обход на паузе)");
        } else if (KirolamFastRoute.getActiveMode() > 0) {
            sb.append("через быстрый режим / анти-БС");
        } else if (isCsqttReady()) {
            sb.append("через обход CSQTT");
        } else if (directAvailable) {
            sb.append("напрямую (обход не готов)");
        } else {
            sb.append("обход CSQTT не запущен");
        }
        sb.append(" · прямой: ").append(lastProbeTime == 0
            ? "проверка…" : (directAvailable ? "доступен" : "недоступен"));
        sb.append(" · CSQTT: ").append(isCsqttReady() ? "готов" : "не готов");
        return sb.toString();
    }
}
