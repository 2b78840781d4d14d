package org.telegram.messenger;

/** A forum topic: the dialog it is in and its id there. */
public class TopicKey {
    public long dialogId;
    public long topicId;

    @Override
    public boolean equals(Object o) {
        return o instanceof TopicKey && ((TopicKey) o).dialogId == dialogId && ((TopicKey) o).topicId == topicId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(dialogId) * 31 + Long.hashCode(topicId);
    }
}
