/*
 * Low-level helpers for PNG data: reading and writing big-endian 32-bit fields, comparing
 * four-byte chunk types, and writing a complete length, type, data and CRC chunk to a stream. The
 * signature constant is the standard 8-byte PNG header.
 */
package org.telegram.utils.twidget;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;

public abstract class PngChunkUtils {

    public static final byte[] PNG_SIGNATURE = {
            (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
    };

    /**
     * Reads a big-endian unsigned value and returns it as a long, so values of 2^31 and above stay
     * positive. The caller must make sure offset + 3 is within the array.
     */
    public static long readUint32(int offset, byte[] d) {
        return ((long)(d[offset] & 0xFF) << 24)
                |((long)(d[offset + 1] & 0xFF) << 16)
                |((long)(d[offset + 2] & 0xFF) << 8)
                |(long)(d[offset + 3] & 0xFF);
    }
    public static void writeUint32(byte[] d, int offset, long v) {
        d[offset]     = (byte)(v >>> 24);
        d[offset + 1] = (byte)(v >>> 16);
        d[offset + 2] = (byte)(v >>> 8);
        d[offset + 3] = (byte) v;
    }
    /**
     * Compares each byte with a char, so type must have at least four characters and should be
     * ASCII.
     */
    public static boolean matchesChunkType(int typeOffset, String type, byte[] png) {
        for (int i = 0; i < 4; i++) {
            if (png[typeOffset + i] != type.charAt(i)) {
                return false;
            }
        }
        return true;
    }
    /**
     * The length covers only data, and the CRC covers the type and data but not the length. crc is
     * reset on each call, so one CRC32 instance can be reused across chunks.
     */
    public static void writeChunk(ByteArrayOutputStream out, String type, byte[] data, CRC32 crc) {
        byte[] buf = new byte[8];
        writeUint32(buf, 0, data.length);
        for (int i = 0; i < 4; i++) {
            buf[4 + i] = (byte) type.charAt(i);
        }
        out.write(buf, 0, 8);
        out.write(data, 0, data.length);

        crc.reset();
        crc.update(buf,  4, 4); // type
        crc.update(data, 0, data.length);
        byte[] ck = new byte[4];
        writeUint32(ck, 0, crc.getValue());
        out.write(ck, 0, 4);
    }
}
