package com.cynemex.base.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseApp;
import com.cynemex.base.network.ApiResponse;

/**
 * One SharedPreferences file for the whole app. get/getString and put/putString are the same
 * store, and saveToken/setUserToken write the one key getToken reads.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "base_prefs";
    private static final String KEY_TOKEN = "user_token";
    private static PrefsHelper instance;

    private PrefsHelper() {
    }

    private static SharedPreferences prefs() {
        return BaseApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    /**
     * Never null: a missing key gives "".
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return getString(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void saveToken(String token) {
        setUserToken(token);
    }

    /**
     * Null clears the token.
     */
    public void setUserToken(String token) {
        if (token == null) {
            prefs().edit().remove(KEY_TOKEN).apply();
        } else {
            putString(KEY_TOKEN, token);
        }
    }

    /**
     * Null removes the stored bean.
     */
    public void saveBeanJson(String key, String json) {
        if (json == null) {
            prefs().edit().remove(key).apply();
        } else {
            putString(key, json);
        }
    }

    /**
     * Parses the stored text back into the bean and keeps the text in beanJson. Null when absent
     * or unparsable.
     */
    public <T extends ApiResponse> T getBean(String key, Class<T> cls) {
        String json = prefs().getString(key, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            T bean = JSON.parseObject(json, cls);
            if (bean != null) {
                bean.beanJson = json;
            }
            return bean;
        } catch (Exception e) {
            Logger.error("PrefsHelper --- getBean解析出现异常！" + e.getMessage());
            return null;
        }
    }
}
