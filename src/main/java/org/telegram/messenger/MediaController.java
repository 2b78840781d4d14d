/*
 * Process-wide singleton holding the round-video recording flag and the queue of messages waiting
 * for video conversion.
 */
package org.telegram.messenger;

import java.util.ArrayList;

/** Media state shared by the chat screens: round-video recording and the queue of video conversions. */
public class MediaController {
    private static volatile MediaController instance;
    public final ArrayList<ChatMessage> conversionQueue = new ArrayList<>();
    public boolean roundRecording;

    public static MediaController getInstance() {
        // Double-checked locking on the volatile field creates one instance even when threads race
        // here.
        if (instance == null) {
            synchronized (MediaController.class) {
                if (instance == null) {
                    instance = new MediaController();
                }
            }
        }
        return instance;
    }

    public void setRoundRecording(boolean recording) {
        roundRecording = recording;
    }

    public void cancelConversion(ChatMessage message) {
        // Removal locks on the queue object; removing a message that is not queued does nothing.
        synchronized (conversionQueue) {
            conversionQueue.remove(message);
        }
    }
}
