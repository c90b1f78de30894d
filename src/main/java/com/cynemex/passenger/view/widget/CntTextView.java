package com.cynemex.passenger.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the number of drivers told about the order. While the wait runs a new count is counted up
 * to from the one shown.
 */
public class CntTextView extends TextView implements ValueAnimator.AnimatorUpdateListener {
    private int shownCount;
    private ValueAnimator animator;

    public CntTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(int driverCount, long millis) {
        stop();
        if (millis <= 0 || driverCount == shownCount) {
            show(driverCount);
            return;
        }
        animator = ValueAnimator.ofInt(shownCount, driverCount);
        animator.setDuration(1000);
        animator.addUpdateListener(this);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        show((Integer) animation.getAnimatedValue());
    }

    private void show(int count) {
        shownCount = count;
        setText(String.valueOf(count));
    }
}
