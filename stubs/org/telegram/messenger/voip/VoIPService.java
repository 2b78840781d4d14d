/* Stands in for the call service, which needs a call engine and a server: it keeps the state that calls set. */
package org.telegram.messenger.voip;

public class VoIPService {
    private static volatile VoIPService sharedInstance;
    public boolean micMute;
    public boolean accepted;

    public static VoIPService getSharedInstance() {
        return sharedInstance;
    }

    public static void setSharedInstance(VoIPService service) {
        sharedInstance = service;
    }

    /** The state of the running call; the service holds it here. */
    public static VoIPService getSharedState() {
        return sharedInstance;
    }

    public void setMicMute(boolean mute, boolean hold, boolean send) {
        micMute = mute;
    }

    public void acceptIncomingCall() {
        accepted = true;
    }

    /** The group call this service runs, or null for a private call. */
    public org.telegram.messenger.GroupCallState groupCall;
    public long selfId;
    public int account;
    public org.telegram.tgnet.TLRPC.Chat chat;
    private int callState;
    /** elapsedRealtime of the last call state change. */
    public long callStateChangeTime;
    /** Video sinks added for participants, keyed by the sink's token. */
    public final java.util.HashMap<Object, Object> extraRemoteSinks = new java.util.HashMap<>();

    public long getSelfId() {
        return selfId;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int state) {
        callState = state;
        callStateChangeTime = android.os.SystemClock.elapsedRealtime();
    }

    public org.telegram.tgnet.TLRPC.Chat getChat() {
        return chat;
    }

    public int getAccount() {
        return account;
    }

    public void addExtraRemoteSink(org.telegram.tgnet.TLRPC.GroupCallParticipant participant, Object sink, Object token) {
        extraRemoteSinks.put(token, sink);
    }

    public void removeExtraRemoteSink(org.telegram.tgnet.TLRPC.GroupCallParticipant participant, Object sink, Object token) {
        extraRemoteSinks.remove(token);
    }
}
