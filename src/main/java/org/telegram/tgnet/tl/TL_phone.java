/*
 * Two call request classes, each without members, so both serialize to nothing.
 */
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

/** Call protocol objects. */
public class TL_phone {
    public static class exportGroupCallInvite extends TLObject {
    }

    public static class getGroupCallStreamRtmpUrl extends TLObject {
    }
}
