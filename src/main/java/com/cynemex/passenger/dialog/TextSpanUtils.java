/*
 * Builds styled text for passenger screens. Each method fills a string resource with its
 * arguments, colors or resizes the argument parts, and sets the result on the given TextView. The
 * first two methods find the argument by searching the formatted text and apply Android spans
 * directly. The rest assemble their text through SpanBuilder with lists of SpanStyles.
 */
package com.cynemex.passenger.dialog;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.cynemex.base.utils.span.SpanBuilder;
import com.cynemex.base.utils.span.SpanStyle;
import com.cynemex.base.utils.span.SpanType;
import com.cynemex.passenger.R;

/**
 * 富文本拼接
 */
public class TextSpanUtils {

    /**
     * 基本价格放大显示
     *
     * @param view
     */
    public static void setPriceText(TextView view, String price) {
        String text = view.getContext().getString(R.string.qx_coupon_price, price);
        // indexOf finds the first occurrence, so if the template's own text contains the price
        // earlier, that earlier part is styled instead. For price "25" starting at index 4, the
        // span covers 4 to 6.
        int startIndex = text.indexOf(price);
        int endIndex = startIndex + price.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Both spans share one range, so the price shows at three times the surrounding size and
        // in the main color.
        ssb.setSpan(new RelativeSizeSpan(3.0f), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = view.getContext().getResources().getColor(R.color.clr_main);
        ssb.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ssb);
    }

    /**
     * 优惠券信息.
     *
     * @param view
     */
    public static void setCouponInfo(TextView view, String amount, String validFrom, String validTo) {
        String text = view.getContext().getString(R.string.qx_coupon_info, amount, validFrom, validTo);
        // Only the amount is colored. If the same characters appear earlier in the formatted text,
        // for example inside a date placed before it, the earlier copy is the one that gets
        // colored.
        int startIndex = text.indexOf(amount);
        int endIndex = startIndex + amount.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int color = view.getContext().getResources().getColor(R.color.clr_main);
        ssb.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ssb);
    }

    public static void setCarNum(TextView tv, int numCars) {
        // The count is appended after the resource text, in the main color and with a size style
        // of 20.
        CharSequence totalText = new SpanBuilder(R.string.qx_car_num)
                .appendStyled(String.valueOf(numCars), new SpanStyle[]{
                        new SpanStyle(SpanType.Color, R.color.clr_main), new SpanStyle(SpanType.Size, 20)
                })
                .build(tv.getContext());

        tv.setText(totalText);
    }

    /**
     * 顶部start
     * @param tv
     */
    public static void setStartText(TextView tv, String start, String desc) {
        // start follows the resource text in the main color, and desc goes through
        // appendStyledLine in grey with a size style of 14.
        CharSequence totalText = new SpanBuilder(R.string.qx_main_start)
                .appendWithStyle(start, SpanType.Color, R.color.clr_main)
                .appendStyledLine(desc, true, new SpanStyle[]{
                        new SpanStyle(SpanType.Size, 14), new SpanStyle(SpanType.Color, R.color.clr_grey_999)
                })
                .build(tv.getContext());
        tv.setText(totalText);
    }

    public static void setAddrNotSet(TextView tv) {
        CharSequence totalText = new SpanBuilder(R.string.str_common_addr_clickset)
                .appendStyled(tv.getContext().getResources().getString(R.string.str_common_addr_notset), new SpanStyle[]{
                        new SpanStyle(SpanType.Color, R.color.clr_dark), new SpanStyle(SpanType.Size, 16)
                })
                .build(tv.getContext());

        tv.setText(totalText);
    }

    public static void setAddrAppend(TextView tv, String txt, String desc) {
        // The address text is dark with a size style of 16, and desc is appended with
        // SpanType.NoChange.
        CharSequence totalText = new SpanBuilder(R.string.str_common_addr_append)
                .appendStyled(txt, new SpanStyle[]{
                        new SpanStyle(SpanType.Color, R.color.clr_dark), new SpanStyle(SpanType.Size, 16)})
                .appendWithStyle(desc, SpanType.NoChange, 0)
                .build(tv.getContext());

        tv.setText(totalText);
    }
}
