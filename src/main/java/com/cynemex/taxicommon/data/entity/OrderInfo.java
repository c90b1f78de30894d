/*
 * Holds an order as received, with raw string status, type and surcharge fields, boxed coordinates
 * and times, and the nested driver and price. The derived getters turn those raw values into forms
 * that are easier to use: numbers that fall back to 0 on bad input, and map points that are null
 * until both coordinates are known. Because the class is Serializable, the nested DriverInfo and
 * OrderPrice must be Serializable too for a whole order to serialize.
 */
package com.cynemex.taxicommon.data.entity;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * An order as the server sends it. status: 1 waiting, 2 accepted, 3 arrived, 4 in service,
 * 5 ended and unpaid, 6 paid, 7 cancelled, 8 closed. type: "0" now, "1" booking.
 */
public class OrderInfo implements Serializable {

    private String id;
    /**
     * Kept as text; compare through getIntStatus, which turns null or non-numeric values into 0, a
     * value outside the listed codes.
     */
    private String status;
    private String type;
    private String origin;
    private Double originLat;
    private Double originLng;
    private String dest;
    private Double destLat;
    private Double destLng;
    /**
     * Boxed, so an order without a time keeps null, and unboxing it without a check throws
     * NullPointerException.
     */
    private Long departTime;
    /**
     * In milliseconds, so 90000 means 90 seconds; it is null when absent, so check it before
     * unboxing.
     */
    private Long countdown; // ms
    private String surcharge;
    private String remarks;
    /**
     * A separate field from driver.phone, and nothing here keeps the two in step.
     */
    private String driPhone;
    /**
     * The driver position carried on the order itself, read by getDriverPosition; driver.lat and
     * driver.lng are separate fields and are not consulted there.
     */
    private Double driverLat;
    private Double driverLng;
    private DriverInfo driver;
    private OrderPrice orderPrice;

    public OrderInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(Double originLat) {
        this.originLat = originLat;
    }

    public Double getOriginLng() {
        return originLng;
    }

    public void setOriginLng(Double originLng) {
        this.originLng = originLng;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public Double getDestLat() {
        return destLat;
    }

    public void setDestLat(Double destLat) {
        this.destLat = destLat;
    }

    public Double getDestLng() {
        return destLng;
    }

    public void setDestLng(Double destLng) {
        this.destLng = destLng;
    }

    public Long getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Long departTime) {
        this.departTime = departTime;
    }

    public Long getCountdown() {
        return countdown;
    }

    public void setCountdown(Long countdown) {
        this.countdown = countdown;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDriPhone() {
        return driPhone;
    }

    public void setDriPhone(String driPhone) {
        this.driPhone = driPhone;
    }

    public Double getDriverLat() {
        return driverLat;
    }

    public void setDriverLat(Double driverLat) {
        this.driverLat = driverLat;
    }

    public Double getDriverLng() {
        return driverLng;
    }

    public void setDriverLng(Double driverLng) {
        this.driverLng = driverLng;
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    public OrderPrice getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(OrderPrice orderPrice) {
        this.orderPrice = orderPrice;
    }

    // ----------------------------- derived -----------------------------

    public boolean isAppoint() {
        // Only the exact string "1" counts; null or " 1" gives false, because unlike the numeric
        // getters this check does not trim.
        return "1".equals(type);
    }

    public boolean isWaiting() {
        // Goes through getIntStatus, so " 1 " with spaces still counts as waiting, while null
        // gives 0 and therefore false.
        return getIntStatus() == 1;
    }

    /**
     * 0 when the status is missing or not a number.
     */
    public int getIntStatus() {
        // For example, " 4" trims to 4, while "4a" and null both give 0.
        return toInt(status);
    }

    /**
     * Same fallback as the status: "5" gives 5, but "5.5" or null gives 0.
     */
    public int getIntSurcharge() {
        return toInt(surcharge);
    }

    public String getStrRemarks() {
        // Never null, so callers can show or measure it directly; a null remark becomes "".
        return remarks == null ? "" : remarks;
    }

    public LatLng getOriginLL() {
        // Null unless both originLat and originLng are present.
        return toLatLng(originLat, originLng);
    }

    public LatLng getDestLL() {
        return toLatLng(destLat, destLng);
    }

    public LatLng getDriverPosition() {
        return toLatLng(driverLat, driverLng);
    }

    private static int toInt(String value) {
        try {
            // trim lets " 3 " parse as 3. A null value makes trim throw NullPointerException,
            // which the catch turns into 0, as it does with NumberFormatException, including
            // overflow such as "2147483648".
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static LatLng toLatLng(Double lat, Double lng) {
        // Shared by the three position getters; if either half is missing it returns null rather
        // than a point at 0.
        if (lat == null || lng == null) {
            return null;
        }
        return new LatLng(lat, lng);
    }
}
