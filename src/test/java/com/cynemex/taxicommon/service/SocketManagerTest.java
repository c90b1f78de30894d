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
        TestBackend.waitFor(() -> first.getConnection().isClosed());
        sockets.stopHeartbeat();
    }
}
