/*
 * Makes a ListView measure to the height of all its rows, for use inside a scrolling parent.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class FixedListView extends ListView {
    public FixedListView(Context context) {
        super(context);
    }

    public FixedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list measures to its full height as FixedGridView does.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // An exception thrown while measuring is logged with an empty tag and not rethrown to the
        // caller of onMeasure.
        try {
            super.onMeasure(widthMeasureSpec, expandSpec);
        } catch (Exception e) {
            Log.e("", "异常---" + e.toString());
        }

    }
}
