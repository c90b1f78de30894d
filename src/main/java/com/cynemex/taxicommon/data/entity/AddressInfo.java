/*
 * Describes one place in two ways at once: LitePal persists it through DataSupport, and it is
 * Serializable, so the same object can be stored locally and written to a stream. The string
 * fields hold the place name, its street address and its administrative parts. lat and lng give
 * its position, which getLatLng turns into a map point only when both are present.
 */
package com.cynemex.taxicommon.data.entity;

import com.baidu.mapapi.model.LatLng;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A place, stored locally through LitePal. type: "0" history, "2" home, "3" workplace
 * (AddressUtils). address is the place name and detail its street address.
 */
public class AddressInfo extends DataSupport implements Serializable {

    private String uid;
    private String address;
    private String detail;
    private String city;
    private String province;
    private String district;
    /**
     * Kept as a string code, so comparisons must use strings such as "0" and not ints;
     * "0".equals(type) matches, while an Integer 0 never would.
     */
    private String type;
    private String stamp;
    /**
     * Boxed so a place with no known position keeps null coordinates; getLatLng relies on that
     * null to return no point.
     */
    private Double lat;
    private Double lng;

    public AddressInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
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

    /**
     * Null until both coordinates are known.
     */
    public LatLng getLatLng() {
        // Either missing coordinate yields null; for example, lat 31.2 with lng null gives null
        // rather than a point at longitude 0.
        if (lat == null || lng == null) {
            return null;
        }
        return new LatLng(lat, lng);
    }
}
