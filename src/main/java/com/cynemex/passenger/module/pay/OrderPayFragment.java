/*
 * Drives the order payment screen: it reads an OrderPrice from the "PARAMS" argument, lets the
 * user pick a coupon and a payment type, and sends a payment request whose response is handled by
 * its request tag. Coupon selection comes back through onActivityResult with request code 112,
 * updates orderPrice and rebinds the PayViewHolder, whose bindPrice sets
 * orderPrice.isAllPayByCoupon, which pay() then reads. Responses for the Alipay, WeChat and
 * yizhifu channels are handed to AlipayHelper, WxPayHelper and PaymentUtils, while cash and
 * coupon-only payments finish at once. PayHelper is given a PayHandler bound to this fragment,
 * which handles the pay success and unavailable messages.
 */
package com.cynemex.passenger.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.log.Logger;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.coupon.CouponSelectFragment;
import com.cynemex.passenger.pay.PaymentUtils;
import com.cynemex.passenger.wxpay.WxPayHelper;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.helper.PayHelper;
import com.cynemex.taxicommon.helper.JumpHelper;
import com.cynemex.taxicommon.data.bean.AlipayInfo;
import com.cynemex.taxicommon.data.bean.BestPayBean;
import com.cynemex.taxicommon.data.bean.WxpayBean;
import com.cynemex.taxicommon.data.entity.BestPayInfo;
import com.cynemex.taxicommon.data.entity.OrderPrice;
import com.cynemex.taxicommon.data.entity.WxpayInfo;
import com.cynemex.taxicommon.module.alipay.AlipayHelper;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 订单支付
 */
