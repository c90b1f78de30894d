/*
 * Uploads form fields and files in one multipart POST over HttpURLConnection, starting a new
 * thread for each call. upload reads the token and starts an UploadTask. The task's run method
 * first turns every field and file into a header block and sums the exact body size, so the
 * connection can stream with a fixed length. It then writes the blocks and file bytes in that same
 * order, posting progress as it goes. Every listener call is posted to the main looper, so
 * onResponse arrives once, after all progress posts.
 */
package com.cynemex.base.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cynemex.base.log.Logger;
import com.cynemex.base.log.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a multipart/form-data request (the text params, then the file parts) on a background
 * thread. Progress and the reply are reported on the main thread.
 */
public class FileUploader {

    /**
     * Progress counts bytes of the whole request body, including boundaries and part headers, not
     * file bytes alone.
     */
    public interface UploadListener {
        void onProgress(int uploaded, int total);

        /**
         * The raw reply text, or "" when the upload failed.
         */
        void onResponse(String response);
    }

    /**
     * Returns at once; results arrive only through the listener.
     */
    public static void upload(String url, Map<String, String> params, MultipartFile[] files, UploadListener listener) {
        // The token is read here, on the caller's thread, and sent as a header like every REST call.
        String token = PrefsHelper.getInstance().getToken();
        new Thread(new UploadTask(url, token, params, files, listener), "FileUploader").start();
    }

    private static class UploadTask implements Runnable {
        static final Charset UTF8 = Charset.forName("UTF-8");
        /**
         * Bound to the main looper, so listener calls run on the UI thread, not on this worker
         * thread.
         */
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String url;
        final String token;
        final Map<String, String> params;
        final MultipartFile[] files;
        final UploadListener listener;
        /**
         * A random UUID with the dashes removed makes it unlikely that the boundary text appears
         * inside a field value or a file.
         */
        final String boundary = "----FileUploader" + UUID.randomUUID().toString().replace("-", "");

        UploadTask(String url, String token, Map<String, String> params, MultipartFile[] files, UploadListener listener) {
            this.url = url;
            this.token = token;
            this.params = params;
            this.files = files;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Stays empty unless a 2xx reply is read, so every other outcome reaches the listener
            // as "".
            String reply = "";
            HttpURLConnection conn = null;
            try {
                // Every part is a head (boundary and headers), then a file's bytes for file parts.
                List<byte[]> heads = new ArrayList<>();
                List<MultipartFile> bodies = new ArrayList<>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Null field values are skipped, as RequestHelper also drops them.
                        if (entry.getValue() == null) {
                            continue;
                        }
                        heads.add(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                                + entry.getValue() + "\r\n").getBytes(UTF8));
                        // A null body marks a text part whose value is already inside its head,
                        // which keeps heads and bodies aligned by index.
                        bodies.add(null);
                    }
                }
                if (files != null) {
                    for (MultipartFile part : files) {
                        // Parts without a file are skipped and add nothing to the body or the
                        // total.
                        if (part == null || part.file == null) {
                            continue;
                        }
                        // Without an explicit fileName, the file's own name is sent.
                        String name = part.fileName != null ? part.fileName : part.file.getName();
                        // A blank contentType falls back to the generic binary type.
                        String type = TextUtils.isEmpty(part.contentType) ? "application/octet-stream" : part.contentType.trim();
                        heads.add(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + part.partName + "\"; filename=\"" + name + "\"\r\n"
                                + "Content-Type: " + type + "\r\n\r\n").getBytes(UTF8));
                        bodies.add(part);
                    }
                }
                byte[] lineEnd = "\r\n".getBytes(UTF8);
                byte[] tail = ("--" + boundary + "--\r\n").getBytes(UTF8);
                // Must equal every byte written below: one 100-byte field head, a 120-byte file
                // head and a 1000-byte file give 100 + 120 + 1000 + 2 + the tail length.
                long total = tail.length;
                for (int i = 0; i < heads.size(); i++) {
                    total += heads.get(i).length;
                    if (bodies.get(i) != null) {
                        // Uses the file's current size, plus the CRLF written after every file
                        // part.
                        total += bodies.get(i).file.length() + lineEnd.length;
                    }
                }

                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Fixed-length streaming sends without buffering the whole body and expects
                // exactly total bytes, which is why the sum above must match what the loop below
                // writes.
                conn.setFixedLengthStreamingMode((int) total);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                if (!TextUtils.isEmpty(token)) {
                    conn.setRequestProperty("token", token);
                }

                OutputStream out = conn.getOutputStream();
                long uploaded = 0;
                byte[] buffer = new byte[8192];
                // Writes in the same order the total was summed: the head, then the file bytes and
                // a CRLF for file parts, with one progress post per part rather than per chunk.
                for (int i = 0; i < heads.size(); i++) {
                    out.write(heads.get(i));
                    uploaded += heads.get(i).length;
                    MultipartFile part = bodies.get(i);
                    if (part != null) {
                        InputStream in = new FileInputStream(part.file);
                        try {
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                uploaded += n;
                            }
                        } finally {
                            in.close();
                        }
                        out.write(lineEnd);
                        uploaded += lineEnd.length;
                    }
                    postProgress(uploaded, total);
                }
                out.write(tail);
                out.flush();
                out.close();
                // After the tail is written, progress reports total of total, even when there were
                // no parts.
                postProgress(total, total);

                int code = conn.getResponseCode();
                // Only 2xx replies are read; any other code is logged and leaves reply empty.
                if (code >= 200 && code < 300) {
                    reply = readText(conn.getInputStream());
                } else {
                    Logger.e("FileUploader --- HTTP " + code + " " + url);
                }
            } catch (Exception e) {
                Logger.e("FileUploader --- 上传失败: " + e);
                reply = "";
            } finally {
                if (conn != null) {
                    // Disconnect runs on every path, on success or after an exception.
                    conn.disconnect();
                }
            }
            // Copied to a final local for the posted Runnable; it runs after every progress post
            // queued before it.
            final String response = reply;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(response);
                }
            });
        }

        /**
         * Posts the counts as they are at the moment of the call; the main thread reads them
         * later, so each post reports its own snapshot.
         */
        private void postProgress(final long uploaded, final long total) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress((int) uploaded, (int) total);
                }
            });
        }

        /**
         * Reads the whole stream into memory, decodes it as UTF-8, and closes the stream whether
         * or not reading fails.
         */
        private static String readText(InputStream in) throws java.io.IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return new String(bytes.toByteArray(), UTF8);
        }
    }
}
