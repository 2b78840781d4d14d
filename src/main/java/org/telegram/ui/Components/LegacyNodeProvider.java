package org.telegram.ui.Components;

/** The accessibility node provider used before API 26. */
public class LegacyNodeProvider {
    public final Object compat;

    public LegacyNodeProvider(Object compat) {
        this.compat = compat;
    }
}
