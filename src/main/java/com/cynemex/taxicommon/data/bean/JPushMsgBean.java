package com.cynemex.taxicommon.data.bean;

/**
 * The JSON extras of a push notification: task "10"/"12" open an order, "7" the message centre.
 */
public class JPushMsgBean {

    private String task;
    private String orderId;

    public JPushMsgBean() {
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
