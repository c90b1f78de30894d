/*
 * Wraps the payment parameters of one reply in a WxpayInfo, read through getData, next to the
 * inherited ApiResponse fields.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.WxpayInfo;

/**
 * Reply of /api/pay/wx/tradeUrl.
 */
public class WxpayBean extends ApiResponse {

    private WxpayInfo data;

    public WxpayBean() {
    }

    public WxpayInfo getData() {
        return data;
    }

    public void setData(WxpayInfo data) {
        this.data = data;
    }
}
