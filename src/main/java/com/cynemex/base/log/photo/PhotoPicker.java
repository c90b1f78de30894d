/*
 * Launches the system content picker for images. When the user returns, it copies the chosen item
 * into the app cache and reports the copy's absolute path. pick finds or adds a PickFragment by
 * tag, and that fragment holds the callback for one pick at a time and clears it on the first
 * matching result. Failures reach onPickError with a fixed message in three cases: no picker app,
 * nothing chosen, or the copy failing.
 */
package com.cynemex.base.log.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image from the gallery and hands back the path of a copy in the cache folder. The
 * result comes through a headless fragment added to the calling FragmentActivity, so the host does
 * not forward onActivityResult. pick and pickPhoto are the same.
 */
public class PhotoPicker {
    /**
     * pick looks the fragment up under this tag, so repeated picks reuse one fragment per activity
     * instead of adding another each time.
     */
    static final String FRAGMENT_TAG = "PhotoPicker";
    static final int REQUEST_PICK = 0x5051;

    public interface Callback {
        void onPhotoPicked(String path);

        void onPickError(String reason);
    }

    /**
     * The boolean is always false at the call sites; its meaning is not shown there, so it changes
     * nothing here.
     */
    public static void pick(Context context, boolean option, Callback callback) {
        // The context must be a FragmentActivity; any other context fails this cast.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        PickFragment fragment = (PickFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            // commitNow attaches the fragment synchronously, so the startActivityForResult call
            // that follows runs on a fragment that is already added.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        fragment.startPick(callback);
    }

    public static void pickPhoto(Context context, boolean option, Callback callback) {
        pick(context, option, callback);
    }

    public static class PickFragment extends Fragment {
        Callback callback;

        /**
         * A second pick before the first result replaces the callback, so only the latest caller
         * hears the result.
         */
        void startPick(Callback callback) {
            this.callback = callback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                callback.onPickError("没有可用的相册");
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A null callback means nothing is waiting, for example because a result was already
            // delivered, so the result is dropped.
            if (requestCode != REQUEST_PICK || callback == null) {
                return;
            }
            // The field is cleared before calling out so each pick is delivered once, even if the
            // callback starts another pick.
            Callback target = callback;
            callback = null;
            // A cancelled picker or an empty selection arrives as a non-OK code or missing data
            // and is reported as an error.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                target.onPickError("未选择图片");
                return;
            }
            try {
                target.onPhotoPicked(copyToCache(data.getData()));
            } catch (IOException e) {
                target.onPickError("图片读取失败");
            }
        }

        private String copyToCache(Uri uri) throws IOException {
            Context context = getContext();
            // The millisecond timestamp keeps names distinct across picks; each pick adds a new
            // file and nothing here deletes it.
            File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            OutputStream out = new FileOutputStream(file);
            // The finally closes both streams whether or not copying fails; an IOException then
            // reaches onActivityResult as an error.
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        }
    }
}
