package com.lanrezo.ppmonitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that counts down: disabled while it shows the label with the seconds left, then back
 * to its first text and enabled.
 */
public class TimerButton extends Button {

    private CharSequence firstText;
    private String label;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            showCount();
        }
    };

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(String label, int seconds) {
        if (firstText == null) {
            firstText = getText();
        }
        this.label = label;
        this.secondsLeft = seconds;
        removeCallbacks(tick);
        setEnabled(false);
        showCount();
    }

    private void showCount() {
        if (secondsLeft <= 0) {
            setText(firstText);
            setEnabled(true);
            return;
        }
        setText(label + "(" + secondsLeft + ")");
        postDelayed(tick, 1000);
    }
}
