/*
 * Handles a broadcast by running TaltetroTask 0 synchronously on the receiver's thread, with the
 * power-save mode read at that moment.
 */
package app.taltetro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;


/** The tunnel manager's power-save receiver (kind 1): runs TaltetroTask 0 with the current mode. */
public final class PowerSaveReceiver extends BroadcastReceiver {
    public final PowerManager powerManager;
    public final int kind;

    public PowerSaveReceiver(PowerManager powerManager, int kind) {
        this.powerManager = powerManager;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The mode comes from the PowerManager, not the intent, so any broadcast delivered here
        // passes the current state.
        new TaltetroTask(0, powerManager.isPowerSaveMode()).run();
    }
}
