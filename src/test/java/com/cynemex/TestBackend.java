package com.cynemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.passenger.session.SessionManager;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.PassengerBean;
import com.cynemex.taxicommon.helper.SignUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * The stand-in server of stubs/server for the tests: one per test JVM, loaded by the system class
 * loader (outside Robolectric's sandbox, so its clock and threads are real) on the port of
 * BuildConfig.HOST, or of -Dstub.port for builds that run side by side. Also the waits that let
 * the app's background answers reach the main looper.
 */
public final class TestBackend {
    public static final String HOST = "127.0.0.1:" + System.getProperty("stub.port",
            com.cynemex.passenger.BuildConfig.HOST.substring(com.cynemex.passenger.BuildConfig.HOST.indexOf(':') + 1));
    private static final String KEY = "stubserver.instance";
    private static final Map<String, String> LOGINS = new HashMap<>();

    private TestBackend() {
    }

    private static synchronized Object server() {
        Object server = System.getProperties().get(KEY);
        if (server == null) {
            try {
                Class<?> cls = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
                server = cls.getMethod("start", int.class).invoke(null, Integer.parseInt(HOST.substring(HOST.indexOf(':') + 1)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(KEY, server);
        }
        ApiUrls.setServerHost(HOST);
        return server;
    }

    /** Runs a development control of the server (S-60), e.g. {@code dev("order/12/accept")}. */
    public static JSONObject dev(String pathAndQuery) {
        try {
            Object server = server();
            Method dev = server.getClass().getMethod("dev", String.class);
            return JSON.parseObject(String.valueOf(dev.invoke(server, pathAndQuery)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the server's API as the app would and returns the reply's text. */
    public static String call(String path, String token, String... keyValues) throws Exception {
        server();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpsURLConnection conn = (HttpsURLConnection) new URL("https://" + HOST + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (token != null) {
            conn.setRequestProperty("token", token);
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Logs this mobile in through the server's code and login endpoints and keeps the session as
     * LoginFrg does. Within the server's one-code-a-minute rule the mobile's last login is kept.
     */
    public static String login(String mobile) throws Exception {
        String nonce = "1";
        String reply = call("/api/common/newIdentify", null, "mobile", mobile, "noncestr", nonce, "sign", SignUtils.sign(mobile, nonce));
        String text = LOGINS.get(mobile);
        if (JSON.parseObject(reply).getIntValue("errCode") == 0 || text == null) {
            String code = dev("code?mobile=" + mobile).getString("data");
            text = call("/api/common/login", null, "mobile", mobile, "identifyCode", code);
            LOGINS.put(mobile, text);
        }
        PassengerBean bean = JSON.parseObject(text, PassengerBean.class);
        bean.beanJson = text;
        PrefsHelper.getInstance().saveToken(bean.getData().getUserToken());
        SessionManager.getInstance().setPassenger(bean.getData(), bean);
        return bean.getData().getUserToken();
    }

    /** Starts the server if needed and leaves the app logged out. */
    public static void loggedOut() {
        server();
        SessionManager.getInstance().setPassenger(null, null);
    }

    /** Runs the main looper (and the server's answers) until the condition holds, at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in 15 s");
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
