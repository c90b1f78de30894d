/*
 * Shares content with an image fetched from a URL. The URL passed to execute is loaded by Glide on
 * a background thread and written to the share cache as shareIcon.png. Then, on the main thread,
 * the saved path is handed to ShareUtil.share along with the stored title, text and link.
 */
package com.cynemex.taxicommon.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mob.tools.utils.R;
import com.cynemex.base.log.Logger;

import java.util.concurrent.ExecutionException;

final class ShareImageTask extends AsyncTask<String, Void, String> {

    final Context context;
    final String title;
    final String text;
    final String url;

    ShareImageTask(Context context, String title, String text, String url) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        return downloadIcon(params);
    }

    @Override
    protected void onPostExecute(String filePath) {
        //图片下载完毕，开始分享
        shareWithIcon(filePath);
    }

    protected String downloadIcon(String... params) {
        try {
            // get blocks this worker thread until Glide finishes. Each share overwrites the same
            // shareIcon.png.
            Bitmap bitmap = com.bumptech.glide.Glide.with(context).load(params[0]).asBitmap().into(-1, -1).get();
            return ShareUtil.writeBitmapToFile(bitmap, R.getCachePath(context, null), "shareIcon.png");
        } catch (InterruptedException e) {
            Logger.error(e.getMessage());
        } catch (ExecutionException e) {
            Logger.error(e.getMessage());
        }
        // After an interruption or a load failure the path is null, and shareWithIcon still opens
        // the share UI without a local image.
        return null;
    }

    protected void shareWithIcon(String iconPath) {
        ShareUtil.share(context, title, text, url, iconPath);
    }
}
