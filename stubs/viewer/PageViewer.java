// Stand-in for a library's page viewer: counts page refreshes.
package viewer;

public class PageViewer {
    public int refreshes;

    public static void refreshPages(PageViewer viewer) {
        viewer.refreshes++;
    }
}
