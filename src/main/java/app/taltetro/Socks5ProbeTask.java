/*
 * Mode 0 probes the tunnel's local SOCKS5 port. It does blocking socket I/O, so it belongs off the
 * UI thread. It performs the SOCKS5 greeting and CONNECT, then compares the native uplink and
 * downlink packet counters from before and after to classify the result. The result is stored in
 * TaltetroTunnel.connectPending and trafficStatus and then delivered on the UI thread. Mode 1,
 * like any nonzero mode, just shows the stored status through the callback.
 */
package app.taltetro;

import app.callbacks.TaltetroTaskRunnable;
import app.tasks.CallbackTask;
import app.tasks.SaveLinkClickListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.telegram.messenger.AndroidUtilities;

public final class Socks5ProbeTask implements Runnable {
    public final int mode;
    public final SettingToggleListener callback;

    public Socks5ProbeTask(SettingToggleListener callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SettingToggleListener callback = this.callback;
                TunnelStatus status = TaltetroTunnel.getTunnelStatus();
                // With no native library or no SOCKS port, the probe fails at once without
                // touching the network.
                if (!status.libraryLoaded || status.socksPort <= 0) {
                    TaltetroTunnel.connectPending = false;
                    TaltetroTunnel.trafficStatus = "FAIL: локальный SOCKS5 порт CSQTT не активен";
                    // Re-posts this task in mode 1 so that showResult runs on the UI thread.
                    AndroidUtilities.runOnUIThread(new Socks5ProbeTask(callback, 1));
                    return;
                } else {
                    long startedAt = System.currentTimeMillis();
                    // The counters are sampled before connecting, so the differences computed
                    // later cover only the span of the probe.
                    long startUp = KirovenkoNativeCsqtt.nativeGetUplinkPackets();
                    long startDown = KirovenkoNativeCsqtt.nativeGetDownlinkPackets();
                    try (Socket socket = new Socket()) {
                        // Connecting is bounded to 5 s and each read to 8 s, so a stalled proxy
                        // ends in the catch below.
                        socket.connect(new InetSocketAddress("", status.socksPort), 5000);
                        socket.setSoTimeout(8000);

                        OutputStream out = socket.getOutputStream();
                        InputStream in = socket.getInputStream();

                        // This is the SOCKS5 greeting: version 5, one method offered, method 0
                        // meaning no authentication.
                        out.write(new byte[]{0x05, 0x01, 0x00});
                        out.flush();

                        // the proxy must answer with version 5 and "no authentication"
                        byte[] greeting = new byte[2];
                        // A short read fails this check as well.
                        if (in.read(greeting) != 2 || greeting[0] != 0x05 || greeting[1] != 0x00) {
                            throw new IllegalStateException("SOCKS5 auth failed");
                        }

                        // DC2:443, or the probe-target setting ("host:port") in runs and tests
                        String target = System.getProperty(TaltetroTaskRunnable.PROBE_TARGET_PROPERTY,
                                RouteStatus.TELEGRAM_ADDRS[0] + ":443");
                        // The last colon splits host from port. With no colon, or a colon at index
                        // 0, the whole string is the host and the port is 443; for example
                        // "h:8443" gives host "h" and port 8443.
                        int colon = target.lastIndexOf(':');
                        byte[] address = InetAddress.getByName(colon > 0 ? target.substring(0, colon) : target).getAddress();
                        int port = colon > 0 ? Integer.parseInt(target.substring(colon + 1)) : 443;
                        // A CONNECT request with address type 1 (IPv4) sends the first four
                        // address bytes, then the port in big-endian order, so 443 becomes 0x01,
                        // 0xBB.
                        out.write(new byte[]{0x05, 0x01, 0x00, 0x01, address[0], address[1], address[2], address[3],
                                (byte) (port >> 8), (byte) port});
                        out.flush();

                        byte[] connectResponse = new byte[10];
                        // A single read fills at most the 10-byte IPv4 reply. At least 4 bytes and
                        // a REP byte of 0 (succeeded) are required. The error reports rep as -1
                        // when fewer than 2 bytes arrived.
                        int total = in.read(connectResponse);
                        if (total < 4 || connectResponse[1] != 0x00) {
                            throw new IllegalStateException("SOCKS5 CONNECT rejected (rep="
                                    + (total >= 2 ? (int) connectResponse[1] : -1) + ")");
                        }

                        long elapsed = System.currentTimeMillis() - startedAt;
                        long probeUp = KirovenkoNativeCsqtt.nativeGetUplinkPackets() - startUp;
                        long probeDown = KirovenkoNativeCsqtt.nativeGetDownlinkPackets() - startDown;

                        // verified only when the probe's own packets went both ways through the tunnel
                        boolean verified = probeUp > 0 && probeDown > 0;
                        TaltetroTunnel.connectPending = verified;
                        TaltetroTunnel.trafficStatus = (verified ? "VERIFIED" : "PARTIAL")
                                + ": SOCKS5->DC2:443 за " + elapsed + "" + probeUp +
                                ", down=" + probeDown + ")";

                        // CallbackTask carries the verified flag and the status text to the UI
                        // thread.
                        AndroidUtilities.runOnUIThread(new CallbackTask(callback, verified, TaltetroTunnel.trafficStatus, 5));
                    } catch (Throwable e) {
                        // Any failure, including the IllegalStateExceptions above, resets
                        // connectPending and records the exception's class name and message.
                        TaltetroTunnel.connectPending = false;
                        TaltetroTunnel.trafficStatus = "FAIL: " + e.getClass().getSimpleName() + ": " + e.getMessage();
                        AndroidUtilities.runOnUIThread(new SaveLinkClickListener(19, callback, TaltetroTunnel.trafficStatus));
                    }
                    return;
                }
            default:
                // Runs on the UI thread for mode 1 and any other nonzero mode, and always passes
                // false.
                this.callback.showResult(TaltetroTunnel.trafficStatus, false);
                return;
        }
    }
}
