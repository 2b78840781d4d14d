package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/** A sheet that shows a bot's web page; it can be collapsed to a bar instead of closed. */
public class BotViewSheet extends Dialog {
    public final BotContentView contentView;
    /** Set when the sheet is dismissed to be collapsed rather than closed. */
    public boolean collapseRequested;
    public boolean closed;

    public BotViewSheet(Context context) {
        super(context);
        contentView = new BotContentView(context);
        setContentView(contentView);
    }

    public void close() {
        closed = true;
        dismiss();
    }

    /** Dismisses the sheet, animated or at once. */
    public void dismiss(boolean animated) {
        dismiss();
    }

    /** The bot's page; back goes back in the page's history first. */
    public static class BotContentView extends WebView {

        public BotContentView(Context context) {
            super(context);
        }

        /** Goes back one page; false when there is no page to go back to. */
        public boolean handleBack() {
            if (canGoBack()) {
                goBack();
                return true;
            }
            return false;
        }
    }
}
