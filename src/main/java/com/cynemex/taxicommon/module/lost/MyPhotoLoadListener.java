/*
 * Glide listener for the main picture in MyLostDetailFragment. When the resource is ready, it sets
 * the owner's photoLoaded flag, which lets animatePhotoIn enlarge the picture. Both callbacks
 * return false, so Glide still puts the image into the target and handles failures its own way.
 */
package com.cynemex.taxicommon.module.lost;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class MyPhotoLoadListener implements RequestListener {
    final MyLostDetailFragment owner;

    MyPhotoLoadListener(MyLostDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        owner.photoLoaded = true;
        return false;
    }
}
