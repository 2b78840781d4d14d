package listeners;

import android.content.DialogInterface;

import org.telegram.utils.twidget.WidgetCacheManager;

/** Runs when a dialog closes, by kind: 7 lets widgets ask to open a link again. */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    private final int kind;

    public DismissHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 7) {
            WidgetCacheManager.initialized = false;
        }
    }
}
