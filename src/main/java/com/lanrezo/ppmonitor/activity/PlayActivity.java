/*
 * Plays one video from the launching intent's path and closes the activity once playback reaches
 * its end.
 */
package com.lanrezo.ppmonitor.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.lanrezo.ppmonitor.R;
import com.lanrezo.ppmonitor.commom.act.BaseActivity;

/**
 * Plays one video, given by the extras videoType (0 = local file) and playUrl, and finishes when
 * it completes.
 */
public class PlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // The listener is attached before playback starts, so finishing on completion also covers
        // very short videos.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // Only the playUrl extra is read; start is called at once, and VideoView begins playing
        // when the media is prepared.
        videoView.setVideoPath(getIntent().getStringExtra("playUrl"));
        videoView.start();
    }
}
