package model;

/** What a highlight is drawn for: its ids, its colours on light and dark backgrounds, and an optional theme key. */
public class HighlightState {
    public int[] ids;
    public int color;
    public int altColor;
    public int themeKey = -1;
}
