/*
 * Holds one car's id and position for the map. The coordinates are primitive doubles, so a missing
 * value reads as 0.0 rather than null, and unlike the other position types there is no null state
 * to check.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * A nearby car on the home map.
 */
public class DriverLocationInfo {

    private String id;
    private double lat;
    private double lng;

    public DriverLocationInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
