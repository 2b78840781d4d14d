package org.telegram.ui.Components;

/** A panel with a list. */
public class ListPanel {
}
