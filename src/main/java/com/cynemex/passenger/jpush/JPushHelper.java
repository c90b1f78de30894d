/*
 * Turns a push notification's extras Bundle into a JPushMsgBean by parsing, with fastjson, the
 * JSON stored under JPushInterface.EXTRA_EXTRA.
 */
package com.cynemex.passenger.jpush;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.log.Logger;
import com.cynemex.taxicommon.data.bean.JPushMsgBean;

public class JPushHelper {

    /**
     * Reads the JSON extras of a push notification. Returns null when absent or unparsable.
     */
    public static JPushMsgBean parseMessage(Bundle extras) {
        String json = extras.getString(JPushInterface.EXTRA_EXTRA);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, JPushMsgBean.class);
        } catch (Exception e) {
            // The raw JSON is logged, and callers handle bad and absent extras through the same
            // null return.
            Logger.error("JPushHelper --- bad extras: " + json);
            return null;
        }
    }
}
