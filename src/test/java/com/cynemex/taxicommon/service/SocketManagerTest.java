package com.cynemex.taxicommon.service;

import com.cynemex.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    @Test
    public void anotherUsersConnectionClosesTheFormerOne() throws Exception {
        SocketManager sockets = SocketManager.getInstance();
        TestBackend.login("13800090001");
        sockets.reconnect(true);
        SocketManager.SocketClient first = sockets.socketClient;
        TestBackend.waitFor(() -> first.getConnection().isOpen());
        TestBackend.login("13800090002");
        sockets.reconnect(false); // the heartbeat's check: the token has changed
        // The socket, not the ready state: Java-WebSocket 1.3.4 may set CLOSING after a close that
        // crossed the server's answer has already set CLOSED.
        TestBackend.waitFor(() -> first.getSocket().isClosed());
        sockets.stopHeartbeat();
    }
}
