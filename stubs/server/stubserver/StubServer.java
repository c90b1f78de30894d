// Stands in for the app's backend server: HTTPS (REST, pages, files) and the wss push channel on one port.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import java.io.*;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP/1.1 server on an SSLServerSocket. Requests go to {@link Backend}; an upgrade of
 * {@code /api/webSocketServer} with a valid {@code token} header becomes an RFC 6455 session.
 */
public class StubServer {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    final Backend backend = new Backend(this);
    final Map<String, Ws> sessions = new ConcurrentHashMap<>(); // token -> live session
    private final SSLServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-clock");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    private StubServer(int port) throws Exception {
        String path = System.getProperty("server.tls.keystore", "target/tls/server.p12");
        char[] pass = System.getProperty("server.tls.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        backend.base = "https://127.0.0.1:" + getPort();
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free port). */
    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer(port);
        s.pool.execute(s::acceptLoop);
        s.ticker.scheduleAtFixedRate(s.backend::tick, 500, 500, TimeUnit.MILLISECONDS);
        return s;
    }

    public void stop() {
        ticker.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            closeQuietly(s);
        }
        pool.shutdownNow();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The server clock (real time plus every advance). */
    public long now() {
        return backend.now();
    }

    /** Runs a development control of S-60 in process, e.g. {@code dev("order/10001/accept")}; returns the envelope. */
    public JSONObject dev(String pathAndQuery) {
        int q = pathAndQuery.indexOf('?');
        Req r = new Req("POST", "/dev/" + (q < 0 ? pathAndQuery : pathAndQuery.substring(0, q)), new HashMap<>());
        if (q >= 0) {
            r.form(pathAndQuery.substring(q + 1));
        }
        return JSONObject.parseObject(new String(backend.handle(r).body(), StandardCharsets.UTF_8));
    }

    /** The last verification code sent to this mobile, or null. */
    public String lastCode(String mobile) {
        return dev("code?mobile=" + mobile).getString("data");
    }

    public void advanceClock(long ms) {
        dev("clock?advanceMs=" + ms);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("stub server on https://127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    // ----------------------------- HTTP -----------------------------

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            } catch (RejectedExecutionException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        open.add(s);
        try {
            s.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            for (String line; (line = readLine(in)) != null; ) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] rl = line.split(" ");
                Map<String, String> h = new HashMap<>();
                for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                    int c = l.indexOf(':');
                    if (c > 0) {
                        h.put(l.substring(0, c).trim().toLowerCase(Locale.ROOT), l.substring(c + 1).trim());
                    }
                }
                Req r = new Req(rl[0], rl.length > 1 ? rl[1] : "/", h);
                r.body(readBody(in, h));
                if ("websocket".equalsIgnoreCase(h.get("upgrade"))) {
                    webSocket(s, in, out, r);
                    return;
                }
                Resp p;
                try {
                    p = backend.handle(r);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    p = new Resp(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                boolean close = "close".equalsIgnoreCase(h.get("connection"));
                writeHead(out, p.status(), "Content-Type: " + p.type() + "\r\nContent-Length: " + p.body().length
                        + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n");
                if (!"HEAD".equals(r.method)) {
                    out.write(p.body());
                }
                out.flush();
                if (close) {
                    return;
                }
            }
        } catch (IOException ignored) {
        } finally {
            open.remove(s);
            closeQuietly(s);
        }
    }

    /**
     * Only a Content-Length body is read. HTTP/1.1 also allows a chunked body (Transfer-Encoding:
     * chunked), which this stub does not decode; such a body stays in the stream and is parsed as
     * the next request line.
     */
    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        String len = h.get("content-length");
        return len == null ? new byte[0] : readN(in, Integer.parseInt(len));
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, k; off < n; off += k) {
            if ((k = in.read(b, off, n - off)) < 0) {
                throw new EOFException();
            }
        }
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            b.write(c);
        }
        if (c < 0 && b.size() == 0) {
            return null;
        }
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static void writeHead(OutputStream out, int status, String headers) throws IOException {
        String text = status == 200 ? "OK" : status == 101 ? "Switching Protocols" : status == 401 ? "Unauthorized"
                : status == 404 ? "Not Found" : status == 400 ? "Bad Request" : "Error";
        out.write(("HTTP/1.1 " + status + " " + text + "\r\n" + headers + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    // ----------------------------- WebSocket (RFC 6455) -----------------------------

    private void webSocket(Socket s, InputStream in, OutputStream out, Req r) throws IOException {
        String token = r.headers.get("token");
        String key = r.headers.get("sec-websocket-key");
        // The handshake checks only the path, the key and the token, not Sec-WebSocket-Version.
        // RFC 6455 has the server refuse a version it does not support, for example with 426.
        if (!"/api/webSocketServer".equals(r.path) || key == null || !backend.validToken(token)) {
            writeHead(out, 401, "Content-Length: 0\r\nConnection: close\r\n");
            out.flush();
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        writeHead(out, 101, "Upgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n");
        out.flush();
        Ws ws = new Ws(s, out);
        Ws old = sessions.put(token, ws);
        if (old != null) {
            old.close(1000);
        }
        s.setSoTimeout(0);
        try {
            while (true) {
                // Each frame is handled alone: the FIN bit and continuation frames are not
                // tracked, and text and binary data from the client is read and dropped. Only
                // close (8) and ping (9) get an answer.
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    break;
                }
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = ((in.read() & 0xff) << 8) | (in.read() & 0xff);
                } else if (len == 127) {
                    len = new DataInputStream(in).readLong();
                }
                // An unmasked client frame is accepted here. RFC 6455 requires a server to close
                // the connection when a client frame is unmasked.
                byte[] mask = (b1 & 0x80) != 0 ? readN(in, 4) : null;
                byte[] data = readN(in, (int) len);
                for (int i = 0; mask != null && i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                int op = b0 & 0x0f;
                if (op == 8) { // answer, then let the client end the connection
                    ws.frame(0x88, data.length >= 2 ? Arrays.copyOf(data, 2) : data);
                    s.setSoTimeout(5000);
                } else if (op == 9) {
                    ws.frame(0x8A, data);
                }
            }
        } finally {
            sessions.remove(token, ws);
        }
    }

    /** Sends one text frame to the session of this token, if any. */
    void send(String token, String text) {
        Ws ws = token == null ? null : sessions.get(token);
        if (ws != null) {
            ws.frame(0x81, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Closes the session of a token that is no longer valid. */
    void drop(String token) {
        Ws ws = token == null ? null : sessions.remove(token);
        if (ws != null) {
            ws.close(1008);
        }
    }

    static final class Ws {
        final Socket socket;
        final OutputStream out;

        Ws(Socket socket, OutputStream out) {
            this.socket = socket;
            this.out = out;
        }

        synchronized void frame(int head, byte[] data) {
            try {
                out.write(head);
                if (data.length < 126) {
                    out.write(data.length);
                } else if (data.length < 65536) {
                    out.write(126);
                    out.write(data.length >> 8);
                    out.write(data.length);
                } else {
                    out.write(127);
                    new DataOutputStream(out).writeLong(data.length);
                }
                out.write(data);
                out.flush();
            } catch (IOException e) {
                closeQuietly(socket);
            }
        }

        void close(int code) {
            frame(0x88, new byte[]{(byte) (code >> 8), (byte) code});
            closeQuietly(socket);
        }
    }

    // ----------------------------- Request / response -----------------------------

    /** A parsed request: query, urlencoded form and multipart text parts all land in {@link #params}. */
    static final class Req {
        private static final Pattern ATTR = Pattern.compile("[; ](name|filename)=\"([^\"]*)\"");
        final String method, path;
        final Map<String, String> headers;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String method, String target, Map<String, String> headers) {
            int q = target.indexOf('?');
            this.method = method;
            this.path = q < 0 ? target : target.substring(0, q);
            this.headers = headers;
            if (q >= 0) {
                form(new String(target.substring(q + 1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        /** A parameter, or null when absent, empty or "null". */
        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        void form(String s) {
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
                if (!k.isEmpty()) {
                    params.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
                }
            }
        }

        void body(byte[] b) {
            String type = String.valueOf(headers.get("content-type"));
            if (type.contains("x-www-form-urlencoded")) {
                form(new String(b, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    multipart(b, m.group(1));
                }
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int i = indexOf(b, Arrays.copyOfRange(next, 2, next.length), 0);
            while (i >= 0) {
                int hs = i + next.length - 2;
                if (hs + 1 >= b.length || b[hs] == '-') {
                    return;
                }
                int he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
                int end = he < 0 ? -1 : indexOf(b, next, he + 4);
                if (end < 0) {
                    return;
                }
                String name = null, filename = null;
                Matcher m = ATTR.matcher(new String(b, hs, he - hs, StandardCharsets.UTF_8));
                while (m.find()) {
                    if ("name".equals(m.group(1))) {
                        name = m.group(2);
                    } else {
                        filename = m.group(2);
                    }
                }
                byte[] content = Arrays.copyOfRange(b, he + 4, end);
                if (name != null && !name.isEmpty()) {
                    if (filename != null) {
                        files.put(name, content);
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                i = end + 2;
            }
        }

        private static int indexOf(byte[] b, byte[] x, int from) {
            outer:
            for (int i = from; i <= b.length - x.length; i++) {
                for (int j = 0; j < x.length; j++) {
                    if (b[i + j] != x[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    record Resp(int status, String type, byte[] body) {
    }
}
