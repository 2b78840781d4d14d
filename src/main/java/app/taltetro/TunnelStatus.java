/*
 * A plain mutable snapshot. Strings default to empty and numbers to zero, so a status built
 * without the library leaves the tunnel fields blank.
 */
package app.taltetro;

/** A snapshot of the native tunnel, taken by TaltetroTunnel.getTunnelStatus. */
public final class TunnelStatus {
    public boolean libraryLoaded;
    public String libraryError = "";
    public String state = "";
    public String stateDetail = "";
    public int socksPort;
    public String tunnelIp = "";
    public int workers;
    public long handshakeMs;
    public long packetsSent;
    public long packetsReceived;
    public String errorCode = "";
    public String traffic = "";
}
