/*
 * Builds a wrap-content, cancelable dialog showing a QR code bitmap with an optional tip. The
 * Builder setters store the bitmap and tip and return the builder for chaining. create inflates
 * the layout and puts the bitmap in the image view and the tip in the text view. show builds and
 * shows a new dialog each time.
 */
package com.lanrezo.ppmonitor.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.ppmonitor.R;
import com.lanrezo.ppmonitor.utils.StringUtils;

public class QRCodeDialog extends Dialog {

    public QRCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    public QRCodeDialog(Context context) {
        super(context);
    }


    /**
     * Helper class for creating a custom dialog
     */
    public static final class Builder {

        private Context context;

        private String strTip;
        private Bitmap QRImage;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the QR code image
         *
         */
        public Builder setQRImage(Bitmap image) {
            this.QRImage = image;
            return this;
        }

        public Builder setTip(String tip) {
            this.strTip = tip;
            return this;
        }

        /**
         * Create the custom dialog
         */
        @SuppressLint("InflateParams")
        public QRCodeDialog create() {
            // instantiate the dialog with the custom Theme
            final QRCodeDialog dialog = new QRCodeDialog(context, R.style.QRCodeDialog);
            View dialogRootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.dialog_qrcode, null);

            TextView tipText = (TextView) dialogRootView.findViewById(R.id.tx_qrcode_tip);
            ImageView qrcodeImage = (ImageView) dialogRootView.findViewById(R.id.im_qrcode);

            // The bitmap is set as given, with no check or scaling here.
            qrcodeImage.setImageBitmap(QRImage);

            // When StringUtils.isEmpty reports the tip empty, the layout's own text stays.
            if (!StringUtils.isEmpty(strTip)) {
                tipText.setText(strTip);
            }

            // set the dialog
            dialog.setContentView(dialogRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.getWindow().getAttributes();
            // Unlike the device list dialog, this one lets the back key close it.
            dialog.setCancelable(true);

            return dialog;
        }

        public void show() {
            create().show();
        }
    }
}
