/*
 * Gives a ScrollView an AT_MOST height spec with the largest size a MeasureSpec can hold, so it
 * measures to its content's height rather than the height its parent offers.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FixedScrollView extends ScrollView {

	public FixedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedScrollView(Context context) {
		super(context);
	}

	public FixedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
