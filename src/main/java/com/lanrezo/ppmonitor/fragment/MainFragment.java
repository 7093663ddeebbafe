/*
 * Ties the main screen to the shared global data: each refresh requests it again, and a successful
 * reply restarts MainActivity's idle countdown. onVideoPlaying detaches the listener, so a reply
 * that lands during playback is dropped and does not reset the timer.
 */
package com.lanrezo.ppmonitor.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.lanrezo.ppmonitor.activity.MainActivity;
import com.lanrezo.ppmonitor.api.GlobalDataLoader;
import com.lanrezo.ppmonitor.entity.GlobalData;

/**
 * Loads the global data for the main screen and restarts its idle countdown with it.
 */
public class MainFragment extends Fragment implements GlobalDataLoader.GlobalDataListener {

    /**
     * The loaded data is static in GlobalDataLoader, so this per-fragment loader only owns the
     * listener.
     */
    private final GlobalDataLoader loader = new GlobalDataLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshData();
    }

    public void refreshData() {
        // The loader keeps a reply only while a listener is set, so this must come before load.
        loader.setListener(this);
        loader.load();
    }

    public void onRestarted() {
        refreshData();
    }

    /**
     * Drops the pending reply.
     */
    public void onVideoPlaying() {
        loader.setListener(null);
    }

    @Override
    public void onGlobalDataLoaded(GlobalData globalData) {
        // A reply after detaching gives a null activity, which fails instanceof, so nothing runs.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).resetIdleTimer();
        }
    }
}
