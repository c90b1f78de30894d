/*
 * Opens the ShareSDK one-key share dialog with a title, text, link and optional local image.
 * shareFromUrl loads the image asynchronously through ShareImageTask, which calls share when it is
 * done. shareResource writes a drawable to the cache synchronously and calls share at once.
 * writeBitmapToFile and compressToStream turn a Bitmap into a JPEG at quality 100, and a failed
 * write gives null instead of an exception.
 */
package com.cynemex.taxicommon.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cynemex.base.log.Logger;
import com.cynemex.passenger.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Desc: <p>
 * ShareSDK 分享工具
 */
public class ShareUtil {

    public static void shareFromUrl(Context context, String title, String content, String spreadUrl, String imgUrl) {
        new ShareImageTask(context, title, content, spreadUrl).execute(imgUrl);
    }

    public static void shareResource(Context context, String title, String content, String url, @DrawableRes int icId) {
        share(context, title, content, url, saveResourceAsPng(context, icId));
    }

    public static void share(Context context, String title, String content, String url, String filePath) {
        Logger.info("sam-->", "ShareUtil#share(): ");
        // The SDK is initialized on every share, before the dialog is built.
        ShareSDK.initSDK(context);
        // One url fills the title link, image URL, link and site URL alike. filePath is the local
        // image and is null when saving or downloading it failed.
        OnekeyShare oks = new OnekeyShare();
        //关闭自动授权
        oks.disableSSOWhenAuthorize();
        //分享标题
        oks.setTitle(title);
        //标题链接地址
        oks.setTitleUrl(url);
        //分享文本内容
        oks.setText(content);
        //分享图片本地路径
        oks.setImagePath(filePath);
        //分享图片URL
        oks.setImageUrl(url);
        //分享链接
        oks.setUrl(url);
        // 站点名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 分享结果回调
        oks.setCallback(new ShareListener());
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Files are cached by resource id: icId 12345 gives <cache>12345.png. The file is written only
     * when it does not exist yet, so a changed drawable under the same id keeps its old bytes. Any
     * failure deletes the file begun and returns null.
     */
    private static String saveResourceAsPng(Context context, @DrawableRes int icId) {
        String filePath = null;
        try {
            String path = com.mob.tools.utils.R.getCachePath(context, null);
            filePath = path + icId + ".png";
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
                // decodeResource returns null for a resource that cannot be decoded as a bitmap;
                // compress then throws, and the catch deletes the empty file.
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), icId);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (filePath != null) {
                new File(filePath).delete();
            }
            filePath = null;
        }
        return filePath;
    }

    /**
     * Bitmap to .jpg file by quality 100
     *
     * @return path + name, or null when the file could not be written
     */
    static String writeBitmapToFile(Bitmap bitmap, String path, String name) {
        // name is appended directly, so path must end with a separator: "dir/" + "shareIcon.png"
        // gives "dir/shareIcon.png".
        String filePath = path + name;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                Logger.info("jdoe copyImage2Data----->dir not exist");
                // The result of mkdirs is only logged. If the directory is still missing, opening
                // the stream below throws and the method returns null.
                Logger.info("dir.mkdirs()----->result = " + dir.mkdirs());
            }
            try (InputStream inputStream = compressToStream(bitmap);
                 FileOutputStream fos = new FileOutputStream(filePath)) {
                Logger.info("copyImage2Data----->InputStream open");
                byte[] buffer = new byte[8192];
                int count = 0;
                System.out.println("3");
                // Copies the in-memory JPEG 8192 bytes at a time; read returns -1 at the end,
                // which stops the loop.
                while ((count = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    System.out.println("4");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    private static InputStream compressToStream(Bitmap bmp) {
        // The whole JPEG is held in memory before it is copied, so memory use grows with the image
        // size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量100
        byte[] bytes = baos.toByteArray();
        return new ByteArrayInputStream(bytes);
    }
}
