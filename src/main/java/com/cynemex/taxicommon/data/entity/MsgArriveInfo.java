package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * Push payload of type "4": the driver has arrived.
 */
public class MsgArriveInfo implements Serializable {

    private String orderId;

    public MsgArriveInfo() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
