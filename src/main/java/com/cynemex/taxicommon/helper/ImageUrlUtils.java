package com.cynemex.taxicommon.helper;

import android.annotation.SuppressLint;

public class ImageUrlUtils {

    @SuppressLint("DefaultLocale")
    public static String toThumbnailUrl(String data) {
        if (data != null) {
            String tempUci = data.toLowerCase();
            boolean isImage = tempUci.endsWith(".png") || tempUci.endsWith(".jpg") || tempUci.endsWith(".jpeg");
            if (isImage) {
                int index = data.lastIndexOf("/");
                if (index > 0) {
                    String temp1 = data.substring(0, index - "/full".length());
                    String temp2 = data.substring(index);
                    data = temp1 + "/thum" + temp2;
                }
            }
        }
        return data;
    }
}
