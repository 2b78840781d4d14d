package org.telegram.ui.Components;

/** Told when a viewer's pages change. */
public interface PageContentDelegate {
    void onPagesChanged();
}
