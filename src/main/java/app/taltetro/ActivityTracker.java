/*
 * Counts started activities in the shared CsqttManager.activityCount and ignores the other
 * lifecycle callbacks. The first start after a period with none records the time, logs the core
 * and connection state, queues a kind 8 TaltetroTaskRunnable with 20000 and sets the channel limit
 * to 0. When the count drops back to 0, CsqttManager.stopTask is passed to AndroidUtilities.runOnUIThread with 30000.
 * Every start passes stopTask to AndroidUtilities.cancelRunOnUIThread.
 */
package app.taltetro;

import app.callbacks.TaltetroTaskRunnable;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import org.telegram.messenger.UserConfig;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.kirolam.KirolamFastRoute;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public ActivityTracker() {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // The count is raised before the check below, so only the move from 0 to 1 passes it. With
        // two activities the counts go 1 then 2, and only the first start runs the block.
        CsqttManager.activityCount++;
        AndroidUtilities.cancelRunOnUIThread(CsqttManager.stopTask);
        if (CsqttManager.activityCount == 1) {
            KirolamFastRoute.lastOpenTime = SystemClock.elapsedRealtime();
            KirolamFastRoute.backgroundSince = 0L;
            Diagnostics.log(new StringBuilder("приложение открыто, ядро ")
                    .append(KirolamFastRoute.isCoreReady() ? "живо" : "НЕ работает")
                    .append(", Telegram=")
                    .append(ConnectionsManager.getInstance(UserConfig.selectedAccount).getConnectionState())
                    .toString());
            KirolamFastRoute.onAppForeground();
            AndroidUtilities.runOnUIThread(new TaltetroTaskRunnable(8), 20000L);
            // Limit 0 means all channels. Because force is false and the limit is not above 0,
            // setChannelLimit only stores and logs the value here.
            CsqttManager.setChannelLimit(0, false);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Clamping at 0 keeps an unmatched stop from driving the count negative, which would stop
        // a later start from reaching 1.
        CsqttManager.activityCount = Math.max(0, CsqttManager.activityCount - 1);
        if (CsqttManager.activityCount == 0) {
            Diagnostics.log("приложение свёрнуто");
        }
        if (CsqttManager.activityCount == 0) {
            AndroidUtilities.cancelRunOnUIThread(CsqttManager.stopTask);
            AndroidUtilities.runOnUIThread(CsqttManager.stopTask, 30000L);
        }
    }
}
