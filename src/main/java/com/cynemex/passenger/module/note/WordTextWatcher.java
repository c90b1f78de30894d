/*
 * Enforces the 20-character limit on WordAty's note field and keeps its remaining-count view
 * current. onTextChanged shows a toast once the text exceeds 20, and afterTextChanged then
 * truncates the text, writing to the activity's noteEditText and countView fields directly.
 */
package com.cynemex.passenger.module.note;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynemex.base.log.ToastHelper;

class WordTextWatcher implements TextWatcher {
    final WordAty activity;

    WordTextWatcher(WordAty activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s.length() > 20) {
            ToastHelper.getInstance().showToast("最多输入20个字");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        if (content.length() > 20) {
            // The cursor is clamped to the truncated length: 23 characters with the cursor at 23
            // become 20 with the cursor at 20.
            int index = activity.noteEditText.getSelectionStart();
            if (index > 20) {
                index = 20;
            }
            content = content.subSequence(0, 20) + "";
            // setText re-enters this watcher, but the second pass sees exactly 20 characters,
            // skips truncation and shows 0.
            activity.noteEditText.setText(content);
            activity.noteEditText.setSelection(index);
        }
        int count = 20 - content.length();
        activity.countView.setText(String.valueOf(count));
    }
}
