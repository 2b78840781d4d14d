/*
 * Empty protocol type for a group call update, extending TLRPC.Update.
 */
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLRPC;

/** Update protocol objects. */
public class TL_update {
    /**
     * Adds nothing to TLRPC.Update, so it behaves exactly as its parent.
     */
    public static class TL_updateGroupCall extends TLRPC.Update {
    }
}
