package app.taltetro;

/** One of the built-in colour themes of the Center and the screens that follow it. */
public final class ColorTheme {
    public final int id;
    public final String name;
    public final String description;
    public final int backgroundColor;
    public final int cardColor;
    public final int textColor;
    public final int secondaryTextColor;
    public final int accentColor;
    /** True when the accent is light, so text on an accent fill is dark. */
    public final boolean lightAccent;
    /** True when the theme brings its own background instead of the standard dark one. */
    public final boolean customBackground;

    public ColorTheme(int id, String name, String description, int backgroundColor, int cardColor,
                      int textColor, int secondaryTextColor, int accentColor, boolean lightAccent,
                      boolean customBackground) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.backgroundColor = backgroundColor;
        this.cardColor = cardColor;
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
        this.accentColor = accentColor;
        this.lightAccent = lightAccent;
        this.customBackground = customBackground;
    }
}
