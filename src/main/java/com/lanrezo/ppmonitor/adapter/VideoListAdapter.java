/*
 * Fills a list view with one row per video file path, showing a cover image, the file's
 * modification date and time, and a length in seconds. Rows are recycled through a holder kept as
 * each view's tag. Each row owns one click handler, which is re-pointed at the row's current path
 * on every bind. Pressing the delete icon removes the file from disk and the path from the backing
 * list, redraws the list, then passes that path to the registered VideoListener.
 */
package com.lanrezo.ppmonitor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.ppmonitor.R;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.lanrezo.ppmonitor.utils.VideoUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private VideoListener mListener;
    /**
     * Held by reference, not copied, so the removals made on delete change the list that was
     * passed to the constructor or to refreshList.
     */
    private List<String> mVideoList;

    public VideoListAdapter(Context context, VideoListener listener, List<String> videoList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
        this.mListener = listener;
        this.mVideoList = videoList;
    }

    public int getCount() {
        // A null list counts as zero rows, so the view asks for no items.
        return this.mVideoList == null ? 0 : this.mVideoList.size();
    }

    public Object getItem(int position) {
        return this.mVideoList.get(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions, so they shift when an earlier item is deleted.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imVideoCover;
        TextView txVideoDate;
        TextView txVideoTime;
        TextView txVideoDuration;
        ImageView imDelete;
        ButtonListener deleteListener;
        String videoPath;
        ViewHolder viewHolder;
        Bitmap bmp;
        File file;
        Date date;
        // A new row is inflated only when no recycled view is offered. Its child views and delete
        // handler are cached in a ViewHolder so later binds skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.adapter_video_list, parent, false);
            imVideoCover = (ImageView) convertView.findViewById(R.id.im_video_cover);
            txVideoDate = (TextView) convertView.findViewById(R.id.tx_video_date);
            txVideoTime = (TextView) convertView.findViewById(R.id.tx_video_time);
            txVideoDuration = (TextView) convertView.findViewById(R.id.tx_video_duration);
            imDelete = (ImageView) convertView.findViewById(R.id.im_delete_video);
            deleteListener = new ButtonListener(ButtonListener.DELETE);
            imDelete.setOnClickListener(deleteListener);
            viewHolder.imVideoCover = imVideoCover;
            viewHolder.txVideoDate = txVideoDate;
            viewHolder.txVideoTime = txVideoTime;
            viewHolder.txVideoDuration = txVideoDuration;
            viewHolder.imDelete = imDelete;
            viewHolder.deleteListener = deleteListener;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        videoPath = (String) getItem(position);
        // The cached handler must be re-targeted on every bind, because a recycled row may now
        // show a different path. Without this, delete would remove the file the row showed before.
        viewHolder.deleteListener.setVideoUrl(videoPath);
        viewHolder.deleteListener.setPosition(position);
        // The cover image path is read from preferences stored under the video path itself. When
        // decoding yields null, the default background is shown instead.
        bmp = BitmapFactory.decodeFile(PreferenceUtils.getString(this.mContext, videoPath,""));
        if (bmp == null) {
            viewHolder.imVideoCover.setImageResource(R.mipmap.default_bg);
        } else {
            viewHolder.imVideoCover.setImageBitmap(bmp);
        }
        file = new File(videoPath);
        // File.lastModified gives 0 for a missing file, which formats as the epoch date in local
        // time.
        date = new Date(file.lastModified());
        viewHolder.txVideoDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        viewHolder.txVideoTime.setText(new SimpleDateFormat("HH:mm:ss").format(date));
        // Integer division truncates the value from VideoUtil, e.g. 65900 becomes 65 in the label.
        viewHolder.txVideoDuration.setText("时长：" + (VideoUtil.getVideoDuration(videoPath) / 1000L) + "秒");
        return convertView;
    }

    /**
     * Swaps in a new backing list and redraws. A null list is allowed and shows no rows.
     */
    public void refreshList(List<String> videoList) {
        this.mVideoList = videoList;
        notifyDataSetChanged();
    }

    public void setListener(VideoListener listener) {
        this.mListener = listener;
    }

    public VideoListener getListener() {
        return this.mListener;
    }

    private static class ViewHolder {
        private ButtonListener deleteListener;
        public ImageView imDelete;
        public ImageView imVideoCover;
        public TextView txVideoDate;
        public TextView txVideoDuration;
        public TextView txVideoTime;

        private ViewHolder() {
        }
    }

    /**
     * Non-static so that onClick can reach the adapter's list and listener.
     */
    private final class ButtonListener implements View.OnClickListener {
        /**
         * The tag that onClick handles.
         */
        public static final int DELETE = 0;
        private int position;
        private int tag;
        private String videoUrl;

        public ButtonListener(int tag) {
            this.tag = tag;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Deletes the file if it still exists, then drops the path, redraws and hands the path on
         * to the stored listener.
         */
        public void onClick(View v) {
            switch (this.tag) {
                case DELETE:
                    File file = new File(this.videoUrl);
                    if (file.exists()) {
                        file.delete();
                    }
                    // Removes only the first equal path, so a path listed twice leaves one row
                    // behind. The list is updated even when the file was already gone.
                    VideoListAdapter.this.mVideoList.remove(this.videoUrl);
                    VideoListAdapter.this.notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onDelete(this.videoUrl);
                    }
                default:
            }
        }
    }

    /**
     * Delete callback, called with the path of each deleted video.
     */
    public interface VideoListener {
        void onDelete(String str);
    }
}
