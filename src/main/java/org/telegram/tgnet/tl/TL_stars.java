/*
 * Holds the unique star gift, which writes and reads its own constructor tag followed by its slug.
 */
package org.telegram.tgnet.tl;

import org.telegram.tgnet.AbstractSerializedData;
import org.telegram.tgnet.TLObject;

/** Star gift protocol objects. */
public class TL_stars {
    public static class TL_starGiftUnique extends TLObject {
        public static final int constructor = 0x6b2f19d4;
        public String slug;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            final int magic = stream.readInt32(exception);
            // A wrong tag throws only when exception is true; otherwise it is ignored and the slug
            // is read anyway.
            if (magic != constructor && exception) {
                throw new RuntimeException(String.format("can't parse magic %x in TL_starGiftUnique", magic));
            }
            slug = stream.readString(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // A slug of "ab" takes 4 + 4 + 2 = 10 bytes: tag, length, then the UTF-8 bytes.
            stream.writeString(slug);
        }
    }
}
