package b8;

/**
 * A widget filter chain, one step per index: the step type (0 blur, 1 brightness, 9 drop shadow),
 * its amount, and for shadows the colour and offset.
 */
public final class EffectParams {
    public final int[] types;
    public final float[] alpha;
    public final int[] colors;
    public final float[] offsetX;
    public final float[] offsetY;

    public EffectParams(int[] types, float[] alpha, int[] colors, float[] offsetX, float[] offsetY) {
        this.types = types;
        this.alpha = alpha;
        this.colors = colors;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
