/*
 * A line being collected by StaticTextLayout: its text, the x of each character and its bounds.
 * top and bottom start at the far ends so the first run sets them.
 */
package org.telegram.utils.twidget;

import java.util.ArrayList;

public final class TextLine {
    public final StringBuilder text = new StringBuilder();
    public final ArrayList xs = new ArrayList();
    public float top = Float.MAX_VALUE;
    public float bottom = -Float.MAX_VALUE;
    public float right;
}
