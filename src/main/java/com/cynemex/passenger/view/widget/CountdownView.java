package com.cynemex.passenger.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the remaining wait as mm:ss. It blinks while resumed; the 1 s tick is the caller's.
 */
public class CountdownView extends TextView {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return true once the wait is over (millis <= 0)
     */
    public boolean checkRemaining(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        return millis <= 0;
    }

    public void pause() {
        clearAnimation();
    }

    public void resume() {
        if (getAnimation() == null) {
            Animation blink = new AlphaAnimation(1f, 0.2f);
            blink.setDuration(500);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            startAnimation(blink);
        }
    }
}
