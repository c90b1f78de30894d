package com.cynemex.taxicommon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynemex.passenger.R;

/**
 * Title bar built in code: a left icon (back by default), a centred title, and on the right an
 * icon with a message-count badge or a text button. Taps go to the Listener.
 */
public class HeaderView extends RelativeLayout implements View.OnClickListener {

    public interface Listener {
        void onLeftClick();

        void onRightClick();
    }

    private ImageView leftImage;
    private TextView titleText;
    private FrameLayout rightLayout;
    private ImageView rightImage;
    private TextView countText;
    private TextView rightText;

    private Listener listener;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));

        leftImage = new ImageView(context);
        leftImage.setPadding(dp(12), dp(12), dp(12), dp(12));
        leftImage.setImageResource(R.drawable.sel_topleft);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImage, leftParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(0xff333333);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = titleParams.rightMargin = dp(64);
        addView(titleText, titleParams);

        rightLayout = new FrameLayout(context);
        rightLayout.setVisibility(GONE);
        rightImage = new ImageView(context);
        rightImage.setPadding(dp(12), dp(12), dp(12), dp(12));
        rightLayout.addView(rightImage, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        countText.setTextColor(Color.WHITE);
        countText.setGravity(Gravity.CENTER);
        countText.setMinWidth(dp(16));
        countText.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(dp(8));
        countText.setBackgroundDrawable(badge);
        countText.setVisibility(GONE);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.RIGHT);
        countParams.topMargin = countParams.rightMargin = dp(6);
        rightLayout.addView(countText, countParams);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        rightText.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        textParams.addRule(ALIGN_PARENT_RIGHT);
        textParams.addRule(CENTER_VERTICAL);
        addView(rightText, textParams);

        leftImage.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightText.setVisibility(GONE);
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * colorRes may be a plain colour or a colour state list.
     */
    public void setRightText(int strRes, int colorRes) {
        rightText.setText(strRes);
        rightText.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
        rightLayout.setVisibility(GONE);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightButton(int strRes, int colorRes) {
        setRightText(strRes, colorRes);
    }

    /**
     * 0 hides the badge.
     */
    public void setMessageCount(int count) {
        countText.setText(String.valueOf(count));
        countText.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setHeaderListener(Listener listener) {
        setListener(listener);
    }

    public void setBackListener(Listener listener) {
        setListener(listener);
    }

    public void setHost(Listener listener) {
        setListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftImage) {
            listener.onLeftClick();
        } else {
            listener.onRightClick();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
