/*
 * Statistics classes: a graph either holds JSON data in a TL_dataJSON or comes back as an error
 * string in a separate type.
 */
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/** Statistics protocol objects. */
public class TL_stats {
    public static class TL_loadAsyncGraph extends TLObject {
    }

    public static class TL_statsGraph extends TLObject {
        public TLRPC.TL_dataJSON json;
    }

    public static class TL_statsGraphError extends TLObject {
        public String error;
    }
}
