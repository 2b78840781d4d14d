package stats;

import java.util.ArrayList;

/** A statistics graph: its x values and its lines, drawn in the given graph type. */
public class StatsGraphLoader {
    public final int type;
    public long[] x;
    public final ArrayList<Line> lines = new ArrayList<>();

    public StatsGraphLoader(int type) {
        this.type = type;
    }

    public static class Line {
        public String id;
        public String name;
        public int color;
        public long[] y;
    }
}
