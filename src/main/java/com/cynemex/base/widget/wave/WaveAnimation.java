/*
 * The start, stop, pause and resume calls shared by wave-animated views.
 */
package com.cynemex.base.widget.wave;

public interface WaveAnimation {
    void startWave();

    void startWave(long delay);

    void stopWave();

    void pauseWave();

    void resumeWave();
}
