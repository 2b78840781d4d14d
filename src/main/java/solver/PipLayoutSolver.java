package solver;

import java.util.ArrayList;
import java.util.Arrays;

import mosaic.MosaicLayout;

/**
 * Tiles videos into a frame as rows: the tiles of a row share its height and split its width by
 * their aspect ratios. Every way to cut the tile sequence into rows is tried; the chosen one needs
 * the least stretching to reach the frame's aspect ratio and gives each tile a share of the area
 * closest to its weight.
 */
public class PipLayoutSolver {
    /** Aspect ratio assumed for a tile whose video size is not known yet. */
    private static final float UNKNOWN_ASPECT = 1f;
    /** Above this many tiles only evenly filled row counts are tried. */
    private static final int MAX_EXHAUSTIVE = 10;

    /**
     * @param aspects  video aspect ratio of each tile, 0 when unknown
     * @param weights  wanted area weight of each tile
     * @param prevIndex place of each tile in the previous layout, -1 for new tiles
     * @param target   aspect ratio to keep, 0 to choose freely within minAspect..maxAspect
     */
    public static MosaicLayout solve(float[] aspects, float[] weights, float minAspect, float maxAspect, int[] prevIndex, float target) {
        final int count = aspects.length;
        // placed tiles keep their previous order, new ones follow in the given order
        final Integer[] sorted = new Integer[count];
        for (int i = 0; i < count; i++) {
            sorted[i] = i;
        }
        Arrays.sort(sorted, (a, b) -> Integer.compare(rank(prevIndex, a, count), rank(prevIndex, b, count)));
        final int[] order = new int[count];
        final float[] ratio = new float[count];
        float weightSum = 0;
        for (int i = 0; i < count; i++) {
            order[i] = sorted[i];
            ratio[i] = aspects[order[i]] > 0f ? aspects[order[i]] : UNKNOWN_ASPECT;
            weightSum += weights[order[i]];
        }
        if (count == 0) {
            return new MosaicLayout(clamp(target > 0f ? target : 1f, minAspect, maxAspect), new float[0], order);
        }

        int[] best = null;
        float bestScore = Float.MAX_VALUE;
        float bestAspect = 0;
        for (int[] rows : partitions(count)) {
            // with a width of 1, a row of summed aspect A is 1/A tall
            float height = 0;
            int start = 0;
            for (int rowEnd : rows) {
                height += 1f / sum(ratio, start, rowEnd);
                start = rowEnd;
            }
            final float natural = 1f / height;
            final float aspect = clamp(target > 0f ? target : natural, minAspect, maxAspect);
            float score = (float) Math.abs(Math.log(natural / aspect));
            start = 0;
            float mismatch = 0;
            for (int rowEnd : rows) {
                final float rowSum = sum(ratio, start, rowEnd);
                for (int i = start; i < rowEnd; i++) {
                    final float area = ratio[i] / rowSum / rowSum / height;
                    mismatch += Math.abs(Math.log(area / (weights[order[i]] / weightSum)));
                }
                start = rowEnd;
            }
            score += 0.25f * mismatch / count;
            if (score < bestScore - 1e-4f) {
                bestScore = score;
                best = rows;
                bestAspect = aspect;
            }
        }

        final float[] rects = new float[count * 4];
        float height = 0;
        int start = 0;
        for (int rowEnd : best) {
            height += 1f / sum(ratio, start, rowEnd);
            start = rowEnd;
        }
        float top = 0;
        start = 0;
        for (int r = 0; r < best.length; r++) {
            final int rowEnd = best[r];
            final float rowSum = sum(ratio, start, rowEnd);
            final float bottom = r == best.length - 1 ? 1f : top + 1f / rowSum / height;
            float left = 0;
            for (int i = start; i < rowEnd; i++) {
                final float right = i == rowEnd - 1 ? 1f : left + ratio[i] / rowSum;
                final int o = order[i] * 4;
                rects[o] = left;
                rects[o + 1] = top;
                rects[o + 2] = right;
                rects[o + 3] = bottom;
                left = right;
            }
            top = bottom;
            start = rowEnd;
        }
        return new MosaicLayout(bestAspect, rects, order);
    }

    private static int rank(int[] prevIndex, int i, int count) {
        return prevIndex[i] >= 0 ? prevIndex[i] : count + i;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float sum(float[] values, int from, int to) {
        float s = 0;
        for (int i = from; i < to; i++) {
            s += values[i];
        }
        return s;
    }

    /** Ways to cut count tiles into rows, each as the end index of every row, fewest rows first. */
    private static ArrayList<int[]> partitions(int count) {
        final ArrayList<int[]> result = new ArrayList<>();
        if (count > MAX_EXHAUSTIVE) {
            for (int rows = 1; rows <= count; rows++) {
                final int[] ends = new int[rows];
                for (int r = 0; r < rows; r++) {
                    ends[r] = (int) Math.round((r + 1) * count / (double) rows);
                }
                result.add(ends);
            }
            return result;
        }
        for (int rows = 1; rows <= count; rows++) {
            for (int mask = 0; mask < 1 << (count - 1); mask++) {
                if (Integer.bitCount(mask) != rows - 1) {
                    continue;
                }
                final int[] ends = new int[rows];
                int r = 0;
                for (int i = 0; i < count - 1; i++) {
                    if ((mask & (1 << i)) != 0) {
                        ends[r++] = i + 1;
                    }
                }
                ends[r] = count;
                result.add(ends);
            }
        }
        return result;
    }
}
