/*
 * Extends the platform alert dialog so that the title, message and buttons are kept as fields, set
 * directly or through the Builder. They are applied only in onCreate, when the dialog is first
 * created.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.os.Bundle;

/** A dialog with a title, a message and up to two buttons, filled in through its Builder. */
public class AlertDialog extends android.app.AlertDialog {
    public CharSequence title;
    public CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    public AlertDialog(Context context, int progressStyle, ResourcesProvider resourcesProvider) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(title);
        setMessage(message);
        // A button is added only when it was given text; a listener stored with null text is never
        // attached.
        if (positiveText != null) {
            setButton(BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        // The values go to the platform dialog before super.onCreate lays out its content; changes
        // made to them after onCreate are not applied by this class.
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        /**
         * The dialog that this Builder fills. The Builder has no show method, so callers show this
         * dialog themselves.
         */
        public final AlertDialog alertDialog;

        public Builder(int progressStyle, Context context, ResourcesProvider resourcesProvider) {
            alertDialog = new AlertDialog(context, progressStyle, resourcesProvider);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            alertDialog.positiveText = text;
            alertDialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            alertDialog.negativeText = text;
            alertDialog.negativeListener = listener;
            return this;
        }
    }
}
