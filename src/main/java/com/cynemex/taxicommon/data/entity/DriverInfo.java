/*
 * Describes the driver attached to an order, with identity, contact, car, rating and position
 * fields. It must stay Serializable, because OrderInfo holds one, and Java serialization of an
 * order throws NotSerializableException if any object it references is not Serializable. Positions
 * are boxed, so getLocation can tell an unknown position apart from a real one.
 */
package com.cynemex.taxicommon.data.entity;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * The driver of an order.
 */
public class DriverInfo implements Serializable {

    private String id;
    private String name;
    private String userPic;
    private String plateNum;
    private String carType;
    /**
     * Boxed, so a driver without a rating keeps null rather than 0.0; format it only after a null
     * check.
     */
    private Double score;
    /**
     * Likewise null when absent; unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer successNum;
    /**
     * Boxed position; getLocation relies on a null here to report an unknown position.
     */
    private Double lat;
    private Double lng;
    private String companyPhone;
    private String phone;

    public DriverInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(Integer successNum) {
        this.successNum = successNum;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Null until both coordinates are known.
     */
    public LatLng getLocation() {
        // Either missing coordinate gives null; for example, lat 39.9 with lng null returns null,
        // never a point at longitude 0. OrderInfo.getDriverPosition reads the order's own
        // driverLat and driverLng, not these, so the two positions can differ.
        if (lat == null || lng == null) {
            return null;
        }
        return new LatLng(lat, lng);
    }
}
