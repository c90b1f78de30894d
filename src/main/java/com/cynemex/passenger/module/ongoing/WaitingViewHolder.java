/*
 * Binds the waiting screen's views: driver count, countdown, surcharge, words and the raise-fare
 * notice. WaitingOrderFragment drives it, passing the remaining milliseconds to checkCountdown and
 * warnIfNeeded on every tick and switching the countdown view between pause and resume.
 */
package com.cynemex.passenger.module.ongoing;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.passenger.R;
import com.cynemex.passenger.view.widget.CntTextView;
import com.cynemex.passenger.view.widget.CountdownView;

public class WaitingViewHolder extends BaseViewHolder {
    /**
     * 4 * 60 * 1000 gives 240000 ms.
     */
    public static final long countdownWarnMillis = 4 * 60 * 1000;   // 显示加价提示的倒计时阈值

    CntTextView countView;
    CountdownView countdownView;
    View noticeLayout;
    TextView surchargeText;
    TextView wordsText;
    View cancelButton;
    View surchargeLayout;
    View wordsLayout;

    /**
     * Set once the notice has shown and never reset, so the notice appears at most once per
     * holder.
     */
    boolean warned;

    public WaitingViewHolder(View containerView) {
        super(containerView);
        cancelButton = containerView.findViewById(R.id.tvTopRight);
        surchargeLayout = containerView.findViewById(R.id.laySurcharge);
        wordsLayout = containerView.findViewById(R.id.layWords);
        surchargeText = (TextView) containerView.findViewById(R.id.tvSurcharge);
        wordsText = (TextView) containerView.findViewById(R.id.tvWords);
        noticeLayout = containerView.findViewById(R.id.layNoice);
        countdownView = (CountdownView) containerView.findViewById(R.id.tvCountdown);
        countView = (CntTextView) containerView.findViewById(R.id.tvNum);
        addClickViews(cancelButton, surchargeLayout, wordsLayout);
    }

    public void updateCountdown(int driverCount, long millis) {
        countView.update(driverCount, millis);
    }

    public void stopCountdown() {
        countView.stop();
    }

    public void setSurcharge(String surcharge) {
        // An empty string or "0" shows the unselected prompt; "5" shows "5元" in the selected
        // state.
        if (!TextUtils.isEmpty(surcharge) && !surcharge.equals("0")) {
            surchargeText.setSelected(true);
            surchargeText.setText(surcharge + "元");
        } else {
            surchargeText.setSelected(false);
            surchargeText.setText(R.string.str_order_set_surcharge);
        }
    }

    public void setWords(String word) {
        if (TextUtils.isEmpty(word)) {
            wordsText.setSelected(false);
            wordsText.setText(R.string.str_order_set_words);
        } else {
            wordsText.setSelected(true);
            wordsText.setText(word);
        }
    }

    public boolean checkCountdown(long countdownMillis) {
        return countdownView.checkRemaining(countdownMillis);
    }

    // 未加价且倒计时低于阈值时，显示一次提示
    public void warnIfNeeded(long countdownMillis, int surcharge) {
        // With 200000 ms left and surcharge 0 the notice shows; with surcharge 5, or with 300000
        // ms left, it stays hidden.
        if (!warned && countdownMillis < countdownWarnMillis && surcharge <= 0) {
            warned = true;
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideNotice() {
        // INVISIBLE keeps the notice's space in the layout, unlike GONE.
        noticeLayout.setVisibility(View.INVISIBLE);
    }

    public void pauseCountdown() {
        countdownView.pause();
    }

    public void resumeCountdown() {
        countdownView.resume();
    }

}
