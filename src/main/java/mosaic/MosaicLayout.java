package mosaic;

import java.util.Arrays;

/** A solved mosaic: its aspect ratio, per tile l,t,r,b as fractions of the frame, and the tile order. */
public class MosaicLayout {
    public final float aspectRatio;
    /** Four values per tile, in the order the tiles were given. */
    public final float[] rects;
    /** Tile indices in the order they are laid out. */
    public final int[] order;

    public MosaicLayout(float aspectRatio, float[] rects, int[] order) {
        this.aspectRatio = aspectRatio;
        this.rects = rects;
        this.order = order;
    }

    @Override
    public String toString() {
        return "MosaicLayout{aspect=" + aspectRatio + ", order=" + Arrays.toString(order) + ", rects=" + Arrays.toString(rects) + "}";
    }
}
