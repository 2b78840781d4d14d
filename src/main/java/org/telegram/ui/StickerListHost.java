package org.telegram.ui;

/** A screen listing the user's own sticker sets. */
public class StickerListHost {
}
