/*
 * Holds the saved addresses from one server reply on top of the fields inherited from ApiResponse.
 * The outer class only wraps the list, while each AddressData row carries one address with its
 * flags and optional coordinates. Both classes offer public no-argument constructors and getter
 * and setter pairs, and add no checks of their own.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;

import java.util.List;

/**
 * Reply of /api/common/getAddress: the saved addresses.
 */
public class AddressBean extends ApiResponse {

    /**
     * Stays null until setData is called, so callers must check for null as well as for an empty
     * list.
     */
    private List<AddressData> data;

    public AddressBean() {
    }

    public List<AddressData> getData() {
        return data;
    }

    public void setData(List<AddressData> data) {
        this.data = data;
    }

    /**
     * A saved address. type 0 home, 1 company; only isdefault 1 is used.
     */
    public static class AddressData {

        private int isdefault;
        private String title;
        private String address;
        private String city;
        private int type;
        /**
         * Boxed so a missing coordinate stays null rather than 0.0, which would be a real point;
         * check both lat and lng before building a map point.
         */
        private Double lat;
        private Double lng;

        public AddressData() {
        }

        public int getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(int isdefault) {
            this.isdefault = isdefault;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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
    }
}
