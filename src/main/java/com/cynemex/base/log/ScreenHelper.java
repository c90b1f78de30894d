/*
 * Converts dp to pixels using the display density and reads the screen width in pixels.
 */
package com.cynemex.base.log;

import android.content.Context;

public class ScreenHelper {

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the cast rounds to nearest: 1 dp at density 2.75 gives 3.25, which
        // becomes 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
