package com.lanrezo.ppmonitor.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;

import java.io.IOException;

/**
 * @Description: Video helper utilities
 */
public class VideoUtil {


    /**
     * Get the duration of a video using MediaPlayer
     * @param filePath 文件路径
     * @return 视频时长
     */
    public static int getVideoDurationFromMediaPlayer(String filePath) {
        // Returns 0 when the file cannot be opened or prepared, since duration keeps its starting
        // value after an IOException.
        MediaPlayer mp = new MediaPlayer();
        int duration = 0;
        try {
            mp.setDataSource(filePath);
            mp.prepare();
            // The value is in milliseconds, or -1 when the player has no duration for the source.
            duration = mp.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.release();
        return duration;
    }


    /**
     * get video length
     * @param filePath 文件路径
     * @return 视频时长
     */
    public static long getVideoDuration(String filePath) {
        String durationStr = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // The duration comes back as a decimal string in milliseconds. It stays null when
                // the key is missing or opening fails, and 0 is returned then.
                durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return durationStr != null ? Long.valueOf(durationStr) : 0;
    }

    /**
     * Get video thumbnails
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(videoPath);
            // With no time argument the retriever picks a representative frame; bitmap stays null
            // if none can be decoded.
            bitmap = retriever.getFrameAtTime();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        } finally{
            try
            {
                // Release is in finally so the retriever is freed even when decoding fails. A
                // RuntimeException or IOException from release itself is only logged.
                retriever.release();
            }
            catch(RuntimeException | IOException e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Get video thumbnails
     * @param videoPath Video path
     * @param width After the zoom picture width
     * @param height After the zoom image of the height
     * @param kind MICRO_KIND:Resolution: 96 * 96;
     *             MINI_KIND:Resolution: 512 * 384
     * @return thumbnail
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                              int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame once it is scaled and cropped to
        // width x height, so the first bitmap must not be used after this call.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
