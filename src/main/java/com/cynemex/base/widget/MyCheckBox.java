package com.cynemex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A check box drawn by its selected state: a tap toggles selected and reports the new state.
 * isSelected() is the checked state.
 */
public class MyCheckBox extends ImageView {
    private OnCheckedChangedListener listener;

    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean checked);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setSelected(!isSelected());
        if (listener != null) {
            listener.onCheckedChanged(isSelected());
        }
        return super.performClick();
    }
}
