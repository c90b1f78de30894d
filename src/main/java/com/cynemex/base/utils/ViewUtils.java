/*
 * Stops a view's animation and does nothing when the view is null.
 */
package com.cynemex.base.utils;

import android.view.View;

public class ViewUtils {

    public static void clearAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }
}
