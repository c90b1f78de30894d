package com.cynemex.base.widget.wave;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * One ring of a WaveLayout: after its delay it grows from the centre while fading out, over and
 * over.
 */
public class WaveImageView extends ImageView implements WaveAnimation {
    private static final long DURATION = 3600;

    private final Runnable startTask = new WaveStartTask(this);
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
        this.delay = delay;
        removeCallbacks(startTask);
        clearAnimation();
        setVisibility(INVISIBLE);
        postDelayed(startTask, delay);
    }

    @Override
    public void stopWave() {
        removeCallbacks(startTask);
        clearAnimation();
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

    void runWave() {
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setRepeatCount(Animation.INFINITE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(DURATION);
        setVisibility(VISIBLE);
        startAnimation(set);
    }

    static class WaveStartTask implements Runnable {
        final WaveImageView view;

        WaveStartTask(WaveImageView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.runWave();
        }
    }
}
