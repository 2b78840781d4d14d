package app.tasks;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import app.taltetro.Diagnostics;
import app.taltetro.ResultCallback;
import app.taltetro.SettingToggleListener;
import app.taltetro.TaltetroTunnel;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.telegram.messenger.FileLog;

/**
 * Kind 18 saves the VK call link typed in its field. Kind 19 shows a failed probe on the Center.
 * Kind 20 sends a diagnostics report (through the tunnel's SOCKS5 port when one is up) and hands
 * the report to its callback, degraded when it could not be delivered.
 */
public final class SaveLinkClickListener implements Runnable {
    /** The report's address; the system property points it elsewhere, e.g. at this machine in tests. */
    public static final String REPORT_URL_PROPERTY = "taltetro.report.url";

    public final int kind;
    public final Object first;
    public final Object second;

    public SaveLinkClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18:
                String link = ((TextView) first).getText().toString().trim();
                TaltetroTunnel.getPrefs().edit().putString(TaltetroTunnel.VK_LINK_KEY, link).apply();
                Toast.makeText((Context) second, link.isEmpty() ? "Ссылка VK удалена" : "Ссылка VK сохранена",
                        Toast.LENGTH_SHORT).show();
                return;
            case 19:
                ((SettingToggleListener) first).showResult((String) second, false);
                return;
            default:
                String report = first.toString();
                boolean sent = false;
                try {
                    int code = Diagnostics.postJson(TaltetroTunnel.getTunnelStatus().socksPort,
                            System.getProperty(REPORT_URL_PROPERTY, "https://vendora.example/taltetro/diag"),
                            report.getBytes(StandardCharsets.UTF_8));
                    sent = code >= 200 && code < 300;
                } catch (Throwable e) {
                    FileLog.e(e);
                }
                ((ResultCallback) second).onResult(report, !sent);
                return;
        }
    }
}
