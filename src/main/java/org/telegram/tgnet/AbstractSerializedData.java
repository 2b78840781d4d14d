/*
 * Writes and reads protocol fields in little-endian order through one buffer, or, without a
 * buffer, only adds up the bytes the same writes would take. Reads must follow the order the
 * writes used. A failed read either throws or logs and yields 0, chosen per call by the exception
 * flag.
 */
package org.telegram.tgnet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.telegram.messenger.FileLog;

/**
 * A stream of protocol data: little-endian numbers and length-prefixed strings, written or read
 * in order. Without a buffer it only measures what would be written.
 */
public abstract class AbstractSerializedData {
    public ByteBuffer buffer;
    private int measured;

    protected AbstractSerializedData(ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            // A ByteBuffer starts big-endian, so without this every number would be stored with
            // its bytes reversed.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    public void writeInt32(int x) {
        if (buffer == null) {
            measured += 4;
        } else {
            buffer.putInt(x);
        }
    }

    public void writeInt64(long x) {
        if (buffer == null) {
            measured += 8;
        } else {
            buffer.putLong(x);
        }
    }

    public void writeBool(boolean value) {
        writeInt32(value ? 1 : 0);
    }

    public void writeString(String s) {
        final byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // A 4-byte length, then the UTF-8 bytes with no padding: "hé" is 3 bytes, so 7 bytes in
        // all.
        writeInt32(bytes.length);
        if (buffer == null) {
            measured += bytes.length;
        } else {
            buffer.put(bytes);
        }
    }

    public int readInt32(boolean exception) {
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            return readFailed(exception, e);
        }
    }

    public long readInt64(boolean exception) {
        try {
            return buffer.getLong();
        } catch (BufferUnderflowException e) {
            return readFailed(exception, e);
        }
    }

    public boolean readBool(boolean exception) {
        return readInt32(exception) != 0;
    }

    public String readString(boolean exception) {
        final int length = readInt32(exception);
        // A negative or oversized length fails and gives null; if reading the length itself fails
        // without throwing, it comes back 0 and the result is "".
        if (length < 0 || length > buffer.remaining()) {
            readFailed(exception, new BufferUnderflowException());
            return null;
        }
        final byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Throws when exception is true; otherwise it logs and returns 0, which readInt64 widens to
     * 0L.
     */
    private int readFailed(boolean exception, RuntimeException e) {
        if (exception) {
            throw new RuntimeException("read past the end of the data", e);
        }
        FileLog.e(e);
        return 0;
    }

    /** The bytes written so far, or the measured size while only measuring. */
    public int length() {
        return buffer == null ? measured : buffer.position();
    }

    public byte[] toByteArray() {
        // Copies only up to the write position, so unused capacity is dropped; this needs an
        // array-backed buffer.
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
