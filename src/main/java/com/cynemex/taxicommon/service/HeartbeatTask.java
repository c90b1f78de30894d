/*
 * One heartbeat tick. It asks SocketManager for a non-forced reconnect, then reposts
 * heartbeatRunnable after heartbeatInterval, so ticks repeat until stopHeartbeat removes the
 * callback.
 */
package com.cynemex.taxicommon.service;

import com.cynemex.base.log.Logger;

class HeartbeatTask implements Runnable {

    final SocketManager socketManager;

    HeartbeatTask(SocketManager socketManager) {
        this.socketManager = socketManager;
    }

    @Override
    public void run() {
        Logger.error("----- 定时监听长连接 -----");
        socketManager.reconnect(false);
        socketManager.handler.postDelayed(socketManager.heartbeatRunnable, SocketManager.heartbeatInterval);
    }
}
