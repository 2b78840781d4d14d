/* Stands in for the state of a running group call, which a server keeps: the participants and who is speaking, as a run sets them. */
package org.telegram.messenger;

import collection.ParticipantList;

import org.telegram.tgnet.TLRPC;

public class GroupCallState {
    /** Everyone in the call, by peer id. */
    public final ParticipantList<TLRPC.GroupCallParticipant> participants = new ParticipantList<>();
    /** Those speaking now, by peer id. */
    public final ParticipantList<TLRPC.GroupCallParticipant> speakingParticipants = new ParticipantList<>();
}
