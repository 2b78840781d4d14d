package org.telegram.ui.Components.voip;

import java.util.ArrayList;

import mosaic.PipLayoutListener;

import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.GroupCallState;
import org.telegram.messenger.ParticipantEntry;
import org.telegram.tgnet.TLRPC;

/** The picture-in-picture window of a group call: the aspect ratio it asks for and who listens to it. */
public class PipCallState {
    public float aspectRatio;
    public PipLayoutListener listener;

    public PipCallState(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** The camera and screen streams of everyone in the call but self, in participant order. */
    public static ArrayList<ParticipantEntry> getVideoParticipants(long selfId, GroupCallState call) {
        final ArrayList<ParticipantEntry> result = new ArrayList<>();
        for (int i = 0; i < call.participants.m(); i++) {
            final TLRPC.GroupCallParticipant participant = call.participants.n(i);
            if (participant == null || ChatMessage.getPeerId(participant.peer) == selfId) {
                continue;
            }
            if (participant.video != null) {
                result.add(new ParticipantEntry(participant, false));
            }
            if (participant.presentation != null) {
                result.add(new ParticipantEntry(participant, true));
            }
        }
        return result;
    }

    /** Peer id and stream kind, e.g. "42_camera". */
    public static String getKey(ParticipantEntry entry) {
        return ChatMessage.getPeerId(entry.participant.peer) + (entry.isPresentation ? "_screen" : "_camera");
    }
}
