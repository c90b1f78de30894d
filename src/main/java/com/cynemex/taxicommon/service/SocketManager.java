/*
 * Keeps one WebSocket connection open for a logged-in user and forwards its messages to registered
 * Handlers. startHeartbeat runs HeartbeatTask on this manager's Handler, and each tick calls
 * reconnect(false). reconnect closes the socket after logout. Otherwise it opens a new socket only
 * when shouldReconnect sees no client, a changed token, a socket neither open nor connecting, or a
 * foreground app whose connection is older than RECONNECT_THRESHOLD. Each incoming text is parsed
 * into MsgBaseBean and sent to every Handler as a message with what 41. stopHeartbeat cancels the
 * ticks and closes the socket.
 */
package com.cynemex.taxicommon.service;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseApp;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.NetworkUtils;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.MsgBaseBean;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketManager {


    // ----------------------------- 封装标准 -----------------------------


    private static int RECONNECT_THRESHOLD = 10 * 60 * 1000; // 强制重连阈值


    private SocketManager() {
    }

    private static SocketManager instance;

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }


    // ----------------------------- 成员变量 -----------------------------


    private List<Handler> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Handler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Handler listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Recorded after each connect and compared with RECONNECT_THRESHOLD.
     */
    private long connectTime; // 前一次连接时的系统时间点

    /**
     * Token of the last connect. It is compared with the stored token to detect a changed user.
     */
    private String token;

    SocketClient socketClient;

    /**
     * Created with the Looper of the thread that first calls getInstance. That thread must have a
     * Looper, and heartbeats run on it.
     */
    Handler handler = new Handler();

    /**
     * Shared with HeartbeatTask. The default is 10 seconds.
     */
    static int heartbeatInterval = 10 * 1000;

    public void setHeartbeatInterval(int interval) {
        // Values under one second are ignored. A change takes effect at the next repost.
        if (interval >= 1000) {
            heartbeatInterval = interval;
        }
    }

    public void startHeartbeat() {
        // Removing first keeps only one heartbeat pending when this is called repeatedly. A delay
        // of 0 runs the first check on the handler's next turn.
        handler.removeCallbacks(heartbeatRunnable);
        handler.postDelayed(heartbeatRunnable, 0);
    }

    public void stopHeartbeat() {
        handler.removeCallbacks(heartbeatRunnable);
        disconnect();
    }

    Runnable heartbeatRunnable = new HeartbeatTask(this);


    // ----------------------------- 业务处理 -----------------------------


    /**
     * 建立长连接
     *
     * @param token 用户Token
     */
    private void connect(String token) {
        // With no network it returns without touching the current client, token or connect time.
        if (!NetworkUtils.isNetworkAvailable(BaseApp.getContext())) {
            Logger.error("");
            return;
        }
        try {
            Logger.debug("----- create()触发 -----");
            URI uri = new URI(ApiUrls.getWebSocketUrl());
            HashMap<String, String> headers = new HashMap<>();
            headers.put("token", token);
            headers.put("key", "");
            // The previous connection is closed, so only one socket delivers messages.
            disconnect();
            socketClient = new SocketClient(uri, headers);
            // A socket from the default SSLSocketFactory carries the connection over TLS, as the
            // wss scheme requires.
            socketClient.setSocket(javax.net.ssl.SSLSocketFactory.getDefault().createSocket());
            // The library's connect does not block. It starts the client's own thread, and the
            // outcome arrives through onOpen or onError.
            socketClient.connect();

            // Token and time are recorded only if no exception was thrown before this point.
            this.token = token;
            connectTime = System.currentTimeMillis();

            Logger.debug("------------------------");
        } catch (Exception e) {
            // Failures such as a bad URI or socket creation are logged and swallowed. The next
            // heartbeat tries again.
            Logger.error("MySocketUtils --- create出现异常！");
            e.printStackTrace();
        }
    }

    /**
     * forceConn skips shouldReconnect and always opens a new socket for a logged-in user.
     */
    public void reconnect(boolean forceConn) {
        // Logout takes precedence: the socket is closed whatever forceConn says.
        if (SessionUtils.isLoggedOut()) {
            disconnect();
        } else {
            String token = PrefsHelper.getInstance().getToken();
            if (forceConn || shouldReconnect(token)) {
                connect(token);
            }
        }
    }

    private void logStatus() {
        if (socketClient != null) {
            Logger.debug("----- timeStamp = " + connectTime);
            Logger.debug("----- readyState = " + socketClient.getConnection().getReadyState());
            Logger.debug("----- mySocket.isOpen() = " + socketClient.getConnection().isOpen());
            Logger.debug("----- mySocket.isConnecting() = " + socketClient.getConnection().isConnecting());
            Logger.debug("----- mySocket.isClosing() = " + socketClient.getConnection().isClosing());
            Logger.debug("----- mySocket.isFlushAndClose() = " + socketClient.getConnection().isFlushAndClose());
            Logger.debug("----- mySocket.isClosed() = " + socketClient.getConnection().isClosed());
            // The token is logged only as null or a mask.
            Logger.debug("----- mToken = " + (token == null ? "null" : "***"));
        }
    }

    /**
     * Returns false only when the client exists, the token is unchanged and the socket is open or
     * connecting, and then only if the app is in the background or the connection is under ten
     * minutes old. Every other case returns true. Example: in the foreground with the same token
     * and an open socket connected 11 minutes ago, it returns true and a fresh socket replaces it.
     */
    private boolean shouldReconnect(String token) {
        if (socketClient == null) {
            Logger.debug("----- mySocket == null");
        } else if (this.token != null && this.token.equals(token)) {
            if (socketClient.getConnection().isOpen() || socketClient.getConnection().isConnecting()) {
                if (!AppRole.isForeground() || System.currentTimeMillis() - connectTime < RECONNECT_THRESHOLD) {
                    return false;
                } else {
                    Logger.debug("----- 触发强制重连");
                }
            }
        } else {
            Logger.debug("");
        }
        return true;
    }

    /**
     * The client is closed but the field keeps it; it is cleared only on an exception. A later
     * shouldReconnect therefore sees a closing or closed connection and asks for a new one.
     */
    private void disconnect() {
        if (socketClient != null) {
            try {
                socketClient.close();
                Logger.debug("");
            } catch (Exception e) {
                socketClient = null;
                Logger.error("MySocketUtils --- disconnect出现异常！");
                e.printStackTrace();
            }
        }
    }


    // ----------------------------- 内部类 -----------------------------


    class SocketClient extends org.java_websocket.client.WebSocketClient {

        public SocketClient(URI uri, HashMap<String, String> header) {
            // Draft_17 selects the standard WebSocket framing. The headers carry the token, and
            // the connect timeout is 0.
            super(uri, new org.java_websocket.drafts.Draft_17(), header, 0);
        }

        @Override
        public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
            Logger.debug("----- opened connection -----");
        }

        @Override
        public void onMessage(String data) {
            Logger.info("----->\n" + data + "\n<-----");
            MsgBaseBean baseBean;
            try {
                // Parsing and parseData run inside one try. A failure in either drops the message
                // after a log entry.
                baseBean = JSON.parseObject(data, MsgBaseBean.class);
                baseBean.setNormal(baseBean.parseData());
            } catch (Exception e) {
                Logger.error("");
                return;
            }
            // Messages flagged as not normal are logged and not dispatched.
            if (baseBean.isUnNormal()) {
                Logger.error("");
            } else {
                dispatchMessage(baseBean);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Closing only logs here; a new connection waits for the next heartbeat.
            Logger.debug("----- Connection closed by " + (remote ? "remote peer" : "") + " -----");
            Logger.debug("----->\nonClose\nreason = " + reason + "\n<-----");
        }

        @Override
        public void onError(Exception ex) {
            Logger.debug("----- onError -----");
            ex.printStackTrace();
        }

        private void dispatchMessage(MsgBaseBean baseBean) {
            Logger.info("");
            // Each Handler gets its own Message with what 41 and the bean as obj, handled on that
            // Handler's thread. Null entries are skipped.
            for (int i = 0; i < listeners.size(); i++) {
                Handler handler = listeners.get(i);
                if (handler != null) {
                    // 41：收到长连接消息
                    handler.sendMessage(handler.obtainMessage(41, baseBean));
                }
            }
        }
    }
}
