/*
 * Models a page as an ordered list of blocks; an embed block carries a url, raw html and a caption
 * made of two rich texts.
 */
package org.telegram.tgnet.tl;

import java.util.ArrayList;

import org.telegram.tgnet.TLObject;

/** Rich-message page types: blocks, captions and texts. */
public class TL_iv {

    public static class RichText extends TLObject {
    }

    public static class textEmpty extends RichText {
    }

    public static class PageCaption extends TLObject {
        public RichText text;
        public RichText credit;
    }

    public static class PageBlock extends TLObject {
    }

    public static class pageBlockEmbed extends PageBlock {
        public String url;
        public String html;
        public PageCaption caption;
    }

    public static class RichMessage extends TLObject {
        /**
         * Final and created empty, so the list reference never changes and callers add blocks to
         * it in order.
         */
        public final ArrayList<PageBlock> blocks = new ArrayList<>();
    }
}
