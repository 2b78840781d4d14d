package org.telegram.ui.Components;

/** An entry offered to a component. */
public class ComponentEntry {
}
