/*
 * Holds one page visited in the in-app browser and turns it to and from the TL binary stream,
 * always in the fixed field order id, time, url and title.
 */
package org.telegram.ui.web;

import org.telegram.tgnet.AbstractSerializedData;
import org.telegram.tgnet.TLObject;

/** A page visited in the in-app browser. */
public class WebHistoryEntry extends TLObject {
    public long id;
    public long time;
    public String url;
    public String title;

    @Override
    public void readParams(AbstractSerializedData stream, boolean exception) {
        // Fields are read in exactly the order serializeToStream writes them; changing the order
        // in only one of the two methods misaligns every field that follows.
        id = stream.readInt64(exception);
        time = stream.readInt64(exception);
        url = stream.readString(exception);
        title = stream.readString(exception);
    }

    @Override
    public void serializeToStream(AbstractSerializedData stream) {
        stream.writeInt64(id);
        stream.writeInt64(time);
        stream.writeString(url);
        stream.writeString(title);
    }
}
