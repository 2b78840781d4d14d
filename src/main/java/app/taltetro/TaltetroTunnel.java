/*
 * Keeps the mod's settings and tunnel state as static members. Settings are read fresh from one
 * private SharedPreferences file on each getter call. Battery, tier, boost and probe values are
 * volatile statics shared across threads. updatePowerMode caches battery readings and derives
 * powerTier from them. connectProfile validates a csqtt URI, saves it and starts the native
 * tunnel, and getTunnelStatus snapshots that tunnel's native getters. Saved VK call links are
 * reduced to join hashes for route info and summaries.
 */
package app.taltetro;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.TextUtils;

import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.telegram.messenger.AppContext;
import org.telegram.ui.kirolam.KirolamFastRoute;

/**
 * The mod's settings state: its preferences file, the colour themes and accents, the work mode,
 * the battery-driven power tier, the CSQTT profile and the native tunnel it starts, the VK call
 * link and the start-up boost.
 */
public final class TaltetroTunnel {
    /**
     * Every getter reads this file, so renaming it drops all saved settings.
     */
    public static final String PREFS_NAME = "taltetro_mod_ultra_prefs";
    public static final String ACCENT_KEY = "accent_color";
    public static final String WORK_MODE_KEY = "taltetro_work_mode";
    public static final String PROFILE_KEY = "taltetro_csqtt_profile";
    public static final String VK_LINK_KEY = "taltetro_vk_call_link";

    /**
     * Here each id equals its array index, but getTheme matches by id and falls back to the first
     * entry for an unknown stored id.
     */
    public static final ColorTheme[] themes = {
            new ColorTheme(0, "Полночь", "Тёмная, золотой акцент", 0xFF0A0F1A, 0xFF111827,
                    0xFFF9FAFB, 0xFF9CA3AF, 0xFFF5B700, true, false),
            new ColorTheme(1, "Изумруд", "Глубокий зелёный", 0xFF06140F, 0xFF0D2219,
                    0xFFECFDF5, 0xFF86A89A, 0xFF10B981, true, true),
            new ColorTheme(2, "Аметист", "Фиолетовая ночь", 0xFF120B1F, 0xFF1D1330,
                    0xFFF5F3FF, 0xFFA79BC0, 0xFF8B5CF6, false, true),
            new ColorTheme(3, "Светлая", "Светлый фон, синий акцент", 0xFFF3F4F6, 0xFFFFFFFF,
                    0xFF111827, 0xFF6B7280, 0xFF2563EB, false, true),
    };
    /**
     * The first four entries equal the four themes' accents, in the same order.
     */
    public static final int[] accentColors = {
            0xFFF5B700, 0xFF10B981, 0xFF8B5CF6, 0xFF2563EB, 0xFFEF4444, 0xFFF97316, 0xFF06B6D4, 0xFFEC4899
    };

    /** Battery charge in percent, -1 until it has been read. */
    public static volatile int batteryLevel = -1;
    /**
     * True for both the charging and the full battery status.
     */
    public static volatile boolean charging;
    public static volatile float batteryTemperature;
    /** 0 full performance, 1 moderate saving, 2 maximum saving. */
    public static volatile int powerTier;

    /** Cleared while an external VPN is up, so no boost starts then. */
    public static volatile boolean autoBoostAllowed = true;
    /**
     * Set by autoStart and cleared by stopBoost.
     */
    public static volatile boolean boostActive;
    public static volatile int tickCount;

    /** Whether the last traffic probe saw packets both ways. */
    public static volatile boolean connectPending;
    /** Text of the last traffic probe. */
    public static volatile String trafficStatus = "не проверялся";

    /**
     * Holds only static members and is never instantiated.
     */
    private TaltetroTunnel() {
    }

