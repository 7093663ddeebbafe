package com.lanrezo.ppmonitor.view_pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one scrolling view. Pulled down past the threshold while the view is at its top, it calls
 * onRefresh; pulled up past it while the view is at its bottom, onLoadMore. It stays pulled until
 * refreshFinish or loadMoreFinish puts it back at rest.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * The content follows the finger at half its distance.
     */
    private static final float RESISTANCE = 2f;

    public interface PullRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private PullRefreshListener listener;
    private final float threshold;
    private float downY;
    private float pullDistance;
    private boolean busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (busy) {
                    break;
                }
                float dy = ev.getY() - downY;
                boolean atTop = dy > 0 && !content.canScrollVertically(-1);
                boolean atBottom = dy < 0 && !content.canScrollVertically(1);
                pullDistance = atTop || atBottom ? dy / RESISTANCE : 0;
                content.setTranslationY(pullDistance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (busy || pullDistance == 0) {
                    break;
                }
                // The pull ends here, so the list must not take it as a tap or a fling.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                if (pullDistance >= threshold && listener != null) {
                    busy = true;
                    listener.onRefresh(this);
                } else if (pullDistance <= -threshold && listener != null) {
                    busy = true;
                    listener.onLoadMore(this);
                } else {
                    reset();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param result 0 done, 1 failed; either puts the layout back at rest.
     */
    public void refreshFinish(int result) {
        reset();
    }

    /**
     * @param result 0 done, 1 failed; either puts the layout back at rest.
     */
    public void loadMoreFinish(int result) {
        reset();
    }

    private void reset() {
        busy = false;
        pullDistance = 0;
        getChildAt(0).setTranslationY(0);
    }
}
