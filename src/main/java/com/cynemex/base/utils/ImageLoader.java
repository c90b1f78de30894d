/*
 * Wraps Glide so a caller binds a context once with with() and then loads URLs into ImageViews;
 * each with() call makes a new loader.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Thin wrapper over Glide.
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public void load(ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }
}
