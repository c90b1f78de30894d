/*
 * Links a bound SoundService to SoundPlayer. When the service connects, its binder is stored in
 * the player's binder field, which SoundPlayer.play checks before playing.
 */
package com.cynemex.taxicommon.helper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynemex.taxicommon.service.SoundService.SoundBinder;

class SoundConnection implements ServiceConnection {

    final SoundPlayer player;

    SoundConnection(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        player.binder = (SoundBinder) binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
