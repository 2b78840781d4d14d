package app.ui;

import android.content.Context;
import android.view.View;

/** The cell a ChatView draws one item in. */
public class ChatCellView extends View {
    public ChatCellView(Context context) {
        super(context);
    }
}
