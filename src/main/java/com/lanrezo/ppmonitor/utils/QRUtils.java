/*
 * Builds a square QR-code bitmap for a text with ZXing, using 150 dp converted to pixels for both
 * width and height. Returns null when encoding fails.
 */
package com.lanrezo.ppmonitor.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lanrezo.ppmonitor.MyApplication;

/**
 * 二维码生成
 */

public class QRUtils {
    public static Bitmap encodeAsBitmap(String msg) {
        Bitmap bitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(msg, BarcodeFormat.QR_CODE, DimensionUtil.dip2px(MyApplication.getApplication(), 150), DimensionUtil.dip2px(MyApplication.getApplication(), 150));
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

        }
        return bitmap;
    }
}
