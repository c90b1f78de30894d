package com.cynemex.taxicommon.config;

import android.os.Handler;
import android.os.Message;

/**
 * Only MSG_LOADED triggers parsing of the downloaded file. Every other message is
 * ignored.
 */
class ConfigHandler extends Handler {
    final ConfigLoader loader;

    ConfigHandler(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ConfigLoader.MSG_LOADED) {
            //根据URL获取xml文件之后，解析xml中的参数
            ConfigManager.getInstance().load(loader.context, ConfigLoader.configFile(loader.context).getPath());
        }
    }
}
