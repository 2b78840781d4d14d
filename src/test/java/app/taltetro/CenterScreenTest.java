/*
 * Drives the center screen, which is the launch activity's first fragment, through Robolectric.
 * Each test starts from a launch activity that has been built and set up. It finds rows and
 * buttons by the start of their text, taps them and checks stored preferences, toasts, started
 * intents, text colours and tunnel state. Background work such as server checks, the diagnostics
 * upload and traffic probes is awaited by sleeping in short steps while idling the main looper.
 * Two tests run a local HttpServer on a free port and point the report URL system property at it.
 */
package app.taltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.callbacks.TaltetroTaskRunnable;
import app.tasks.SaveLinkClickListener;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.RootLayout;
import org.telegram.ui.kirolam.KirolamFastRoute;

@RunWith(RobolectricTestRunner.class)
public class CenterScreenTest {
    /**
     * The toast expected once a diagnostics report has been delivered.
     */
    private static final String SENT = "Диагностика отправлена разработчику";
    private ActivityController<LaunchActivity> controller;
    private TaltetroCenterFragment center;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        center = (TaltetroCenterFragment) LaunchActivity.getCurrentFragment();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private TextView find(String prefix) {
        return find(center.getFragmentView(), prefix);
    }

    /**
     * Depth-first search that returns the first TextView whose text starts with the prefix, so a
     * shorter prefix matches whichever text comes first in the tree.
     */
    private static TextView find(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Rows take their clicks on the title's grandparent, not on the label itself.
     */
    private static void tapRow(TextView title) {
        ((View) title.getParent().getParent()).performClick();
    }

    /**
     * Moves the looper's clock forward by ms and runs every task due by then; idle(0) runs only
     * the tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startShowsCenterWithAllSections() {
        // Headers are matched by prefix, and each header string is used as the failure message.
        for (String header : new String[]{"ЧЕТЫРЕ ВСТРОЕННЫЕ", "ЦВЕТА, РАЗМЕРЫ", "НАВИГАЦИЯ, ЖЕСТЫ",
                "ЭНЕРГОСБЕРЕЖЕНИЕ И", "ВОЗМОЖНОСТИ MOD", "VENDORA", "ЗВОНКИ ·", "CSQTT ТУННЕЛЬ", "СБОРКА, ПОДПИСЬ"}) {
            assertNotNull(header, find(header));
        }
        assertNotNull(find("Библиотека: "));
        assertNotNull(find("Версия: 13.2.2 (MOD ULTRA)\nПакет: com.kirovenko"));
    }

    @Test
    public void themeRowStoresThemeAndRebuildsInItsColours() {
        // The themed row sits at index 2 of the themes, and its accent colours the header text.
        tapRow(find("Аметист"));
        assertEquals(2, TaltetroTunnel.getPrefs().getInt("theme_id", 0));
        assertNotNull(find("Аметист  ✓"));
        assertEquals(TaltetroTunnel.themes[2].accentColor, find("TALTETRO MOD ULTRA").getCurrentTextColor());
    }

    @Test
    public void accentSwatchStoresAccent() {
        ((ViewGroup) ((ViewGroup) find("Акцентный цвет").getParent()).getChildAt(1)).getChildAt(4).performClick();
        assertEquals(TaltetroTunnel.accentColors[4], TaltetroTunnel.getAccentColor());
        assertEquals(TaltetroTunnel.accentColors[4], find("TALTETRO MOD ULTRA").getCurrentTextColor());
    }

    @Test
    public void userDragStoresClampedGlassAlpha() {
        TextView label = find("Прозрачность");
        ViewGroup card = (ViewGroup) label.getParent();
        SeekBar bar = (SeekBar) card.getChildAt(card.indexOfChild(label) + 1);
        AtomicReference<Object> posted = new AtomicReference<>();
        org.telegram.messenger.NotificationCenter.getGlobalInstance().addObserver((id, account, args) -> posted.set(id), 274);
        // A user drag to 80 shows 105% on the label, but the stored glass alpha is capped at 1.0,
        // and id 274 is posted.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 80, true);
        // The notification is delivered through the main looper, so a zero-length idle is needed
        // before reading it.
        idle(0);
        assertTrue(label.getText().toString().endsWith(": 105%"));
        assertEquals(1.0f, TaltetroTunnel.getPrefs().getFloat("glass_alpha", 0f), 0f);
        assertEquals(274, posted.get());
    }

    @Test
    public void switchRowTapStoresItsKey() {
        // The splash switch defaults to on, so one tap stores false.
        tapRow(find("Анимация запуска"));
        assertFalse(TaltetroTunnel.getPrefs().getBoolean("eagle_splash", true));
        tapRow(find("Компактный режим"));
        assertTrue(TaltetroTunnel.getPrefs().getBoolean("compact_mode", false));
        // Compact mode sets the header block's left padding to 12 dp.
        assertEquals(AndroidUtilities.dp(12), ((View) find("TALTETRO MOD ULTRA").getParent().getParent().getParent()).getPaddingLeft());
    }

    @Test
    public void fastRouteSwitchStartsRouteAndRefreshesLater() {
        // Right after switching the fast route on, the status still reads as off; a refresh within
        // 7 s replaces it.
        tapRow(find("Анти-БС"));
        assertTrue(TaltetroTunnel.getPrefs().getBoolean("taltetro_fast_route", false));
        assertTrue(find("Telegram всегда").getText().toString().contains("Быстрый режим: выключен"));
        idle(7000);
        assertFalse(find("Telegram всегда").getText().toString().contains("Быстрый режим: выключен"));
    }

    @Test
    public void eagleButtonPlaysSplashThatATapDismisses() {
        idle(2000);
        RootLayout root = controller.get().getRootLayout();
        find("Анимация орла").performClick();
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof SplashView);
        root.getChildAt(root.getChildCount() - 1).performClick();
        idle(500);
        assertFalse(root.getChildAt(root.getChildCount() - 1) instanceof SplashView);
    }

    @Test
    public void smartBatteryRowStoresKeyAndUpdatesPowerMode() {
        // Worked case: battery at 10 puts the power tier at 2 while smart battery is on.
        TaltetroTunnel.batteryLevel = 10;
        TaltetroTunnel.updatePowerMode(false);
        assertEquals(2, TaltetroTunnel.powerTier);
        tapRow(find("Умная батарея"));
        TaltetroTunnel.batteryLevel = -1;
        assertFalse(TaltetroTunnel.getPrefs().getBoolean("taltetro_auto_battery", true));
        // With smart battery switched off, the tier drops to 0 even though the level is unknown
        // (-1).
        assertEquals(0, TaltetroTunnel.powerTier);
    }

    @Test
    public void serverCheckWithoutServerReportsNoData() throws Exception {
        find("Проверить быстрый режим сейчас").performClick();
        assertEquals("Проверяю сервер 2.27…", ShadowToast.getTextOfLatestToast());
        // Waits up to five seconds while the check is running, then idles another seven so the
        // result toast can be shown.
        for (int i = 0; i < 50 && KirolamFastRoute.checkRunning; i++) {
            Thread.sleep(100);
            idle(0);
        }
        idle(7000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("2.27 не отдаёт данные (0"));
    }

    @Test
    public void powerModeButtonStoresModeValue() {
        find("Эко+").performClick();
        // Eco+ is stored as work mode 2, and its button label gains a description.
        assertEquals(2, TaltetroTunnel.getWorkMode());
        assertNotNull(find("Эко+ — "));
    }

    @Test
    public void shopButtonOpensShop() {
        find("Магазин").performClick();
        // The shop button fires an ACTION_VIEW intent at the shop address.
        Intent intent = shadowOf(controller.get().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://vendora.example/shop", intent.getDataString());
    }

    @Test
    public void callCheckOpensTheSettingStillMissing() {
        find("Звонки на заблокированном экране").performClick();
        // The missing full-screen-call permission gets a toast and opens the matching system
        // settings page.
        assertEquals("Разрешите показ входящих звонков на весь экран", ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                shadowOf(controller.get().getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void diagnosticsButtonSendsReport() throws Exception {
        AtomicReference<String> body = new AtomicReference<>("");
        // Port 0 makes the server bind any free local port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/diag", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends a 200 response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The report button posts to whatever this property names, here the local server.
        System.setProperty(SaveLinkClickListener.REPORT_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/diag");
        find("Отправить диагностику").performClick();
        // Polls up to five seconds for the delivered toast while letting main-looper work run.
        for (int i = 0; i < 50 && !SENT.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            Thread.sleep(100);
            idle(0);
        }
        server.stop(0);
        // The request body must carry the work mode; on failure the message shows the body.
        assertTrue(body.get(), body.get().contains("\"workMode\""));
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startButtonStartsTypedProfile() {
        center.tunnelUrlInput.setText("csqtt://secret@127.0.0.1:4433?workers=2&socks=0");
        find("Запустить CSQTT").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Запущен"));
        // The typed profile is stored exactly as entered.
        assertEquals("csqtt://secret@127.0.0.1:4433?workers=2&socks=0", TaltetroTunnel.getProfileUri());
        find("Остановить").performClick();
        assertEquals("CSQTT остановлен", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unusableProfileGetsErrorNotStart() {
        // An empty profile, a different scheme and a missing port each give an error toast, and no
        // profile is stored.
        for (String profile : new String[]{"", "socks5://127.0.0.1:1080", "csqtt://secret@127.0.0.1"}) {
            center.tunnelUrlInput.setText(profile);
            find("Запустить CSQTT").performClick();
            assertTrue(profile, ShadowToast.getTextOfLatestToast().startsWith("Ошибка"));
            assertEquals("", TaltetroTunnel.getProfileUri());
        }
    }

    @Test
    public void savedVkLinkShowsNextTime() {
        // The call-link field is child 3 of the profile input's parent.
        TextView field = (TextView) ((ViewGroup) center.tunnelUrlInput.getParent()).getChildAt(3);
        field.setText("https://vk.com/call/join/AbC123");
        find("Сохранить ссылку VK").performClick();
        // Only the link's last path segment is stored; once refreshTheme rebuilds the view, the
        // full link appears again.
        assertEquals("AbC123", TaltetroTunnel.getVkHashes());
        center.refreshTheme();
        assertNotNull(find("https://vk.com/call/join/AbC123"));
    }

    @Test
    public void trafficProbeWithoutTunnelShowsFailure() throws Exception {
        find("Проверить реальный трафик").performClick();
        // Waits up to ten seconds for the probe to report a failure.
        for (int i = 0; i < 100 && !center.trafficView.getText().toString().contains("FAIL"); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue(center.trafficView.getText().toString().startsWith("Трафик: FAIL"));
        // A failed probe is shown in red.
        assertEquals(0xFFF87171, center.trafficView.getCurrentTextColor());
    }

    @Test
    public void trafficProbeGoesThroughStartedTunnel() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/diag", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String target = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SaveLinkClickListener.REPORT_URL_PROPERTY, "http://" + target + "/diag");
        // socks=0 is part of the profile the tunnel starts with; the diagnostics report is then
        // sent through it.
        center.tunnelUrlInput.setText("csqtt://secret@127.0.0.1:4433?socks=0");
        find("Запустить CSQTT").performClick();
        find("Отправить диагностику").performClick();
        waitForToast(SENT);
        // setProperty returns the earlier value, which the finally block puts back.
        String closedPort = System.setProperty(TaltetroTaskRunnable.PROBE_TARGET_PROPERTY, target);
        try {
            // The report's traffic has already produced more than one downlink packet.
            assertTrue(KirovenkoNativeCsqtt.nativeGetDownlinkPackets() > 1);
            probeTraffic();
            // only the probe's own CONNECT exchange counts, not the report's earlier traffic
            assertEquals("Трафик: VERIFIED", center.trafficView.getText().toString().substring(0, 16));
            // The counts end in "1, down=1)".
            assertTrue(center.trafficView.getText().toString().endsWith("1, down=1)"));
        } finally {
            System.setProperty(TaltetroTaskRunnable.PROBE_TARGET_PROPERTY, closedPort);
        }
        // Once the probe target is back to its earlier value, the SOCKS5 CONNECT is rejected with
        // reply code 5, connection refused.
        probeTraffic();
        assertEquals("Трафик: FAIL: IllegalStateException: SOCKS5 CONNECT rejected (rep=5)",
                center.trafficView.getText().toString());
        find("Остановить").performClick();
        server.stop(0);
    }

    /**
     * Polls up to five seconds for the toast, then fails if the toast is not there.
     */
    private void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the probe and waits up to ten seconds for the traffic line to start with its label.
     */
    private void probeTraffic() throws InterruptedException {
        find("Проверить реальный трафик").performClick();
        for (int i = 0; i < 100 && !center.trafficView.getText().toString().startsWith("Трафик:"); i++) {
            Thread.sleep(100);
            idle(0);
        }
    }

    @Test
    public void backItemClosesScreen() {
        ((ViewGroup) center.getActionBar()).getChildAt(0).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void statusRefreshRunsOnlyWhileResumed() {
        TaltetroTunnel.trafficStatus = "первый";
        // Within one second the refresh has copied the traffic status into the view.
        idle(1000);
        assertEquals("Трафик: первый", center.trafficView.getText().toString());
        controller.pause();
        TaltetroTunnel.trafficStatus = "второй";
        // While paused, three seconds pass without a refresh, so the first status stays shown.
        idle(3000);
        assertEquals("Трафик: первый", center.trafficView.getText().toString());
    }
}
