package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * The bill of an ended order. price, surcharge and money (the coupon value) are kept as text and
 * read with StringUtils.toDouble.
 */
public class OrderPrice implements Serializable {

    private String orderId;
    private double fare;
    private Integer couponId;
    private String price;
    private String surcharge;
    private String money;
    private String newCashBack;

    // Set by the pay screen only; the server does not send them.
    public boolean isAllPayByCoupon;
    public boolean notUseCoupon;

    public OrderPrice() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getFare() {
        return fare;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public boolean hasSelectCoupon() {
        return couponId != null && couponId != 0;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = String.valueOf(money);
    }

    public String getNewCashBack() {
        return newCashBack;
    }

    public void setNewCashBack(String newCashBack) {
        this.newCashBack = newCashBack;
    }
}
