/*
 * Base protocol object whose read and write do nothing; its size is found by serializing it into a
 * measuring stream.
 */
package org.telegram.tgnet;

/** The base class of the messenger's protocol objects. */
public class TLObject {

    public void readParams(AbstractSerializedData stream, boolean exception) {
    }

    public void serializeToStream(AbstractSerializedData stream) {
    }

    public int getObjectSize() {
        final SerializedData sizeCalculator = new SerializedData(true);
        serializeToStream(sizeCalculator);
        // The base object measures 0; a Message measures 44 bytes, three 4-byte ints and four
        // 8-byte longs.
        return sizeCalculator.length();
    }
}
