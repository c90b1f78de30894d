/*
 * Animator callback that finishes hiding the owner fragment's photoView by setting it to GONE once
 * the animator stops, while start and repeat need no work.
 */
package com.cynemex.taxicommon.module.lost;

import android.animation.Animator;
import android.view.View;

class MyPhotoHideAnimatorListener implements Animator.AnimatorListener {
    final MyLostDetailFragment owner;

    MyPhotoHideAnimatorListener(MyLostDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Runs after the last frame, so the overlay stays visible for the whole animation and only
     * then leaves layout.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.photoView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Also hidden on cancel, so an interrupted shrink never leaves the overlay showing.
        owner.photoView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
