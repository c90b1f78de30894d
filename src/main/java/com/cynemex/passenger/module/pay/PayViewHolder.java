/*
 * Holds the payment screen's views and turns an OrderPrice into displayed amounts. bindPrice shows
 * the price and surcharge, decides the coupon row from the coupon money and notUseCoupon, and
 * computes the remainder. It also writes orderPrice.isAllPayByCoupon and hides the payment choices
 * when nothing remains to pay. Selection marks one view in payOptions as selected and clears the
 * rest, either by view or by a payType code.
 */
package com.cynemex.passenger.module.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.base.log.StringUtils;
import com.cynemex.base.log.NumberFormatter;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.OrderPrice;
import com.cynemex.taxicommon.view.HeaderView;
import com.cynemex.taxicommon.view.TagValueView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付
 */
public class PayViewHolder extends BaseViewHolder {
    HeaderView header;
    View payButton;

    TagValueView priceTag;
    TagValueView surchargeTag;

    View couponLayout;
    TagValueView couponTag;

    TextView remainText;

    View yizhifuLayout;
    TextView yizhifuText;
    TextView cashBackText;
    ImageView yizhifuIcon;
    TextView wechatText;
    TextView alipayText;
    TextView cashText;
    /**
     * Candidates for the selected state; the yizhifu entry is its icon, not its layout, which is
     * why selectYizhifu targets yizhifuIcon.
     */
    private List<View> payOptions = new ArrayList<>();

    public PayViewHolder(View view) {
        super(view);

        header = (HeaderView) view.findViewById(R.id.layHeader);
        payButton = view.findViewById(R.id.tvPay);

        priceTag = (TagValueView) view.findViewById(R.id.tvTag1);
        surchargeTag = (TagValueView) view.findViewById(R.id.tvTag2);

        couponLayout = view.findViewById(R.id.laySelectCoupon);
        couponTag = (TagValueView) view.findViewById(R.id.tvTag3);
        remainText = (TextView) view.findViewById(R.id.tvRemain);

        yizhifuLayout = view.findViewById(R.id.layYizhifu);
        yizhifuText = (TextView) view.findViewById(R.id.tvYizhifu);
        cashBackText = (TextView) view.findViewById(R.id.tvBack);
        yizhifuIcon = (ImageView) view.findViewById(R.id.imgYizhifu);

        wechatText = (TextView) view.findViewById(R.id.tvWechat);
        alipayText = (TextView) view.findViewById(R.id.tvAlipay);
        cashText = (TextView) view.findViewById(R.id.tvCash);

        showViews(payButton, couponLayout, yizhifuLayout, wechatText, alipayText, cashText);

        initHeader();
        initPayOptions();
    }

    private void initHeader() {
        header.setLeftImage(R.drawable.sel_topleft);
        header.setTitle(R.string.str_order_pay);
        header.setRightText(R.string.qx_complain, R.color.clr_black);
    }

    private void initPayOptions() {
        // Cleared first so the list holds no duplicates if this runs again.
        payOptions.clear();
        payOptions.add(yizhifuIcon);
        payOptions.add(wechatText);
        payOptions.add(alipayText);
        payOptions.add(cashText);
    }

    /**
     * Views are compared by identity, so a view not in payOptions leaves every option unselected.
     * Selection here is visual only; the payment type itself is kept in OrderPayFragment.payType.
     */
    public void selectOption(View checkView) {
        for (int i = 0; i < payOptions.size(); i++) {
            View view = payOptions.get(i);
            if (view == checkView) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    public void selectYizhifu() {
        selectOption(yizhifuIcon);
    }

    /**
     * Maps the type code to its view; an unknown code changes nothing.
     */
    public void selectPayType(String payType) {
        switch (payType) {
            case "0":
                selectOption(cashText);
                break;
            case "1":
                selectOption(alipayText);
                break;
            case "2":
                selectOption(wechatText);
                break;
            case "3":
                selectOption(yizhifuIcon);
                break;
        }
    }

    public void bindPrice(OrderPrice orderPrice) {
        double price = StringUtils.toDouble(orderPrice.getPrice());
        priceTag.setText(NumberFormatter.format(price, 1) + "元");

        double surcharge = StringUtils.toDouble(orderPrice.getSurcharge());
        surchargeTag.setText(NumberFormatter.format(surcharge, 1) + "元");


        double money = StringUtils.toDouble(orderPrice.getMoney());
        // Zero or negative coupon money counts as no discount. The row stays visible with the
        // unused label only when the user chose no coupon, otherwise it is hidden. Money is
        // clamped to 0 so it cannot raise the remainder.
        if (money <= 0) {
            if (orderPrice.notUseCoupon) {
                couponLayout.setVisibility(View.VISIBLE);
                couponTag.setText("不使用");
                money = 0;
            } else {
                couponLayout.setVisibility(View.GONE);
                money = 0;
            }
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponTag.setText(NumberFormatter.format(money, 1) + "元");
        }

        // For example, price 30, surcharge 5 and coupon 10 give a remainder of 25 and keep the
        // choices shown; a coupon of 40 gives -5, which is clamped to 0.
        double remain = price + surcharge - money;


        if (remain <= 0) {
            remain = 0;
            // OrderPayFragment.pay() checks this flag to send a coupon-only request, so bindPrice
            // must run after any coupon change.
            orderPrice.isAllPayByCoupon = true;
            hideViews(yizhifuLayout, wechatText, alipayText, cashText);
        } else {
            orderPrice.isAllPayByCoupon = false;
            showViews(yizhifuLayout, wechatText, alipayText, cashText);
        }

        remainText.setText(NumberFormatter.format(remain, 1));

        // An empty or null cash-back string clears and hides the text.
        showCashBack(orderPrice.getNewCashBack());

    }


    private void showCashBack(String newCashBack) {
        if (TextUtils.isEmpty(newCashBack)) {
            cashBackText.setText("");
            cashBackText.setVisibility(View.GONE);
        } else {
            cashBackText.setText(newCashBack);
            cashBackText.setVisibility(View.VISIBLE);
        }
    }
}
