/*
 * Encodes text as a square QR-code bitmap, 150 dp per side converted through the application
 * context.
 */
package com.lanrezo.ppmonitor.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lanrezo.ppmonitor.MyApplication;

public class QrCodeUtils {

    public static Bitmap createQrCode(String data) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // Width and height both come from dpToPx with 150, so the bitmap is square.
            BitMatrix bitMatrix = writer.encode(data,
                    BarcodeFormat.QR_CODE,
                    DisplayUtils.dpToPx(MyApplication.getContext(), 150.0F),
                    DisplayUtils.dpToPx(MyApplication.getContext(), 150.0F));
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }

        return null;
    }
}
