/*
 * Builds a horizontal search row in code and forwards its input to one OnActionListener. Each edit
 * is reported after it lands, the keyboard's search key becomes a search request, and the clear
 * button empties the field. The progress indicator is shown and hidden only by the caller, who
 * runs the search. With no listener set, the row still edits and clears but reports nothing.
 */
package com.cynemex.taxicommon.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Search box of the address picker, built in code: an icon, the text field, a progress
 * indicator shown while searching, and a clear button.
 */
public class AddressInputView extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {

    public interface OnActionListener {
        void onClearClicked();

        void onSearchClicked();

        /**
         * Gets the full text after each change, including the empty text after a clear.
         */
        void onTextChanged(String text);
    }

    private ImageView iconImage;
    private EditText inputEdit;
    private ProgressBar progressBar;
    private ImageView clearImage;

    private OnActionListener listener;

    public AddressInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels for the current screen; at density 2 this is 16 px, used as padding on
        // every side of both icons.
        int padding = dp(8);

        iconImage = new ImageView(context);
        iconImage.setPadding(padding, padding, padding, padding);
        addView(iconImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        inputEdit = new EditText(context);
        inputEdit.setSingleLine(true);
        // Shows a search key on the soft keyboard; pressing it reaches onEditorAction as
        // IME_ACTION_SEARCH.
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 lets the field take all the space left after the two icons and the
        // progress indicator.
        addView(inputEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden at start and taking no space until showProgress.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        clearImage = new ImageView(context);
        clearImage.setPadding(padding, padding, padding, padding);
        clearImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(clearImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        inputEdit.addTextChangedListener(this);
        inputEdit.setOnEditorActionListener(this);
        clearImage.setOnClickListener(this);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setImgIcon(int resId) {
        iconImage.setImageResource(resId);
    }

    public void setHint(int resId) {
        inputEdit.setHint(resId);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * Clears the text, which also reports the empty text, then reports the clear.
     */
    @Override
    public void onClick(View v) {
        inputEdit.setText("");
        if (listener != null) {
            listener.onClearClicked();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (listener != null) {
                listener.onSearchClicked();
            }
            // Returning true marks the search key as handled, so the keyboard's default action for
            // it does not run; other actions return false and keep theirs.
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            // Runs for typed text and for setText calls alike, so text set in code is reported
            // too.
            listener.onTextChanged(s.toString());
        }
    }

    /**
     * Converts dp to pixels with the screen density, truncating toward zero.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
