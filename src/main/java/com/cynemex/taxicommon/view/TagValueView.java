package com.cynemex.taxicommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The value of a label/value row; the label is a separate view in the layout. setText shows the
 * value.
 */
public class TagValueView extends TextView {

    public TagValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
