/*
 * Hides FoundLostDetailFragment's photo view when the shrink animation started by hidePhoto ends
 * or is cancelled, so the view ends up GONE in both cases. The start and repeat callbacks need no
 * action.
 */
package com.cynemex.taxicommon.module.lost;

import android.animation.Animator;
import android.view.View;

class PhotoHideAnimatorListener implements Animator.AnimatorListener {
    final FoundLostDetailFragment owner;

    PhotoHideAnimatorListener(FoundLostDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.photoView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Without this, a cancelled shrink would leave the view showing at a partial scale.
        owner.photoView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
