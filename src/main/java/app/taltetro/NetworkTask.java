/*
 * Carries a network, its transport type and a VPN flag, all fixed at construction, and passes them
 * to CsqttManager.onNetworkUpdate when run. Kind 0 and every other kind make the same call.
 */
package app.taltetro;

import android.net.Network;

public final class NetworkTask implements Runnable {
    public final int kind;
    public final Network network;
    public final int transportType;
    public final boolean vpnActive;

    public NetworkTask(Network network, int transportType, boolean vpnActive, int kind) {
        this.kind = kind;
        this.network = network;
        this.transportType = transportType;
        this.vpnActive = vpnActive;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                CsqttManager.onNetworkUpdate(this.network, this.transportType, this.vpnActive);
                return;
            }
        }
        CsqttManager.onNetworkUpdate(this.network, this.transportType, this.vpnActive);
    }
}
