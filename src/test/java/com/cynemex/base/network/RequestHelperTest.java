/*
 * Checks how BaseFragment.request routes replies to its three hooks. A JDK HttpServer on a free
 * local port answers by path: /ok echoes the token header and the form body inside a success
 * reply, /bad returns errCode 1006, and any other path returns text that is not JSON. Probe, a
 * fragment placed in TestAty, records each hook call in order, and the test waits through
 * TestBackend.waitFor until each new entry appears. After the server stops, a request to an
 * unreachable host must land in onError too.
 */
package com.cynemex.base.network;

import static org.junit.Assert.assertEquals;

import com.cynemex.TestBackend;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.sample.TestAty;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    /**
     * Each callback is recorded as one string, so a single list holds both the order of the hooks
     * and what each one received.
     */
    public static class Probe extends BaseFragment {
        final List<String> hooks = new ArrayList<>();

        void send(String url) {
            // Posts the form a=1 under the tag "T". That tag is expected back through
            // response.getRequestTag on success.
            request("T", url, RequestMethod.POST, ApiResponse.class, new RequestParams.RequestParamsBuilder().put("a", 1).build());
        }

        @Override
        public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
            hooks.add("success " + response.getRequestTag() + " " + response.beanJson);
        }

        @Override
        public void onFailure(ApiResponse response, LoadingOptions options) {
            hooks.add("failure " + response.getErrCode());
        }

        @Override
        public void onError(String message, LoadingOptions options) {
            hooks.add("error");
        }
    }

    @Test
    public void successFailureAndErrorsReachTheirHooks() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // For /ok the reply's message is the token header followed by the raw form. With token
            // "tk1" and form "a=1&" it becomes "tk1a=1&", which proves both the header and the
            // encoded body reached the server.
            String body = path.equals("/ok") ? "{\"errCode\":0,\"message\":\"" + exchange.getRequestHeaders().getFirst("token") + form + "\"}"
                    : path.equals("/bad") ? "{\"errCode\":1006,\"message\":\"wrong code\"}" : "not json";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        PrefsHelper.getInstance().saveToken("tk1");
        Probe probe = new Probe();
        Robolectric.setupActivity(TestAty.class).addFragment(R.id.layContainer, probe, "probe");
        // Runs the main looper briefly so the fragment is attached before the first request.
        TestBackend.idleFor(10);

        probe.send(base + "/ok");
        TestBackend.waitFor(() -> probe.hooks.size() == 1);
        assertEquals("success T {\"errCode\":0,\"message\":\"tk1a=1&\"}", probe.hooks.get(0));
        probe.send(base + "/bad");
        TestBackend.waitFor(() -> probe.hooks.size() == 2);
        assertEquals("failure 1006", probe.hooks.get(1));
        // A failure reply also toasts the server's own message.
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        probe.send(base + "/text");
        TestBackend.waitFor(() -> probe.hooks.size() == 3);
        // Once the server is stopped, the next /ok request cannot connect. This is the second
        // error case, after the reply that is not JSON.
        server.stop(0);
        probe.send(base + "/ok");
        TestBackend.waitFor(() -> probe.hooks.size() == 4);
        assertEquals("[error, error]", probe.hooks.subList(2, 4).toString());
        // Both error cases end with the same fixed toast, "网络请求失败".
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        PrefsHelper.getInstance().saveToken(null);
    }
}
