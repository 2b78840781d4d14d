/*
 * Sends default-network events to the UI thread. Each availability or capability change is reduced
 * to the network, a transport type from CsqttManager.getTransportType and a VPN flag, then posted
 * as a new NetworkTask.
 */
package app.taltetro;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;


import org.telegram.messenger.AndroidUtilities;

/** The tunnel manager's default-network callback (kind 1): each change goes to NetworkTask on the UI thread. */
public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public final int kind;

    public DefaultNetworkCallback(ConnectivityManager connectivityManager, int kind) {
        this.connectivityManager = connectivityManager;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        // onAvailable supplies no capabilities, so they are fetched. getNetworkCapabilities
        // returns null for a network it does not know, and post treats that as not VPN.
        post(network, connectivityManager.getNetworkCapabilities(network));
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        post(network, capabilities);
    }

    /**
     * Static, so the stored manager and kind have no effect on what is posted. The last
     * NetworkTask argument is always 0.
     */
    private static void post(Network network, NetworkCapabilities capabilities) {
        boolean vpn = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        AndroidUtilities.runOnUIThread(new NetworkTask(network, CsqttManager.getTransportType(capabilities), vpn, 0));
    }
}
