package org.telegram.ui.Components;

/** A view editing a text. */
public class EditorView {
}
