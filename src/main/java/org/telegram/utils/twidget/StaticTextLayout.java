/*
 * Builds selectable text geometry from a JSON array of text runs. Runs that share a layout id in
 * element 0 form one group. Within a group, runs are joined into lines by their vertical centre,
 * and each character gets an x position from the font's measured widths, or from an even split
 * when no font is known. Each group is then packed into a StaticLayoutData whose offsets are
 * relative to the group's floored top-left corner. Groups that produce no lines are dropped, and
 * the result is null when nothing remains.
 */
package org.telegram.utils.twidget;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** Parses text runs from a JSON layout into lines with per-character x positions. */
public final class StaticTextLayout {
    public static final TextPaint measurePaint = new TextPaint();
    /**
     * Holds one StaticLayoutData per non-empty group, in input order.
     */
    public final ArrayList lines;

    public StaticTextLayout(ArrayList lines) { this.lines = lines; }

    public static StaticTextLayout parseLayout(String jsonLayout, WidgetEngineTask receiver, float scale) throws JSONException {
        JSONArray parsed = new JSONArray(jsonLayout);
        // An empty input array gives null, not an empty layout.
        if (parsed.length() == 0) return null;
        ArrayList texts = new ArrayList();
        int groupStart = 0;
        while (groupStart < parsed.length()) {
            // Only adjacent records with the same id form a group, so the same id appearing again
            // later starts a separate group.
            int layoutId = parsed.getJSONArray(groupStart).optInt(0), groupEnd = groupStart;
            while (groupEnd < parsed.length() && parsed.getJSONArray(groupEnd).optInt(0) == layoutId) groupEnd++;
            // The widths buffer is reused across runs and replaced only when a run's text is
            // longer than 64 characters.
            ArrayList lines = new ArrayList(); float[] widths = new float[64]; TextLine current = null; float minLeft = Float.MAX_VALUE, minTop = Float.MAX_VALUE, maxRight = -Float.MAX_VALUE, maxBottom = -Float.MAX_VALUE;
            for (int i = groupStart; i < groupEnd; i++) {
                JSONArray record = parsed.getJSONArray(i);
                // Record layout: 1 left, 2 top, 3 width, 4 height, 6 font id, 7 tracking, 8 word
                // spacing, 9 text, 10 optional matrix. Every geometric value is multiplied by
                // scale.
                float left = (float) record.optDouble(1) * scale, top = (float) record.optDouble(2) * scale, glyphWidth = (float) record.optDouble(3) * scale, height = (float) record.optDouble(4) * scale, tracking = (float) record.optDouble(7) * scale, spacing = (float) record.optDouble(8) * scale; String text = record.optString(9);
                if (text.isEmpty()) continue;
                float scaleX = 1F, scaleY = 1F;
                JSONArray glyphMatrix = record.optJSONArray(10);
                // The matrix is applied only when it has no shear and has positive scale factors,
                // and its translation is scaled as well. For example, [2,0,0,1,10,0] at scale 1
                // moves left 5 to 2·5+10=20 and doubles the width and tracking.
                if (glyphMatrix != null && glyphMatrix.length() == 6 && Math.abs(glyphMatrix.optDouble(1)) < 0.0001 && Math.abs(glyphMatrix.optDouble(2)) < 0.0001 && glyphMatrix.optDouble(0) > 0 && glyphMatrix.optDouble(3) > 0) { scaleX = (float) glyphMatrix.optDouble(0); scaleY = (float) glyphMatrix.optDouble(3); float translateX = (float) glyphMatrix.optDouble(4) * scale, translateY = (float) glyphMatrix.optDouble(5) * scale; left = scaleX * left + translateX; top = scaleY * top + translateY; glyphWidth *= scaleX; height *= scaleY; tracking *= scaleX; spacing *= scaleX; }
                // A run with no width and no height marks a forced line break. glyphY, the run's
                // vertical centre, decides which line a run belongs to.
                boolean markerLine = glyphWidth <= 0 && height <= 0; float glyphY = top + height / 2F;
                if (markerLine) {
                    // The break appends '\n' at the line's right edge and closes the line, so the
                    // next run always starts a new line; a break with no open line is ignored.
                    if (current != null) { current.text.append('\n'); current.xs.add(current.right); current = null; }
                } else {
                    // A centre outside the current line's top..bottom starts a new line. The old
                    // line first gets a trailing space if it does not already end in whitespace,
                    // so joined lines keep their words apart. Within the same line, a gap of more
                    // than 1 px between non-whitespace text also inserts a space at the previous
                    // right edge.
                    if (current == null || glyphY < current.top || glyphY > current.bottom) {
                        if (current != null && current.text.length() > 0 && !Character.isWhitespace(current.text.charAt(current.text.length() - 1))) { current.text.append(' '); current.xs.add(current.right); }
                        current = new TextLine(); lines.add(current);
                    } else if (left - current.right > 1 && !(current.text.length() > 0 && Character.isWhitespace(current.text.charAt(current.text.length() - 1))) && !Character.isWhitespace(text.charAt(0))) {
                        current.text.append(' '); current.xs.add(current.right);
                    }
                    // The paint is looked up by font id in the map held in receiver.target; a
                    // missing entry leaves paint null.
                    current.top = Math.min(current.top, top); current.bottom = Math.max(current.bottom, top + height); Paint paint = (Paint) ((ConcurrentHashMap) receiver.target).get(record.optInt(6)); if (widths.length < text.length()) widths = new float[text.length()];
                    if (paint != null) paint.getTextWidths(text, widths); float currentX = left;
                    // Without a paint, the run width is split evenly: width 30 for "abc" at left 0
                    // gives x values 0, 10, 20 and ends at 30. With a paint, each character
                    // advances by its measured width times scaleX plus tracking. A low surrogate
                    // gets no tracking, so a surrogate pair is tracked once, and spaces and
                    // no-break spaces also add word spacing.
                    for (int pos = 0; pos < text.length(); pos++) { current.text.append(text.charAt(pos)); current.xs.add(currentX); if (paint == null) currentX = left + glyphWidth * (pos + 1) / text.length(); else { currentX += widths[pos] * scaleX + (Character.isLowSurrogate(text.charAt(pos)) ? 0 : tracking); if (text.charAt(pos) == ' ' || text.charAt(pos) == '\u00A0') currentX += spacing; } }
                    // The right edge is at least left plus the run's width, even when the measured
                    // advances are shorter.
                    current.right = Math.max(currentX, left + glyphWidth); minLeft = Math.min(minLeft, left); minTop = Math.min(minTop, top); maxRight = Math.max(maxRight, current.right); maxBottom = Math.max(maxBottom, top + height);
                }
            }
            // Line start offsets and line tops each get one extra final entry: the total text
            // length and the group bottom.
            StaticLayoutData compact = null; if (!lines.isEmpty()) { StringBuilder fullText = new StringBuilder(); int[] compactCodes = new int[lines.size() + 1]; int[] compactXs = new int[lines.size() + 1]; float[][] compactLines = new float[lines.size()][]; int layoutLeft = (int) Math.floor(minLeft), layoutTop = (int) Math.floor(minTop);
                // Each line's x array has one more entry than its characters, the last being the
                // right edge. Tops are rounded relative to the floored minimum. For example, tops
                // 12.4 and 30.6 with bottom 48.2 give layoutTop 12 and entries 0, 19, 36. The loop
                // then makes the line tops non-decreasing.
                for (int i = 0; i < lines.size(); i++) { TextLine line = (TextLine) lines.get(i); compactCodes[i] = fullText.length(); String lineText = line.text.toString(); ArrayList lineXs = line.xs; fullText.append(lineText); compactXs[i] = Math.round(line.top) - layoutTop; float[] lineBounds = new float[lineXs.size() + 1]; for (int j = 0; j < lineXs.size(); j++) lineBounds[j] = (Float) lineXs.get(j) - layoutLeft; lineBounds[lineXs.size()] = line.right - layoutLeft; compactLines[i] = lineBounds; } compactCodes[lines.size()] = fullText.length(); compactXs[lines.size()] = Math.round(maxBottom) - layoutTop; for (int i = 1; i < lines.size(); i++) compactXs[i] = Math.max(compactXs[i - 1], compactXs[i]); compact = new StaticLayoutData(fullText.toString(), layoutLeft, layoutTop, (int) Math.ceil(maxRight) - layoutLeft, compactCodes, compactXs, compactLines); }
            if (compact != null) texts.add(compact); groupStart = groupEnd;
        }
        if (texts.isEmpty()) return null;
        return new StaticTextLayout(texts);
    }

}
