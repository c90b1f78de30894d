/*
 * Wraps a single OrderInfo in data, for replies that return one order; data is null until set, so
 * check it before calling the order's derived getters.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * Reply carrying one order.
 */
public class OrderBean extends ApiResponse {

    private OrderInfo data;

    public OrderBean() {
    }

    public OrderInfo getData() {
        return data;
    }

    public void setData(OrderInfo data) {
        this.data = data;
    }
}
