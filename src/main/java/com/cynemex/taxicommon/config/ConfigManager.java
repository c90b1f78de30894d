/*
 * Holds the app's parsed MyConfig and keeps a JSON copy of it in preferences under android_config.
 * load parses an XML file with XmlConfigParser, replaces the in-memory config and rewrites the
 * cached JSON. When no config is in memory yet, getConfig falls back to that JSON through
 * loadFromPrefs, so a config saved on an earlier run is available before a new download finishes.
 */
package com.cynemex.taxicommon.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.taxicommon.data.entity.MyConfig;

import java.io.File;
import java.io.FileInputStream;

public class ConfigManager {

    private static ConfigManager instance;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void load(Context context, String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                try (FileInputStream stream = new FileInputStream(file)) {
                    parser = new XmlConfigParser();
                    config = parser.parse(stream);

                    PrefsHelper.getInstance().put("android_config", JSONObject.toJSONString(config));
                    Logger.info("------------" + config.toString());
                }
            }
        } catch (Exception e) {
            // Failures are only logged. If parse throws, config keeps its earlier value; appending
            // an empty string turns a null message into the text null.
            Logger.error(e.getMessage() + "");
        }
    }

    /**
     * 从本地缓存读取配置
     */
    public void loadFromPrefs() {
        String json = PrefsHelper.getInstance().get("android_config");
        if (!TextUtils.isEmpty(json)) {
            try {
                config = JSONObject.parseObject(json, MyConfig.class);
            } catch (Exception e) {
                Logger.error("ParseUtils --- 解析出现异常！");
            }
        }
    }

    private XmlConfigParser parser;
    private MyConfig config;

    public MyConfig getConfig() {
        // Returns null when there is neither a parsed file nor readable cached JSON.
        if (null == config) {
            loadFromPrefs();
        }
        return config;
    }
}
