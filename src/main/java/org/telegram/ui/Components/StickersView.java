package org.telegram.ui.Components;

/** A view of stickers. */
public class StickersView {
}
