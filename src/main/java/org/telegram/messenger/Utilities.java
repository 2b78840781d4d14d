package org.telegram.messenger;

/** The app's shared background queues. */
public class Utilities {
    public static final DispatchQueue globalQueue = new DispatchQueue("globalQueue");
    public static final DispatchQueue stageQueue = new DispatchQueue("stageQueue");
}
