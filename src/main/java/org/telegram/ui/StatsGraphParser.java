package org.telegram.ui;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stats.StatsGraphLoader;

/**
 * Reads a statistics graph from its JSON: "columns" holds arrays whose first item is the column
 * id, the column of type "x" gives the x values, every other column is a line whose name and
 * colour come from "names" and "colors".
 */
public class StatsGraphParser {

    public static StatsGraphLoader parse(JSONObject json, int graphType, boolean zoomed) throws JSONException {
        final StatsGraphLoader graph = new StatsGraphLoader(graphType);
        final JSONArray columns = json.getJSONArray("columns");
        final JSONObject types = json.getJSONObject("types");
        final JSONObject names = json.optJSONObject("names");
        final JSONObject colors = json.optJSONObject("colors");
        for (int i = 0; i < columns.length(); i++) {
            final JSONArray column = columns.getJSONArray(i);
            final String id = column.getString(0);
            final long[] values = new long[column.length() - 1];
            for (int j = 1; j < column.length(); j++) {
                values[j - 1] = column.getLong(j);
            }
            if ("x".equals(types.getString(id))) {
                graph.x = values;
            } else {
                final StatsGraphLoader.Line line = new StatsGraphLoader.Line();
                line.id = id;
                line.name = names == null ? id : names.optString(id, id);
                line.color = colors == null || !colors.has(id) ? Color.BLACK : Color.parseColor(colors.getString(id));
                line.y = values;
                graph.lines.add(line);
            }
        }
        return graph;
    }
}
