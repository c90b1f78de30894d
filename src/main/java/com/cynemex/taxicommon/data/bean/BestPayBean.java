/*
 * Wraps the payment parameters of one reply in a BestPayInfo, read through getData, next to the
 * fields inherited from ApiResponse.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.BestPayInfo;

/**
 * Reply of /api/pay/bestpay/tradeUrl.
 */
public class BestPayBean extends ApiResponse {

    private BestPayInfo data;

    public BestPayBean() {
    }

    public BestPayInfo getData() {
        return data;
    }

    public void setData(BestPayInfo data) {
        this.data = data;
    }
}