    public static SharedPreferences getPrefs() {
        // Called on each access; Android caches the instance per file name, so repeated calls
        // reuse it.
        return AppContext.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ColorTheme getTheme() {
        // When no theme is stored, id 0 selects the first theme.
        int id = getPrefs().getInt("theme_id", 0);
        for (ColorTheme theme : themes) {
            if (theme.id == id) {
                return theme;
            }
        }
        return themes[0];
    }

    /** The picked accent, or the theme's own while none is picked. */
    public static int getAccentColor() {
        // The default argument is evaluated eagerly, so getTheme reads the preferences even when
        // an accent is stored.
        return getPrefs().getInt(ACCENT_KEY, getTheme().accentColor);
    }

    /** 0 normal, 1 turbo, 2 eco+, 3 eco. */
    public static int getWorkMode() {
        // A stored value outside 0–3 is returned as is, and powerModeText then prints it as a
        // number.
        return getPrefs().getInt(WORK_MODE_KEY, 0);
    }

    public static boolean isFastRouteEnabled() {
        return KirolamFastRoute.isEnabled();
    }

    /** Reads the battery (always when forced, else only until it is known) and sets the power tier. */
    public static void updatePowerMode(boolean force) {
        if (force || batteryLevel < 0) {
            // A null receiver makes this return the last sticky battery intent without
            // subscribing.
            Intent battery = AppContext.applicationContext.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // If no intent is available the old values remain, and while the level stays negative,
            // unforced calls keep retrying the read.
            if (battery != null) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Scaled to percent: level 45 on scale 50 gives 90. A missing level or a
                // non-positive scale leaves -1.
                batteryLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
                int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                // The extra is in tenths of a degree Celsius, so 423 becomes 42.3.
                batteryTemperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            }
        }
        int tier = 0;
        // With auto battery off, the tier stays 0 whatever the charge.
        if (getPrefs().getBoolean("taltetro_auto_battery", true)) {
            if (charging) {
                // While charging, only heat causes saving: 42.3 °C gives tier 1 and 41.9 gives 0,
                // regardless of level.
                tier = batteryTemperature >= 42f ? 1 : 0;
            } else if (batteryLevel >= 0 && batteryLevel <= 15) {
                tier = 2;
            } else if (batteryLevel >= 16 && batteryLevel <= 30) {
                tier = 1;
            }
        }
        powerTier = tier;
    }

    public static String getBatteryStatus() {
        // Unforced, so the cached level and charging state are reused once known, but the tier is
        // still recomputed from the current preference.
        updatePowerMode(false);
        String battery = batteryLevel < 0 ? "заряд неизвестен" : batteryLevel + "%";
        if (charging) {
            battery += ", на зарядке";
        }
        String tier;
        if (!getPrefs().getBoolean("taltetro_auto_battery", true)) {
            tier = "авто выключено";
        } else if (powerTier == 2) {
            tier = "максимальная экономия";
        } else if (powerTier == 1) {
            tier = "умеренная экономия";
        } else {
            tier = "полная производительность";
        }
        return battery + " — " + tier;
    }

    public static String powerModeText() {
        String[] names = {"Обычный", "Турбо", "Эко+", "Эко"};
        int mode = getWorkMode();
        // Mode 1 at 22 % while unplugged yields "Турбо · 22% — умеренная экономия".
        return (mode >= 0 && mode < names.length ? names[mode] : String.valueOf(mode)) + " · " + getBatteryStatus();
    }

    public static String getProfileUri() {
        // An empty string means no profile; autoStart checks for it.
        return getPrefs().getString(PROFILE_KEY, "");
    }

    public static void setAutostart(boolean on) {
        getPrefs().edit().putBoolean("taltetro_csqtt_autostart", on).apply();
    }

    /**
     * Checks and stores a csqtt:// profile and starts the native tunnel with it. Returns a text
     * starting with "Запущен" on success, otherwise what was wrong.
     */
    public static String connectProfile(String profile) {
        // Null and blank input both reach the empty check below.
        String uri = profile == null ? "" : profile.trim();
        if (uri.isEmpty()) {
            return "Ошибка: профиль CSQTT не задан";
        }
        Uri parsed = Uri.parse(uri);
        if (!"csqtt".equalsIgnoreCase(parsed.getScheme())) {
            return "Ошибка: профиль должен начинаться с csqtt://";
        }
        // getPort returns -1 when no port is written, so a profile without an explicit port fails
        // here.
        if (TextUtils.isEmpty(parsed.getHost()) || parsed.getPort() <= 0) {
            return "Ошибка: в профиле нет сервера и порта";
        }
        // The profile is saved before the library check, so a valid profile persists even if the
        // tunnel cannot start.
        getPrefs().edit().putString(PROFILE_KEY, uri).apply();
        if (!KirovenkoNativeCsqtt.loaded) {
            return "Ошибка: libkirovenko_csqtt.so не загружена (" + KirovenkoNativeCsqtt.loadError + ")";
        }
        // Defaults to 4. A non-numeric workers value throws inside the try, is swallowed and
        // leaves 4.
        int workers = 4;
        try {
            String value = parsed.getQueryParameter("workers");
            if (value != null) {
                workers = Integer.parseInt(value);
            }
        } catch (Throwable ignored) {
        }
        // A positive channelLimit caps the count: workers=8 with a limit of 3 starts 3. A limit of
        // zero or less means no cap.
        if (CsqttManager.channelLimit > 0) {
            workers = Math.min(workers, CsqttManager.channelLimit);
        }
        int result = KirovenkoNativeCsqtt.nativeStart(uri, workers);
        // Any non-zero native result is reported together with its code.
        if (result != 0) {
            return "Ошибка запуска CSQTT: код " + result;
        }
        return "Запущен CSQTT: " + parsed.getHost() + ":" + parsed.getPort() + ", каналов: " + workers;
    }

