/*
 * Keeps a menu item's owning menu, colours, text flag and theme provider as final fields, and
 * paints the background colour when the item is built.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.FrameLayout;

/** One item of an action bar menu. */
public class ActionBarBase extends FrameLayout {
    public final ActionBarTheme menu;
    public final int backgroundColor;
    public final int iconColor;
    public final boolean isText;
    public final ResourcesProvider resourcesProvider;

    public ActionBarBase(Context context, ActionBarTheme menu, int backgroundColor, int iconColor, boolean text, ResourcesProvider resourcesProvider) {
        super(context);
        this.menu = menu;
        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
        this.isText = text;
        this.resourcesProvider = resourcesProvider;
        // A backgroundColor of 0 leaves the view's background untouched rather than making it
        // transparent.
        if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        }
    }

    public ActionBarBase(Context context, ActionBarTheme menu, int backgroundColor) {
        // Short form with no icon colour, no text and no own theme provider.
        this(context, menu, backgroundColor, 0, false, null);
    }
}
