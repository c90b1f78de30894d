/*
 * Turns an image URL into its thumbnail URL by swapping the directory segment just before the file
 * name for "thum". Null and non-image URLs are returned unchanged.
 */
package com.cynemex.taxicommon.helper;

import android.annotation.SuppressLint;

public class ImageUrlUtils {

    @SuppressLint("DefaultLocale")
    public static String toThumbnailUrl(String url) {
        if (url != null) {
            String lowerUrl = url.toLowerCase();
            // The extension is checked in lower case, but the URL keeps its original casing.
            boolean isImage = lowerUrl.endsWith(".png") || lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg");
            if (isImage) {
                int index = url.lastIndexOf("/");
                if (index > 0) {
                    // The five characters before the last slash are dropped, matching a "/full"
                    // segment. Example: "a/b/full/x.png" gives dirUrl "a/b" and fileName "/x.png",
                    // so the result is "a/b/thum/x.png".
                    String dirUrl = url.substring(0, index - "/full".length());
                    String fileName = url.substring(index);
                    url = dirUrl + "/thum" + fileName;
                }
            }
        }
        return url;
    }
}
