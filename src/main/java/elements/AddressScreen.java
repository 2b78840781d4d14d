package elements;

import android.view.View;

/** A step of the wallet send flow with one input field. */
public class AddressScreen {
    public View inputField;
}
