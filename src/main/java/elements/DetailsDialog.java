package elements;

import android.app.Dialog;
import android.content.Context;

/** Shows the details of an info button. */
public class DetailsDialog extends Dialog {
    public final Object info;

    public DetailsDialog(Context context, Object info) {
        super(context);
        this.info = info;
    }
}
