/*
 * Carries the parameters of one payment order as strings, filled through setters and read through
 * plain getters. Every value, amounts and times included, is kept as text, so no parsing or
 * rounding happens here and the values are passed on exactly as they were set. The class has no
 * checks of its own, so any field that is never set stays null.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * BestPay order parameters from /api/pay/bestpay/tradeUrl. PaymentUtils puts every field into a Hashtable, so none may be null.
 */
public class BestPayInfo {

    private String merchantId;
    private String subMerchantId;
    /**
     * Held as a plain String field, and toString is not overridden, so printing the object shows
     * only the default class name and hash code, not this value.
     */
    private String merchantPwd;
    private String orderSeq;
    private String orderReqtrnSeq;
    /**
     * Times are text as well; nothing here parses them or checks their format, or that the
     * validity time comes after the order time.
     */
    private String orderTime;
    private String orderValidityTime;
    private String productDesc;
    private String customerId;
    /**
     * All three amount fields are strings, so a value such as "12.50" passes through as exact text
     * with no conversion, and nothing here checks how the amounts relate to each other.
     */
    private String orderAmount;
    private String productAmount;
    private String attachAmount;
    private String curType;
    private String backMerchantUrl;
    private String attach;
    private String productId;
    private String divDetails;
    /**
     * Like merchantPwd, it is a plain String that the default toString does not print.
     */
    private String key;
    private String accountId;
    private String busiType;

    /**
     * The no-argument constructor leaves all twenty fields null, and each must be set before the
     * object's values go into a Hashtable, because Hashtable.put throws NullPointerException on a
     * null value.
     */
    public BestPayInfo() {
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSubMerchantId() {
        return subMerchantId;
    }

    public void setSubMerchantId(String subMerchantId) {
        this.subMerchantId = subMerchantId;
    }

    public String getMerchantPwd() {
        return merchantPwd;
    }

    public void setMerchantPwd(String merchantPwd) {
        this.merchantPwd = merchantPwd;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getOrderReqtrnSeq() {
        return orderReqtrnSeq;
    }

    public void setOrderReqtrnSeq(String orderReqtrnSeq) {
        this.orderReqtrnSeq = orderReqtrnSeq;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderValidityTime() {
        return orderValidityTime;
    }

    public void setOrderValidityTime(String orderValidityTime) {
        this.orderValidityTime = orderValidityTime;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getAttachAmount() {
        return attachAmount;
    }

    public void setAttachAmount(String attachAmount) {
        this.attachAmount = attachAmount;
    }

    public String getCurType() {
        return curType;
    }

    public void setCurType(String curType) {
        this.curType = curType;
    }

    public String getBackMerchantUrl() {
        return backMerchantUrl;
    }

    public void setBackMerchantUrl(String backMerchantUrl) {
        this.backMerchantUrl = backMerchantUrl;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDivDetails() {
        return divDetails;
    }

    public void setDivDetails(String divDetails) {
        this.divDetails = divDetails;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }
}
