/*
 * Reports each share outcome as a toast: one fixed message for success, one for error and one for
 * cancel. The platform, action code, result map and error are all ignored.
 */
package com.cynemex.taxicommon.helper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cynemex.base.log.ToastHelper;

import java.util.HashMap;

final class ShareListener implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ToastHelper.getInstance().show("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastHelper.getInstance().show("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastHelper.getInstance().show("分享取消");
    }
}
