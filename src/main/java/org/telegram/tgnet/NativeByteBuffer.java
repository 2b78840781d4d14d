package org.telegram.tgnet;

import java.nio.ByteBuffer;

/** Protocol data in a buffer of a fixed size, as bound to and read from database blobs. */
public class NativeByteBuffer extends AbstractSerializedData {

    public NativeByteBuffer(int size) {
        super(ByteBuffer.allocate(size));
    }

    /** Hands the buffer back once its bytes are no longer needed; here it is only cleared. */
    public void reuse() {
        buffer.clear();
    }
}
