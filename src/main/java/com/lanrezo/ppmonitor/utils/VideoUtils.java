/*
 * Reads the duration metadata of a file with MediaMetadataRetriever and converts it to a long;
 * FileUtils.listVideoFiles keeps a file only when this is nonzero.
 */
package com.lanrezo.ppmonitor.utils;

import android.media.MediaMetadataRetriever;

public class VideoUtils {
    // 获取视频时长(毫秒)，失败时返回0
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = null;
        long duration = 0;
        String durationStr = null;
        try {
            // 解析视频时间
            retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                durationStr = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                // In finally so the retriever's native resources are freed even when setDataSource
                // throws.
                retriever.release();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (durationStr != null) {
            // A failed setDataSource or a missing duration leaves durationStr null, so the method
            // returns 0.
            duration = Long.valueOf(durationStr);
        }
        return duration;
    }
}
