/*
 * Empty protocol type for a story item, extending TLObject.
 */
package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

/** Story protocol objects. */
public class TL_stories {
    /**
     * Carries no fields or methods of its own; all behaviour comes from TLObject.
     */
    public static class StoryItem extends TLObject {
    }
}
