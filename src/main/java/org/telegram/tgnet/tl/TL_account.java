/*
 * Groups account protocol classes; every one declares no members, so each inherits TLObject's
 * no-op read and write and measures 0 bytes when serialized.
 */
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

/** Account protocol objects. */
public class TL_account {
    public static class checkUsername extends TLObject {
    }

    public static class updateUsername extends TLObject {
    }

    public static class verifyEmail extends TLObject {
    }

    public static class sendVerifyEmailCode extends TLObject {
    }

    public static class getPassword extends TLObject {
    }

    public static class TL_birthday extends TLObject {
    }

    public static class TL_businessChatLink extends TLObject {
    }

    public static class TL_connectedBot extends TLObject {
    }

    public static class TL_businessBotRecipients extends TLObject {
    }
}
