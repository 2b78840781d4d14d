// Stand-in for a library's overlay panel: its session and its title and subtitle styles.
package overlay;

public class OverlayPanel {
    public sessions.OverlaySession session;
    public final TextStyle titleStyle = new TextStyle();
    public final TextStyle subtitleStyle = new TextStyle();

    public static TextStyle getTitleStyle(OverlayPanel panel) {
        return panel.titleStyle;
    }

    public static TextStyle getSubtitleStyle(OverlayPanel panel) {
        return panel.subtitleStyle;
    }

    public static class TextStyle {
        public float textSize;
        public int textColor;
    }
}
