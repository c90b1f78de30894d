/*
 * Bound Android service that plays one sound at a time through a single MediaPlayer field. Clients
 * reach it through the SoundBinder returned by onBind, whose play and stop forward to the service.
 * play releases any current player and creates a new one, either for the given resource id or, for
 * 0, for the default notification sound. PlaybackCompletionListener calls stop at the end of
 * playback to release it.
 */
package com.cynemex.taxicommon.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.cynemex.base.log.Logger;

public class SoundService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned for each onBind call. Every binder forwards to this same
        // service instance and its single player.
        return new SoundBinder();
    }


    // ----------------------------- 业务处理 -----------------------------


    public class SoundBinder extends Binder {
        public void play(int resId) {
            SoundService.this.play(resId);
        }

        public void stop() {
            SoundService.this.stop();
        }
    }


    // ----------------------------- 声音播放 -----------------------------


    private MediaPlayer mediaPlayer;

    private void play(int resId) {
        // A sound still playing is stopped and released before the next one starts.
        stop();
        try {
            if (resId != 0) {
                // MediaPlayer.create returns null when the player cannot be created. The next line
                // then throws into the catch, which leaves mediaPlayer null.
                mediaPlayer = MediaPlayer.create(this, resId);
            } else {
                mediaPlayer = MediaPlayer.create(this, getDefaultRingtoneUri());
            }
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            mediaPlayer.start();
        } catch (Exception e) {
            mediaPlayer = null;
            Logger.error("SoundService --- play()出现异常！");
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it stops, releases and clears the player, so a
     * later play or stop never reaches a released one.
     */
    final void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private Uri getDefaultRingtoneUri() {
        // Looks up the user's current default notification sound through the application context
        // each time a default sound is played.
        return RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
    }
}
