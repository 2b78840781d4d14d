package org.telegram.tgnet;

/** Receives a measured round-trip time in ms (0 when there was no answer). */
public interface RequestTimeDelegate {
    void run(long time);
}
