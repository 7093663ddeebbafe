package com.lanrezo.ppmonitor.utils;

import android.graphics.Bitmap;

import com.lanrezo.ppmonitor.MyApplication;

public class QrCodeUtils {

    /**
     * Renders data as a bitmap 150dp on each side. Either caught exception ends in a null return.
     */
    public static Bitmap createQrCode(String data) {
        com.b.b.k writer = new com.b.b.k();
        try {
            com.b.b.c.b_2 bitMatrix = writer.a(data,
                    com.b.b.a_2.QR_CODE,
                    DisplayUtils.dpToPx(MyApplication.getContext(), 150.0F),
                    DisplayUtils.dpToPx(MyApplication.getContext(), 150.0F));
            com.journeyapps.barcodescanner.b_2 barcodeEncoder = new com.journeyapps.barcodescanner.b_2();
            Bitmap bitmap = barcodeEncoder.a(bitMatrix);
            return bitmap;
        } catch (com.b.b.u e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }

        return null;
    }
}
