/*
 * Declares the keyboard button kinds as subclasses of one base that holds the label text; some
 * kinds add a url or a query, others add nothing.
 */
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

/** Protocol types of bot keyboards: the button kinds a message's keyboard can hold. */
public class TL_keyboard {

    /**
     * UrlButtonData passes this text to its parent as the button label.
     */
    public static class KeyboardButtonProto extends TLObject {
        public String text;
    }

    public static class TL_inlineButtonTypeUrl extends KeyboardButtonProto {
        public String url;
    }

    public static class TL_inlineButtonTypeWebView extends KeyboardButtonProto {
        /**
         * A separate field from the url in TL_inlineButtonTypeUrl, since the base declares none.
         */
        public String url;
    }

    public static class TL_inlineButtonTypeBuy extends KeyboardButtonProto {
    }

    public static class TL_inlineButtonTypeCopy extends KeyboardButtonProto {
    }

    public static class TL_inlineButtonTypeSwitchInline extends KeyboardButtonProto {
        public String query;
    }

    public static class TL_buttonTypeRequestPeer extends KeyboardButtonProto {
    }

    public static class KeyboardInlineButton extends TLObject {
    }
}