public class OrderPayFragment extends BaseLostFragment implements HeaderView.Listener {
    /**
     * Price data for the order, read by PayHandler and by PayViewHolder.bindPrice, and changed in
     * place when a coupon is chosen.
     */
    OrderPrice orderPrice;
    PayViewHolder payView;
    /**
     * Created at field initialisation, so it exists before onCreateView passes it to PayHelper; it
     * keeps this fragment for PayHandler's callbacks.
     */
    private Handler handler = new PayHandler(this);
    private IWXAPI wxApi;
    /**
     * Payment type code: "0" cash, "1" Alipay, "2" WeChat, "3" yizhifu, as mapped in onClick and
     * pay().
     */
    String payType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_order_pay_select, null);
        Bundle bundle = getArguments();
        // The arguments must carry a serializable OrderPrice under "PARAMS"; without it, initViews
        // fails when binding the price.
        orderPrice = (OrderPrice) bundle.getSerializable("PARAMS");
        initViews();

        // Gives the shared PayHelper this fragment's PayHandler, which handles MSG_PAY_SUCCESS and
        // MSG_PAY_UNAVAILABLE.
        PayHelper.getInstance()
                .setHandler(handler);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        return rootView;
    }

    private void initViews() {
        payView = new PayViewHolder(rootView);
        payView.payButton.setOnClickListener(this);
        payView.couponLayout.setOnClickListener(this);
        payView.yizhifuLayout.setOnClickListener(this);
        payView.wechatText.setOnClickListener(this);
        payView.alipayText.setOnClickListener(this);
        payView.cashText.setOnClickListener(this);
        payView.header.setListener(this);

        // The default type is "3" when the yizhifu layout is visible at this point, otherwise "2",
        // and the matching option is marked selected.
        if (payView.yizhifuLayout.getVisibility() == View.VISIBLE) {
            payType = "3";
        } else {
            payType = "2";
        }
        payView.selectPayType(payType);
        payView.bindPrice(orderPrice);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Returns early on a rapid repeat tap, as judged by isFastClick(), before any request or
        // screen change.
        if (isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tvPay:
                pay();
                break;
            case R.id.laySelectCoupon:
                Bundle bundle = new Bundle();
                bundle.putDouble("PARAMS", orderPrice.getFare());
                // The fare goes along under "PARAMS"; 112 is the request code checked in
                // onActivityResult.
                CommonAty.startForResult(context, CouponSelectFragment.class, bundle, 112);
                break;
            case R.id.layYizhifu:
                payType = "3";
                payView.selectYizhifu();
                break;
            case R.id.tvWechat:
                payType = "2";
                payView.selectOption(v);
                break;
            case R.id.tvAlipay:
                payType = "1";
                payView.selectOption(v);
                break;
            case R.id.tvCash:
                payType = "0";
                payView.selectOption(v);
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        JumpHelper.toComplain(getContext(), orderPrice.getOrderId());
    }

    private void pay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderPrice.getOrderId());
        // Coupon-only path: couponId must be non-null and non-zero, and isAllPayByCoupon must be
        // set by bindPrice. If both hold, payType is ignored, type "4" is sent and the method
        // returns. A coupon that covers only part of the fare still adds couponId to the chosen
        // channel's request.
        if (orderPrice.getCouponId() != null && orderPrice.getCouponId() != 0) {
            params.put("couponId", orderPrice.getCouponId() + "");
            if (orderPrice.isAllPayByCoupon) {
                params.put("type", "4");
                request("PAY_COUPON", ApiUrls.getPayOrderUrl(), RequestMethod.POST, ApiResponse.class, params, true);
                return;
            }
        }

        switch (payType) {
            case "0":
                params.put("type", "0");
                request("PAY_OFFLINE", ApiUrls.getPayOrderUrl(), RequestMethod.POST, ApiResponse.class, params, true);
                break;
            case "1":
                request("PAY_ALIPAY", ApiUrls.getAlipayTradeUrl(), RequestMethod.POST, AlipayInfo.class, params, true);
                break;
            case "2":
                // Only the WeChat trade request carries the device IP.
                params.put("spbillCreateIp", getLocalIp());
                request("PAY_WEIXIN", ApiUrls.getWxTradeUrl(), RequestMethod.POST, WxpayBean.class, params, true);
                break;
            case "3":
                request("PAY_YIZHIFU", ApiUrls.getBestpayTradeUrl(), RequestMethod.POST, BestPayBean.class, params, true);
                break;
            default:
                Logger.e("PayFrg --- 支付类型异常");
        }
    }

    /**
     * Reads the octets from the lowest byte upward, so 0x0100A8C0 gives 192.168.0.1. A zero
     * address falls back to the loopback string.
     */
    private String getLocalIp() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip;
        if (ipAddress == 0) {
            ip = "127.0.0.1";
        } else {
            ip = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    (ipAddress >> 24 & 0xFF);
        }
        return ip;
    }

    /**
     * Asks the server to release the selected coupon, with no loading or error UI. PayHandler
     * calls it when a payment method is unavailable, and it does nothing unless hasSelectCoupon()
     * is true.
     */
    final void requestReleaseCoupon() {
        if (orderPrice.hasSelectCoupon()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("couponId", String.valueOf(orderPrice.getCouponId()));
            LoadingOptions options = new LoadingOptions().setShowLoading(false).setShowError(false);
            request("RELEASECOUPON", ApiUrls.getCancelCouponUrl(), RequestMethod.POST, ApiResponse.class, params, options);
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        super.onRequestSuccess(response, options);

        // Each tag matches one request from pay(), and each cast relies on the response class
        // passed there; RELEASECOUPON responses need no handling here.
        if ("PAY_YIZHIFU".equals(response.getRequestTag())) {
            BestPayInfo payInfo = ((BestPayBean) response).getData();
            PaymentUtils.pay(context, payInfo);
        }
        else if ("PAY_ALIPAY".equals(response.getRequestTag())) {
            String orderString = ((AlipayInfo) response).getData();
            AlipayHelper.getInstance(context).pay(orderString);

        }
        else if ("PAY_WEIXIN".equals(response.getRequestTag())) {
            WxpayInfo wxpayInfo = ((WxpayBean) response).getData();
            WxPayHelper.getInstance(context).pay(wxpayInfo);

        } else if ("PAY_OFFLINE".equals(response.getRequestTag())) {
            // Cash and coupon-only payments are complete once the server accepts them, so the
            // screen opens the finished page with 0 and closes.
            toast(response.getMessage());
            JumpHelper.toPayFinished(context, orderPrice.getOrderId(), 0.0F);
            finish();
        } else if ("PAY_COUPON".equals(response.getRequestTag())) {
            toast(response.getMessage());
            JumpHelper.toPayFinished(context, orderPrice.getOrderId(), 0.0F);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                int couponId = data.getIntExtra("CONFIG", 0);
                double money = data.getDoubleExtra("PARAMS", 0);
                // A couponId of 0 means no coupon was chosen: notUseCoupon makes bindPrice show
                // the coupon row as unused, and money is forced to 0.
                if (couponId == 0) {
                    orderPrice.notUseCoupon = true;
                    money = 0;
                } else {
                    orderPrice.notUseCoupon = false;
                }
                orderPrice.setCouponId(couponId);
                orderPrice.setMoney(money);

                // Rebinding recomputes the remainder and isAllPayByCoupon, which pay() relies on;
                // for example, price 20, surcharge 2 and money 25 give a remainder of 0 and a
                // coupon-only payment.
                payView.bindPrice(orderPrice);
            }
        } else {

            // Any other request code is treated as a payment-channel result. A "result" extra
            // equal to the success text calls PayHelper.notifyPaySuccess, and exceptions while
            // reading it are ignored.
            if (data == null) return;
            try {
                String resMsg = data.getStringExtra("result");
                Logger.e("resMsg = " + resMsg);
                if ("支付成功".equals(resMsg)) {
                    PayHelper.getInstance()
                            .notifyPaySuccess();
                }
            } catch (Exception e) {
            }
        }
    }
}
