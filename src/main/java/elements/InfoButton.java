package elements;

import android.content.Context;
import android.view.View;

/** A button that opens the details of its info. */
public class InfoButton extends View {
    public Object info;

    public InfoButton(Context context) {
        super(context);
    }
}
