/*
 * Downloads the Android config XML from ApiUrls.getAndroidConfigUrl() into app storage and then
 * has it parsed. init stores the context and starts ConfigDownloadTask, which copies the HTTP body
 * into configFile on a background thread. After a full copy it posts MSG_LOADED to a
 * ConfigHandler, which calls ConfigManager.load on that file. The task and the handler both read
 * the context field, so init must run before either uses it.
 */
package com.cynemex.taxicommon.config;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.cynemex.taxicommon.config2.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ConfigLoader {

    private static ConfigLoader instance = new ConfigLoader();

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        return instance;
    }

    /**
     * Stays null until init sets it.
     */
    Context context;

    public void init(Context context) {
        this.context = context;

        // Each call starts a new download off the calling thread; parsing happens later through
        // the handler.
        new ConfigDownloadTask().execute(ApiUrls.getAndroidConfigUrl());
    }

    static final String configPath = "qztaxi/NewConfig.xml";

    /**
     * The downloader writes to this path and ConfigHandler reads the same path.
     */
    static File configFile(Context context) {
        return new File(context.getFilesDir(), configPath);
    }

    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that creates this
     * singleton, so MSG_LOADED is handled on that thread.
     */
    private Handler handler = new ConfigHandler(this);

    /**
     * MSG_FAILED is sent, but no handler acts on it.
     */
    static final int MSG_LOADED = 1;
    private static final int MSG_FAILED = 2;

    class ConfigDownloadTask extends AsyncTask<String, Integer, String> {

        // 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。
        @Override
        protected String doInBackground(String... params) {
            return downloadConfig(params);
        }

        protected String downloadConfig(String... params) {
            HttpURLConnection urlConnection;
            URL url;
            InputStream is = null;
            FileOutputStream outputStream = null;
            try {
                url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Connecting and reading each give up after 25000 ms (25 seconds); a timeout
                // arrives as an IOException.
                urlConnection.setConnectTimeout(25000);
                urlConnection.setReadTimeout(25000);
                // Any status other than 200 falls through to the final return with no message
                // sent, so nothing is parsed.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = urlConnection.getInputStream();
                    byte buffer[] = new byte[1024];
                    File file = configFile(context);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // Opening the stream truncates any earlier download at this path.
                    outputStream = new FileOutputStream(file);
                    int c;
                    while (-1 != (c = is.read(buffer))) {
                        outputStream.write(buffer, 0, c);
                    }
                    handler.sendEmptyMessage(MSG_LOADED);//下载成功加载config
                    return null;
                }
            } catch (MalformedURLException e) {
                handler.sendEmptyMessage(MSG_FAILED);
            } catch (IOException e) {
                handler.sendEmptyMessage(MSG_FAILED);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        //相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。 此方法在主线程执行，任务执行的结果作为此方法的参数返回
        @Override
        protected void onPostExecute(String result) {
            // result is always null, because downloadConfig returns null on every path;
            // onDownloaded is an empty hook.
            onDownloaded(result);
        }

        @Override
        protected void onPreExecute() {
        }

        protected void onDownloaded(String s) {
        }
    }
}
