/*
 * File-system helpers that create directories and files, write strings, and collect and order
 * video files. writeToFile calls createFile, which calls createDir, so parent folders exist before
 * the stream opens. listVideoFiles keeps entries that pass isVideoFile and have a nonzero
 * VideoUtils.getVideoDuration, and sortByModifiedTime can order such a list newest first.
 */
package com.lanrezo.ppmonitor.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
    /**
     * Computed once when the class loads, from external storage plus the package's files folder,
     * ending in a separator.
     */
    public final static String externalFilesDir = Environment.getExternalStorageDirectory().toString()
            + File.separator + "Android" + File.separator + "data" + File.separator + "com.lanrezo.ppmonitor"
            + File.separator + "files" + File.separator;

    /**
     * Errors are only logged, so the returned File may not exist on disk; an existing file is left
     * untouched.
     */
    public static File createFile(String filePath, String fileName) {
        createDir(filePath);
        File file = null;
        try {
            file = new File(filePath + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            Logger.error("\u521b\u5efa\u6587\u4ef6\u9519\u8bef:", "" + e);
        }
        return file;
    }

    /**
     * Sorts in place and returns the same list, newest first: times 200 and 100 give -1, putting
     * the 200 file ahead. Paths that don't exist report lastModified 0 and sink to the end; null
     * or empty input is returned as is.
     */
    public static List<String> sortByModifiedTime(List<String> fileList) {
        if (fileList != null && fileList.size() > 0) {
            Collections.sort(fileList, new Comparator<String>() {
                @Override
                public int compare(String _file1, String _file2) {
                    File file1 = new File(_file1);
                    File file2 = new File(_file2);
                    if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    } else if (file1.lastModified() == file2.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        return fileList;
    }

    /**
     * mkdirs also creates missing parent folders; its boolean result is not checked.
     */
    public static void createDir(String filePath) {
        try {
            File myFile = new File(filePath);
            if (!myFile.exists()) {
                myFile.mkdirs();
            }
        } catch (Exception e) {
            Logger.error("\u521b\u5efa\u6587\u4ef6\u5939\u9519\u8bef:", "" + e);
        }

    }

    /**
     * append true adds to the end, false truncates. Bytes use the platform default charset; the
     * inner finally closes the stream even if write fails, and I/O errors are printed rather than
     * thrown.
     */
    public static void writeToFile(boolean append, String msg, String filePath, String fileName) {
        FileOutputStream fos;
        try {
            File file = createFile(filePath, fileName);
            //第二个参数意义是说是否以append方式添加内容
            fos = new FileOutputStream(file, append);
            try {
                fos.write(msg.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans only the direct children of dir; listFiles returns null for a missing or unreadable
     * directory, which gives an empty list. Each candidate with a video extension is opened by a
     * media retriever to read its duration, and order follows listFiles.
     */
    public static List<String> listVideoFiles(String dir) {
        List<String> fileList = new ArrayList<String>();
        File file = new File(dir);
        File[] subFile = file.listFiles();

        if (subFile != null) {
            for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                File fileItem = subFile[iFileLength];
                String mFileName = fileItem.getPath();
                boolean is_Video = isVideoFile(mFileName);
                // 判断是否为视频文件
                if (is_Video && VideoUtils.getVideoDuration(mFileName) != 0) {
                    //播放路径存入指定list 队尾
                    fileList.add(mFileName);
                }
            }

        }

        return fileList;
    }

    /**
     * The extension is the text after the last dot, lowercased: "clip.MP4" gives "mp4". A name
     * with no dot uses the whole name as the extension.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isVideoFile(String fName) {
        boolean is_vedio = false;

        // 获取扩展名
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        if (end.equals("mp4") || end.equals("flv") || end.equals("avi") || end.equals("mov")) {
            is_vedio = true;
        }
        if (end.equals("mkv")) {
            is_vedio = true;
        }

        return is_vedio;
    }
}
