package org.telegram.ui.Components;

/** A panel of actions. */
public class ActionPanel {
}
