package org.telegram.ui.Components;

/** The edge of a host screen that a popup notice is anchored to. */
public enum AnchorEdge {
    BOTTOM
}
