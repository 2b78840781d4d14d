/*
 * Robolectric tests that drive the tunnel manager, route prober, fast route and diagnostics
 * through their static state and check the results. Events come from shadowed system services,
 * broadcasts, activity lifecycles and a paused main looper. All of this state is static and
 * outlives a single test, so reset() puts every flag, counter and cached network back to its
 * starting value before each test. Some tests also need the saved profile, and they re-run
 * registration so it attaches to this test's application. Tests that start real network work use
 * loopback sockets or a local HTTP server, and they poll for the result with waitFor.
 */
package app.taltetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.PowerManager;

import app.callbacks.TaltetroTaskRunnable;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.kirolam.KirolamFastRoute;

@RunWith(RobolectricTestRunner.class)
public class TunnelManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Points probes at port 1 on loopback, which no test here listens on. Only
        // callRouteProbeAndFilter overrides this with a live socket.
        System.setProperty(TaltetroTaskRunnable.PROBE_TARGET_PROPERTY, "127.0.0.1:1");
        VoIPService.setSharedInstance(null);
        KirovenkoNativeCsqtt.nativeStop();
        KirolamFastRoute.stop("test");
        // The chained assignment sets every listed flag to false in one statement. Without these
        // resets, a tunnel paused or a limit set by an earlier test would leak into the next one.
        CsqttManager.vpnActive = CsqttManager.vpnWasActive = CsqttManager.powerSaveMode = false;
        CsqttManager.restartScheduled = CsqttManager.viaVkMode = false;
        CsqttManager.lastRestartTime = 0;
        CsqttManager.channelLimit = CsqttManager.activityCount = 0;
        // Forgets the default network and transport that an earlier test's network callback may
        // have recorded.
        CsqttManager.defaultNetwork = null;
        CsqttManager.defaultTransport = -1;
        RouteStatus.lastProbeTime = 0;
        RouteStatus.probePending = false;
        TaltetroTunnel.batteryLevel = -1;
        TaltetroTunnel.charging = false;
    }

    private static void setProfile() {
        // Saves a profile aimed at a loopback server.
        // restartKeepsItsSpacingButLetsNetworkChangeThrough shows that autostart leaves the native
        // state at 0 until this profile exists.
        TaltetroTunnel.getPrefs().edit().putString(TaltetroTunnel.PROFILE_KEY, "csqtt://pw@127.0.0.1:4433?workers=2&socks=0").commit();
    }

    /** Runs the Application's start of the tunnel manager again, so it registers with this test's app. */
    private static void register() {
        // The flag is cleared first so that register() runs again even though an earlier test in
        // the same process already registered.
        CsqttManager.registered = false;
        CsqttManager.register();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, so it waits about 5 seconds at most. The final assert
        // makes a timeout fail the test instead of passing silently.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void externalVpnPausesTunnelAndItsEndResumesIt() {
        setProfile();
        TaltetroTunnel.getPrefs().edit().putString(TaltetroTunnel.VK_LINK_KEY, "https://vk.com/call/join/h1").commit();
        register();
        assertEquals(5, KirovenkoNativeCsqtt.nativeGetState());
        // Takes the first network callback registered with the shadow ConnectivityManager, which
        // is the one register() installed.
        ConnectivityManager.NetworkCallback callback =
                shadowOf(context.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next();
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        callback.onCapabilitiesChanged(network, vpn);
        // The callback's effect is posted to the main looper, so the looper must be idled before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, KirovenkoNativeCsqtt.nativeGetState());
        CsqttManager.autostart();
        assertEquals(0, KirovenkoNativeCsqtt.nativeGetState());
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        callback.onCapabilitiesChanged(network, mobile);
        shadowOf(Looper.getMainLooper()).idle();
        // Reporting the same network id 7 with a new transport is what counts as the VPN ending.
        assertEquals(5, KirovenkoNativeCsqtt.nativeGetState());
        assertTrue(CsqttManager.viaVkMode);
    }

    @Test
    public void powerSaveInBackgroundLimitsChannels() {
        register();
        // The shadow mode has to be set before the broadcast, so that the receiver reads true when
        // it handles it.
        shadowOf(context.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CsqttManager.powerSaveMode);
        assertEquals(3, CsqttManager.channelLimit);
    }

    @Test
    public void restartKeepsItsSpacingButLetsNetworkChangeThrough() {
        // Without a saved profile, autostart leaves the native state at 0, so the count below
        // starts from an idle tunnel.
        CsqttManager.autostart();
        assertEquals(0, KirovenkoNativeCsqtt.nativeGetState());
        setProfile();
        int starts = KirovenkoNativeCsqtt.nativeGetDiagnosticLog().split("start ").length;
        CsqttManager.restart("батарея");
        CsqttManager.restart("батарея");
        CsqttManager.restart("смена сети");
        assertEquals(starts + 2, KirovenkoNativeCsqtt.nativeGetDiagnosticLog().split("start ").length);
    }

    @Test
    public void lastStopRunsBackgroundPolicyAfter30s() {
        register();
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(1, CsqttManager.activityCount);
        launch.pause().stop();
        assertEquals(0, CsqttManager.activityCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, CsqttManager.channelLimit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, CsqttManager.channelLimit);
    }

    @Test
    public void callRouteProbeAndFilter() throws Exception {
        // Opens a real listening socket on an ephemeral loopback port so the direct probe can
        // connect. The try block closes it once the probe has finished.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty(TaltetroTaskRunnable.PROBE_TARGET_PROPERTY, "127.0.0.1:" + server.getLocalPort());
            RouteStatus.requestProbe(true);
            // The probe runs off the test thread, so the test polls until it reports direct
            // routing as available and stamps lastProbeTime.
            waitFor(() -> RouteStatus.directAvailable && RouteStatus.lastProbeTime != 0);
        }
        setProfile();
        CsqttManager.autostart();
        // With the tunnel up, filterRoutes drops the "10.0.0" entry and keeps "x".
        assertArrayEquals(new String[]{"x"}, RouteStatus.filterRoutes(new String[]{"10.0.0", "x"}));
        // The status string must say the tunnel runs through the CSQTT bypass and that direct
        // routing is available.
        assertTrue(RouteStatus.describeStatus().contains("через обход CSQTT · прямой: доступен"));
    }

    @Test
    public void fastRouteFallsBackAfterTwoFailedChecksAndReturns() {
        setProfile();
        CsqttManager.autostart();
        // These preferences are written after autostart, and KirolamFastRoute.start reads them
        // when it is called.
        TaltetroTunnel.getPrefs().edit().putBoolean("taltetro_fast_route", true)
                .putString("taltetro_fast_server", "127.0.0.1:5555").commit();
        KirolamFastRoute.start(null);
        assertEquals(5555, KirolamFastRoute.getActivePort());
        new FastRouteUpdate(0, 10, false).run();
        new FastRouteUpdate(2048, 10, false).run();
        assertEquals(KirovenkoNativeCsqtt.nativeGetLocalPort(), KirolamFastRoute.getActivePort());
        new FastRouteUpdate(KirolamFastRoute.CHECK_BYTES, 40, true).run();
        assertEquals(5555, KirolamFastRoute.getActivePort());
        new ActionDispatcher(21).run(42);
        assertEquals("Telegram отвечает за 42", KirolamFastRoute.statusText);
    }

    @Test
    public void autoDiagnoseSendsReportAndStampsIt() throws Exception {
        for (int i = 0; i < 70; i++) {
            Diagnostics.log("line " + i);
        }
        assertEquals(60, Diagnostics.logEntries.size());
        StringBuilder body = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/diag", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(out);
            body.append(out.toString(StandardCharsets.UTF_8));
            // Status 200 with a length of -1 sends no response body, which is all the client
            // needs.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("taltetro.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/diag");
            Diagnostics.autoDiagnose("stuck");
            // The report is sent asynchronously, so the test waits for the per-reason preference
            // stamp before reading the body the server stored.
            waitFor(() -> TaltetroTunnel.getPrefs().contains("taltetro_diag_auto_stuck"));
            assertTrue(body.toString().contains("автодиагностика: stuck"));
        } finally {
            // The server is stopped in finally so its thread does not outlive the test when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void batteryExemptionAskedOnceADay() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).create().get();
        CsqttManager.requestBatteryExemption(activity);
        CsqttManager.requestBatteryExemption(activity);
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
