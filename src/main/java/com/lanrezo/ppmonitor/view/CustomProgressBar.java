/*
 * A ProgressDialog that shows a centred layout on a transparent window, with a background that
 * fades in and a circle view that spins without end. onCreate builds the views and animations,
 * onStart starts the fade-in and spin, and onStop starts a short fade-out whose end dismisses the
 * dialog. Cancelability and the key listener are kept in fields rather than passed to the base
 * dialog, so the back key is handled in onKey.
 */
package com.lanrezo.ppmonitor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.lanrezo.ppmonitor.R;

/**
 * @function Custom wheel progress
 */
public class CustomProgressBar extends ProgressDialog implements DialogInterface.OnKeyListener {
    private View        mImg;
    private RelativeLayout mBg;

    /**
     * Read by onKey on every back press, but pushed to the base dialog only once, in initWidget,
     * so setCancelable calls made after onCreate change back-key handling here without touching
     * the base dialog's own flag.
     */
    private boolean cancelable = false;
    private boolean isImgShow = true;

    private AlphaAnimation alphaAnim_in;
    private AlphaAnimation alphaAnim_out;
    private RotateAnimation rotateAnim;

    private OnKeyListener mOnKeyListener;

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, boolean isImgShow){
        super(context);
        this.isImgShow = isImgShow;
    }
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initWidget();
    }
    public void onStart() {
        mBg.startAnimation(alphaAnim_in);
        if(isImgShow){
            mImg.startAnimation(rotateAnim);
        }
        super.onStart();
    }
    protected void onStop() {
        // Clearing the spin is harmless when the circle is hidden. The fade-out's listener
        // dismisses the dialog when its 100 ms run ends.
        mImg.clearAnimation();
        mBg.startAnimation(alphaAnim_out);
        super.onStop();
    }
    private void initWidget() {
        this.setContentView(R.layout.layout_progressbar);
        mImg = this.findViewById(R.id.loading_circle);
        mBg = (RelativeLayout) this.findViewById(R.id.loading_bg);

        // super is called because this class's setCancelable and setOnKeyListener only store their
        // argument.
        super.setCancelable(cancelable);
        super.setOnKeyListener(this);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(!isImgShow){
            mImg.setVisibility(View.GONE);
        }
        initAnim();
    }


    private void initAnim(){
        // One full turn about the view's centre every 2000 ms, repeated forever at constant speed.
        rotateAnim = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(2*1000);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());

        alphaAnim_in = new AlphaAnimation(0, 1);
        // fillAfter keeps the final alpha instead of snapping back when the animation ends.
        alphaAnim_in.setFillAfter(true);
        alphaAnim_in.setDuration(200);
        alphaAnim_in.setInterpolator(new LinearInterpolator());
        alphaAnim_out = new AlphaAnimation(1, 0);
        alphaAnim_out.setFillAfter(true);
        alphaAnim_out.setDuration(100);
        alphaAnim_out.setInterpolator(new LinearInterpolator());
        alphaAnim_out.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }
            public void onAnimationRepeat(Animation animation) {

            }
            public void onAnimationEnd(Animation animation) {
                mBg.clearAnimation();
                dismiss();
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
    public boolean isCancelable() {
        return cancelable;
    }
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
    }
    /**
     * The external listener runs first. A back press on a showing, cancelable dialog then
     * dismisses it and reports handled even if that listener returned false.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if(mOnKeyListener != null){
            handled = mOnKeyListener.onKey(dialog, keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing() && cancelable) {
            dismiss();
            handled = true;
        }
        return handled;
    }

    /**
     * Call only when the dialog will not be shown again, since onStart and onStop use these fields
     * without null checks.
     */
    public void destroy() {
        mImg = null;
        mBg = null;
        rotateAnim = null;
        alphaAnim_in = null;
        alphaAnim_out = null;
        mOnKeyListener = null;
        setContentView(R.layout.release);
    }

}
