/*
 * Builds the terms-of-use dialog on top of CustomDialog with a fixed title and the terms text from
 * resources. Callers set only the confirm button and cancelability.
 */
package com.lanrezo.ppmonitor.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.lanrezo.ppmonitor.R;

/**
 * Dialog showing the terms of use with one confirm button.
 */
public class TermDialog {

    public static final class TermDialogBuilder {

        private final CustomDialog.Builder builder;

        public TermDialogBuilder(Context context) {
            // The message is read from resources once, when the builder is made.
            builder = new CustomDialog.Builder(context)
                    .setTitle("用户协议")
                    .setMessage(context.getString(R.string.term_content));
        }

        public TermDialogBuilder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public TermDialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public void show() {
            // Each call builds and shows a new dialog, so calling it twice stacks two dialogs.
            builder.create().show();
        }
    }
}
