package common;

import app.ui.InsetFrameLayout;
import app.ui.Message;

/** What a view does with the item bound to it, chosen by kind. Kind 15: an InsetFrameLayout takes it as its item. */
public final class BindAction {
    public final Object target;
    public final int kind;

    public BindAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onBind(Object data) {
        if (kind == 15) {
            InsetFrameLayout layout = (InsetFrameLayout) target;
            layout.item = (Message) data;
            layout.requestLayout();
        }
    }
}