    /** Starts the boost after a start or a network change, unless a VPN has paused it. */
    public static void autoStart() {
        // Also requires a saved profile. This method only sets the flag and never clears it.
        if (autoBoostAllowed && !getProfileUri().isEmpty()) {
            boostActive = true;
        }
    }

    public static void stopBoost() {
        boostActive = false;
    }

    public static TunnelStatus getTunnelStatus() {
        // Fields left unset keep the TunnelStatus defaults: empty strings and zero counters.
        TunnelStatus status = new TunnelStatus();
        status.libraryLoaded = KirovenkoNativeCsqtt.loaded;
        status.traffic = trafficStatus;
        // Without the library, no native getter is called, because an unbound native method would
        // throw UnsatisfiedLinkError.
        if (!status.libraryLoaded) {
            status.libraryError = String.valueOf(KirovenkoNativeCsqtt.loadError);
            status.state = "—";
            status.stateDetail = "библиотека не загружена";
            return status;
        }
        int state = KirovenkoNativeCsqtt.nativeGetState();
        // Both arrays are indexed by the native state code. An out-of-range code shows as its
        // number with an empty detail.
        String[] names = {"IDLE", "STARTING", "RESOLVING", "CONNECTING", "HANDSHAKE", "CONNECTED", "ACTIVE", "FAILED"};
        String[] details = {"не запущен", "запуск", "поиск сервера", "подключение", "рукопожатие",
                "канал готов", "трафик идёт", "ошибка"};
        status.state = state >= 0 && state < names.length ? names[state] : String.valueOf(state);
        status.stateDetail = state >= 0 && state < details.length ? details[state] : "";
        status.socksPort = KirovenkoNativeCsqtt.nativeGetLocalPort();
        // String.valueOf turns a null native result into the text "null" instead of throwing.
        status.tunnelIp = String.valueOf(KirovenkoNativeCsqtt.nativeGetTunnelIp());
        status.workers = KirovenkoNativeCsqtt.nativeGetWorkers();
        status.handshakeMs = KirovenkoNativeCsqtt.nativeGetHandshakeMs();
        status.packetsSent = KirovenkoNativeCsqtt.nativeGetUplinkPackets();
        status.packetsReceived = KirovenkoNativeCsqtt.nativeGetDownlinkPackets();
        status.errorCode = String.valueOf(KirovenkoNativeCsqtt.nativeGetLastError());
        return status;
    }

    public static String getVkCallLink() {
        return getPrefs().getString(VK_LINK_KEY, "");
    }

    /** The join hashes of the saved VK call links (vk.com/call/join/HASH), comma-separated. */
    public static String getVkHashes() {
        StringBuilder hashes = new StringBuilder();
        // Links may be separated by whitespace or commas. Anything before /call/join/ is ignored,
        // so any host is accepted.
        for (String link : getVkCallLink().split("[\\s,]+")) {
            int at = link.indexOf("/call/join/");
            if (at < 0) {
                continue;
            }
            // The hash ends at the first ?, # or /, so vk.com/call/join/abc?x=1 gives abc.
            String hash = link.substring(at + "/call/join/".length()).split("[?#/]")[0];
            // An empty hash, as in a link ending in /call/join/, is skipped.
            if (!hash.isEmpty()) {
                if (hashes.length() > 0) {
                    hashes.append(',');
                }
                hashes.append(hash);
            }
        }
        return hashes.toString();
    }

    public static String getCallRouteInfo() {
        // Reports only whether any hash parses, not the saved text itself.
        return "Ссылка VK для мобильного интернета: " + (getVkHashes().isEmpty() ? "не задана" : "сохранена")
                + "\nОбход сейчас: " + (CsqttManager.viaVkMode ? "через VK" : "напрямую");
    }

    public static String callSummary() {
        return "vk=" + !getVkHashes().isEmpty() + ", viaVk=" + CsqttManager.viaVkMode
                + ", fastPort=" + KirolamFastRoute.getActivePort();
    }
}
