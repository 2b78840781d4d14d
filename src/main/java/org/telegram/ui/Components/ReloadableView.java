package org.telegram.ui.Components;

/** A view whose content can be loaded again. */
public class ReloadableView {
    public int reloads;

    public void reload() {
        reloads++;
    }
}
