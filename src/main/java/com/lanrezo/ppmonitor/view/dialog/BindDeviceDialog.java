/*
 * Builds a fixed-width, non-cancelable dialog listing bound device names. The Builder keeps a
 * context and an optional list of strings. create inflates the layout, writes the list one entry
 * per line into a text view (or a fixed message when there is nothing to list) and wires the
 * confirm button to dismiss. show makes a new dialog on each call.
 */
package com.lanrezo.ppmonitor.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrezo.ppmonitor.R;
import com.lanrezo.ppmonitor.utils.ScreenUtils;

import java.util.List;

public class BindDeviceDialog extends Dialog {

    public BindDeviceDialog(Context context, int theme) {
        super(context, theme);
    }

    public BindDeviceDialog(Context context) {
        super(context);
    }


    /**
     * Helper class for creating a custom dialog
     */
    public static final class Builder {

        private Context context;
        private List<String> mList;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Datasource
         */
        public Builder setContent(List<String> list) {
            mList = list;
            return this;
        }

        /**
         * Create the custom dialog
         */
        @SuppressLint("InflateParams")
        public BindDeviceDialog create() {
            // instantiate the dialog with the custom Theme
            final BindDeviceDialog dialog = new BindDeviceDialog(context, R.style.Dialog);
            View dialogRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.dialog_bind_device, null);

            TextView tipText = (TextView) dialogRootView.findViewById(R.id.dialog_device_list);
            Button positiveButton = (Button) dialogRootView.findViewById(R.id.dialog_positive);

            String content = "";
            // Null and empty lists both take the message branch.
            if (mList ==null || mList.size() ==0) {
                tipText.setText("未查到绑定设备");
            } else {
                // Each entry is followed by a newline, so ["A", "B"] becomes "A\nB\n" with a
                // trailing line break.
                for (String string : mList) {
                    content += string + "\n";
                }
                tipText.setText(content);
            }

            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // set the dialog dialogRootView
            dialog.setContentView(dialogRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Multiplying before dividing keeps integer math: a 1080 px wide screen gives 360, and
            // a 1000 px screen gives 333.
            lp.width = ScreenUtils.getScreenWidth(context) * 1 / 3;
            // The back key does not close it, and the positive button's listener dismisses it.
            dialog.setCancelable(false);

            return dialog;
        }

        public void show() {
            create().show();
        }
    }
}
