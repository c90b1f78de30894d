/*
 * When a sound finishes, calls SoundService.stop, which stops and releases the player and clears
 * its field.
 */
package com.cynemex.taxicommon.service;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final SoundService service;

    PlaybackCompletionListener(SoundService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        service.stop();
    }

}
