package org.telegram.ui.Components;

import org.telegram.ui.Cells.WidgetItemView;

/** The view part an EmbedRenderer draws into: it is laid out and redrawn as frames change. */
public interface EmbedHost {
    int getEmbedHeight();

    WidgetItemView[] getItemViews();

    boolean isRendering();

    void scheduleRefresh();

    void updateItemViews();

    void requestLayout();

    void invalidate();
}
