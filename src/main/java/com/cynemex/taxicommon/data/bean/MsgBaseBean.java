/*
 * Turns a raw frame into typed values: type and data are set first, then parseData reads data
 * according to type and stores the result in one of the public fields. Callers must call parseData
 * before reading any public field, and read it only when parseData returned true. parseData only
 * assigns, so on a reused object a field set by an earlier call stays in place. normal is a
 * separate flag, read inverted through isUnNormal.
 */
package com.cynemex.taxicommon.data.bean;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.taxicommon.data.entity.MsgArriveInfo;
import com.cynemex.taxicommon.data.entity.MsgClosedInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.data.entity.OrderPrice;

/**
 * One WebSocket frame, {"type":"…","data":{…}}. parseData() fills the public field of its type:
 * "3" orderInfo, "4" arriveInfo, "11" orderId, "12" closedInfo, "100" mOrderPrice and orderId.
 */
public class MsgBaseBean {

    private String type;
    private JSONObject data;
    /**
     * Defaults to false, so isUnNormal reports true until setNormal(true) is called.
     */
    private boolean normal;

    public OrderInfo orderInfo;
    public MsgArriveInfo arriveInfo;
    public String orderId;
    public MsgClosedInfo closedInfo;
    public OrderPrice mOrderPrice;

    public MsgBaseBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public boolean isUnNormal() {
        return !normal;
    }

    /**
     * False when the payload that the type needs is missing. Unknown types carry nothing to read.
     */
    public boolean parseData() {
        // Guards against an incomplete frame; without it the switch on a null String would throw
        // NullPointerException.
        if (data == null || type == null) {
            return false;
        }
        switch (type) {
            case "3":
                orderInfo = data.toJavaObject(OrderInfo.class);
                // Valid only if the mapped order has an id; an empty data object maps to an
                // OrderInfo whose id is null, so it fails here.
                return orderInfo.getId() != null;
            case "4":
                arriveInfo = data.toJavaObject(MsgArriveInfo.class);
                return arriveInfo.getOrderId() != null;
            case "11":
                orderId = data.getString("orderId");
                return orderId != null;
            case "12":
                closedInfo = data.toJavaObject(MsgClosedInfo.class);
                return closedInfo.getOrderId() != null;
            case "100":
                orderId = data.getString("orderId");
                // Both keys are needed: a frame with orderId but no orderPrice returns false, yet
                // orderId stays set.
                mOrderPrice = data.getObject("orderPrice", OrderPrice.class);
                return orderId != null && mOrderPrice != null;
            default:
                // An unknown type returns true with none of the public fields filled by this call.
                return true;
        }
    }
}
