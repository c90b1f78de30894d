package com.cynemex.taxicommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label/value row: the layout's text is the label, kept in front of the value that setText
 * shows.
 */
public class TagValueView extends TextView {
    private CharSequence label;

    public TagValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(label == null ? text : label + "  " + text, type);
    }
}
