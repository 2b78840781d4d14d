package listeners;

import android.view.View;

/** A tap on a list row runs the row's action. */
public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final View row;
    public final Runnable action;

    public RowClickListener(int kind, View row, Runnable action) {
        this.kind = kind;
        this.row = row;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
