package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;

/**
 * Reply of /api/pay/alipay/tradeUrl: data is the Alipay order string.
 */
public class AlipayInfo extends ApiResponse {

    private String data;

    public AlipayInfo() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
