/*
 * One block of selectable widget text: the joined text, its origin and width, the start offset and
 * top of each line (one extra final entry each: text length and bottom), and per-line character x
 * positions with the right edge last.
 */
package org.telegram.utils.twidget;

public final class StaticLayoutData {
    public final String text;
    public final int left;
    public final int top;
    public final int width;
    public final int[] lineStarts;
    public final int[] lineTops;
    public final float[][] charXs;

    public StaticLayoutData(String text, int left, int top, int width, int[] lineStarts, int[] lineTops, float[][] charXs) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.width = width;
        this.lineStarts = lineStarts;
        this.lineTops = lineTops;
        this.charXs = charXs;
    }
}
