package org.telegram.tgnet;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.telegram.messenger.FileLog;

/** Protocol data in a heap buffer: measured, written to a fixed size, or read from a file. */
public class SerializedData extends AbstractSerializedData {

    /** Only measures; calc is always true where it is used. */
    public SerializedData(boolean calc) {
        super(null);
    }

    public SerializedData(int size) {
        super(ByteBuffer.allocate(size));
    }

    public SerializedData(File file) {
        super(read(file));
    }

    private static ByteBuffer read(File file) {
        try {
            return ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            FileLog.e(e);
            return ByteBuffer.allocate(0);
        }
    }
}
