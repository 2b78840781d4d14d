package tasks;

import org.telegram.ui.Components.WebEmbedCell;

/**
 * A cell's follow-up on the UI thread, by kind: 17 brings a widget embed's height to the list
 * after the embed was activated; a height already changed off screen is applied without
 * animation, a new one is animated.
 */
public final class IndexedTask implements Runnable {
    private final int kind;
    private final Object target;
    private final boolean flag;

    public IndexedTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ((WebEmbedCell) target).updateHeight(flag ? "changed off screen" : "activated", !flag);
        }
    }
}
