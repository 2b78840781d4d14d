/*
 * Immutable description of a widget: its root engine handle, its children, scale, size, theme
 * layout and two flags. isValid is true only when the root and every child handle report valid.
 */
package org.telegram.utils.twidget;

public final class WidgetSpec{
    public final StaticTextLayout theme;

    public final boolean compact;

    public final boolean animated;

    public final WidgetEngineHandle root;

    public final WidgetChild[] children;

    public final double scale;

    public final int width;

    public final int height;

    /**
     * The float and int parameters p5 to p9 are accepted but not stored.
     */
    public WidgetSpec(WidgetEngineHandle engineHandle, WidgetChild[] children, double scale, int width, int height, float p5, float p6, int p7, int p8, int p9, StaticTextLayout staticTextLayout, boolean p11, boolean p12){
        this.theme = staticTextLayout;
        this.compact = p11;
        this.animated = p12;
        this.root = engineHandle;
        this.children = children;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    public final boolean isValid() {
        if (!root.isValid()) return false;
        // An empty children array leaves validity to the root alone.
        for(WidgetChild c : children) if(!c.handle.isValid()) return false;
        return true;
    }
}
