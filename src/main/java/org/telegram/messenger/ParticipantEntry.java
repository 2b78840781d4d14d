package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

/** One video stream of a group call participant: the camera or the shared screen. */
public class ParticipantEntry {
    public final TLRPC.GroupCallParticipant participant;
    public final boolean isPresentation;

    public ParticipantEntry(TLRPC.GroupCallParticipant participant, boolean isPresentation) {
        this.participant = participant;
        this.isPresentation = isPresentation;
    }
}
