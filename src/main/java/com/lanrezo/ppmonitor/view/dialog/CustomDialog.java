/*
 * Dialog with a title, a message and one button, built from its layout. The Builder collects the
 * texts, the button listener and cancelability, then create inflates the layout, fills in the
 * views and wires the button. Nothing is shown until the caller calls show on the result.
 */
package com.lanrezo.ppmonitor.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrezo.ppmonitor.R;

/**
 * Dialog with a title, a message and one positive button, built through Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter stores one value and returns the builder, so the calls chain in any order before
     * create.
     */
    public static final class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Defaults to true, so the back key closes the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The button calls the listener, if any, with BUTTON_POSITIVE, then dismisses.
         */
        @SuppressLint("InflateParams")
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated without a parent because setContentView below attaches the view to the
            // dialog's window.
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) root.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) root.findViewById(R.id.dialog_message)).setText(message);
            Button positiveButton = (Button) root.findViewById(R.id.dialog_positive);
            // A null title, message or button text shows as empty, since TextView treats null as
            // empty text.
            positiveButton.setText(positiveText);
            // The listener field is read from the builder at click time, so calling
            // setPositiveButton after create changes what an existing dialog's button does.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    // Dismissal comes after the listener, so the listener still sees the dialog
                    // showing.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
