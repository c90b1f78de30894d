/*
 * Checks for a newer app version. checkUpdate posts the params to the server when enabled, and
 * VersionCallback compares the reply's versionNo with the one that was sent. When the reply is
 * newer it shows a dialog with a close button and a download button. Otherwise it shows a toast
 * that the app is current, but only if that toast was requested. The singleton keeps two flags
 * shared by every caller: enabled gates every check, and showLatestTip is used up by the next
 * check. Request errors and failures are only logged.
 */
package com.cynemex.base.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.BaseApp;
import com.cynemex.base.R;
import com.cynemex.base.log.DialogHelper;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestCallback;
import com.cynemex.base.network.RequestHelper;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;

/**
 * Asks the server for the latest version and offers the download when it is newer than the
 * versionNo sent. The reply's data is {versionNo, url, desc, force}.
 */
public class UpdateHelper {
    private static UpdateHelper instance;

    /**
     * False until setEnabled(true), so a new instance never contacts the server.
     */
    private boolean enabled;
    private boolean showLatestTip;

    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The "already latest" toast is shown for the next check only.
     */
    public void setShowLatestTip(boolean showLatestTip) {
        this.showLatestTip = showLatestTip;
    }

    /**
     * Does nothing unless enabled. params must carry versionNo, the running version name.
     */
    public void checkUpdate(Context context, String url, RequestParams params) {
        if (!enabled) {
            return;
        }
        // Read and cleared before the request is sent, so a tip requested once applies to this
        // check only, even if the check fails.
        boolean tip = showLatestTip;
        showLatestTip = false;
        // The versionNo taken from params is handed to the callback, so the reply is compared with
        // the same version that was sent.
        RequestHelper.request(BaseApp.getRequestQueue(context), "checkUpdate", url, RequestMethod.POST, ApiResponse.class, params,
                new VersionCallback(context, params.get("versionNo"), tip), new LoadingOptions(false, tip));
    }

    /**
     * Compares dotted version names part by part as numbers, e.g. 1.10.0 is newer than 1.9.2.
     * Non-digits in a part are ignored.
     */
    static boolean isNewer(String latest, String current) {
        // Missing parts count as 0, so 1.2 equals 1.2.0. A null current version compares as all
        // zeros, so any latest version with a nonzero part is newer.
        String[] a = latest.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? toNumber(a[i]) : 0;
            long y = i < b.length ? toNumber(b[i]) : 0;
            // The first part that differs decides; for 1.10.0 against 1.9.2, part 1 gives 10 > 9,
            // so the result is true.
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer, so no dialog is offered.
        return false;
    }

    private static long toNumber(String part) {
        // Strips non-digits, so "2beta" reads as 2 and "rc" reads as 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        try {
            // A run of digits too long for a long fails to parse and counts as 0.
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static class VersionCallback implements RequestCallback {
        final Context context;
        final String currentVersion;
        final boolean showLatestTip;

        VersionCallback(Context context, String currentVersion, boolean showLatestTip) {
            this.context = context;
            this.currentVersion = currentVersion;
            this.showLatestTip = showLatestTip;
        }

        @Override
        public void onSuccess(ApiResponse response, LoadingOptions options) {
            // Only the data object is read. When data is missing, latest and the download URL stay
            // null, which skips the dialog.
            JSONObject data = JSON.parseObject(response.beanJson).getJSONObject("data");
            String latest = data == null ? null : data.getString("versionNo");
            String downloadUrl = data == null ? null : data.getString("url");
            // Needs both fields present and a newer version. Otherwise the toast appears only when
            // this check asked for it.
            if (!TextUtils.isEmpty(latest) && !TextUtils.isEmpty(downloadUrl) && isNewer(latest, currentVersion)) {
                String desc = data.getString("desc");
                // Apart from the shared dialog slot, so that another screen's dialog stays beside it.
                Dialog dialog = DialogHelper.showApart(context, R.layout.dialog_comm_more, false);
                // A missing desc shows as an empty message. The first button only closes the
                // dialog; the second closes it and then starts the download.
                DialogHelper.bindDialog(dialog.getWindow(), "发现新版本 " + latest, desc == null ? "" : desc, "以后再说",
                        "立即更新", new CloseClickListener(dialog), new DownloadClickListener(context, downloadUrl, dialog));
            } else if (showLatestTip) {
                ToastHelper.getInstance().show("已是最新版本");
            }
        }

        @Override
        public void onError(String message, LoadingOptions options) {
            Logger.e("UpdateHelper --- " + message);
        }

        @Override
        public void onFailure(ApiResponse response, LoadingOptions options) {
            Logger.e("UpdateHelper --- " + response.getErrCode() + " " + response.getMessage());
        }
    }

    /**
     * Opens the download address in a browser.
     */
    private static class DownloadClickListener extends CloseClickListener {
        final Context context;
        final String url;

        DownloadClickListener(Context context, String url, Dialog dialog) {
            super(dialog);
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Closes the dialog before handing off to the browser.
            super.onClick(v);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private static class CloseClickListener implements View.OnClickListener {
        final Dialog dialog;

        CloseClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
