package com.cynemex.base.widget.wave;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

/**
 * One ring of a WaveLayout: after its delay it grows from the centre while fading out, over and
 * over. A property animator is used, so the delay comes only once and the rings stay staggered.
 */
public class WaveImageView extends ImageView implements WaveAnimation {
    private static final long DURATION = 3600;

    private ObjectAnimator wave;
    private long delay;

    public WaveImageView(Context context) {
        super(context);
    }

    @Override
    public void startWave() {
        startWave(0);
    }

    @Override
    public void startWave(long delay) {
        stopWave();
        this.delay = delay;
        wave = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 0f, 1f),
                PropertyValuesHolder.ofFloat(ALPHA, 1f, 0f));
        wave.setRepeatCount(ValueAnimator.INFINITE);
        wave.setDuration(DURATION);
        wave.setStartDelay(delay);
        // Hidden until its delay has passed.
        setAlpha(0f);
        setVisibility(VISIBLE);
        wave.start();
    }

    @Override
    public void stopWave() {
        if (wave != null) {
            wave.cancel();
            wave = null;
        }
        setVisibility(INVISIBLE);
    }

    @Override
    public void pauseWave() {
        stopWave();
    }

    @Override
    public void resumeWave() {
        startWave(delay);
    }
}
