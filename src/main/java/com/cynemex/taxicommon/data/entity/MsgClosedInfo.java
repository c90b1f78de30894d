package com.cynemex.taxicommon.data.entity;

/**
 * Push payload of type "12": the order was closed; companyPhone is offered to dial.
 */
public class MsgClosedInfo {

    private String orderId;
    private String companyPhone;

    public MsgClosedInfo() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }
}
