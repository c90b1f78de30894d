package com.cynemex.taxicommon.module.lost;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the multi-line description scroll inside the form: while it is touched the parent does not
 * take the drag. The touch itself goes on to the view.
 */
class TouchListener implements View.OnTouchListener {
    final LostIssueDriverFragment owner;

    TouchListener(LostIssueDriverFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
