/*
 * Image helpers built on OpenCV and Android graphics: bitmaps become Mats and are scored by
 * compareMats, resource images are decoded at their own density, and bitmaps are encoded to PNG
 * bytes.
 */
package com.lanrezo.ppmonitor.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageUtils {
    /**
     * OpenCV's native library must be loaded before this runs, since Mat construction calls into
     * it.
     */
    public static double compareBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Mat mat1 = new Mat();
        Mat mat2 = new Mat();
        Utils.bitmapToMat(bitmap1, mat1);
        Utils.bitmapToMat(bitmap2, mat2);

        return compareMats(mat1, mat2);
    }

    /**
     * Both inputs are turned into single-channel grayscale, widened to 32-bit float, then scored
     * with correlation, giving a value from -1 to 1 where 1 means identical.
     */
    public static double compareMats(Mat mat1, Mat mat2) {
        Mat mat3 = new Mat();
        Mat mat4 = new Mat();
        // 转灰度
        Imgproc.cvtColor(mat1, mat3, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(mat2, mat4, Imgproc.COLOR_BGR2GRAY);
        // 转为32位浮点
        mat3.convertTo(mat3, CvType.CV_32F);
        mat4.convertTo(mat4, CvType.CV_32F);
        // 计算相似度
        double similarity = Imgproc.compareHist(mat3, mat4, Imgproc.HISTCMP_CORREL);
        return similarity;
    }

    /**
     * Setting inTargetDensity to the resource's own density stops decoding from scaling to the
     * screen, so a 100-pixel image stays 100 pixels wide.
     */
    public static Bitmap loadBitmapFromResource(Resources res, int id) {
        // 获取资源图片的density
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;

        return BitmapFactory.decodeResource(res, id, opts);
    }

    /**
     * PNG is lossless, so the encoder ignores the quality value 100.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
