/*
 * Singleton front end for SoundService. bind must be called first with a Context; it starts the
 * service and binds to it, and the binder arrives later through SoundConnection. Until then play
 * only logs a debug message. Afterwards each play stops the current sound and starts the requested
 * resource, with 0 meaning the default notification sound.
 */
package com.cynemex.taxicommon.helper;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.cynemex.base.log.Logger;
import com.cynemex.taxicommon.service.SoundService;
import com.cynemex.taxicommon.service.SoundService.SoundBinder;

public class SoundPlayer {

    private static SoundPlayer instance;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void bind(Context context) {
        Intent intent = new Intent(context, SoundService.class);
        // startService makes it a started service, so it keeps running apart from the binding.
        // bindService then delivers the binder asynchronously.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Null until SoundConnection's connected callback sets it.
     */
    SoundBinder binder;

    private ServiceConnection connection = new SoundConnection(this);

    public void playDefault() {
        play(0);
    }

    public void play(int resId) {
        if (binder == null) {
            Logger.debug("请检查是否初始化");
        } else {
            binder.stop();
            binder.play(resId);
        }
    }
}
