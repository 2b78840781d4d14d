/*
 * Creates two named dispatch queues and a shared random generator when the class loads, and turns
 * bytes into lowercase hex.
 */
package org.telegram.messenger;

/** The app's shared background queues. */
public class Utilities {
    public static final DispatchQueue globalQueue = new DispatchQueue("globalQueue");
    public static final DispatchQueue stageQueue = new DispatchQueue("stageQueue");

    public static String bytesToHex(byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two digits per byte, high nibble first; masking with 0xf drops the sign extension of
            // negative bytes, so the byte 0xA5 gives "a5".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static final java.util.Random random = new java.util.Random();
}
