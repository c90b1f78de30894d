/*
 * Checks that a config download replaces the stored config only on a good answer. load sets the
 * server's open and title through a dev call, points ApiUrls at the host plus a suffix and starts
 * ConfigLoader. It then idles 10 ms and restores the host before reading ConfigManager.
 */
package com.cynemex.taxicommon.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.TestBackend;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.entity.MyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /** Sets the server's config, then downloads it as HomeAty does (the download runs inline). */
    private static MyConfig load(String hostSuffix, String open, String title) throws Exception {
        TestBackend.dev("config?open=" + open + "&title=" + URLEncoder.encode(title, "UTF-8"));
        ApiUrls.setServerHost(TestBackend.HOST + hostSuffix);
        ConfigLoader.getInstance().init(RuntimeEnvironment.getApplication());
        TestBackend.idleFor(10);
        ApiUrls.setServerHost(TestBackend.HOST);
        return ConfigManager.getInstance().getConfig();
    }

    @Test
    public void goodXmlReplacesTheConfigBadOpenOrNon200KeepsTheOld() throws Exception {
        // Runs AsyncTasks on the calling thread, so the download finishes inside load's short
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JSONObject old = TestBackend.dev("config").getJSONObject("data");
        try {
            MyConfig good = load("", "0", "T1");
            assertEquals("0 T1", good.getOpen() + " " + good.getTitle());
            assertTrue(good.getPic().endsWith("/static/banner.png"));
            // A good config is also saved as JSON under android_config.
            assertTrue(PrefsHelper.getInstance().get("android_config").contains("\"title\":\"T1\""));
            // An open of x is refused and the /none path answers non-200; both keep T1 until a
            // good load brings T3.
            assertEquals("T1", load("", "x", "T2").getTitle());
            assertEquals("T1", load("/none", "1", "T3").getTitle());
            MyConfig back = load("", "1", "T3");
            assertEquals("1 T3", back.getOpen() + " " + back.getTitle());
        } finally {
            // Restores the server's own values.
            load("", old.getString("open"), old.getString("title"));
        }
    }
}
