/*
 * Carries the nearby cars as a list of DriverLocationInfo rows, each an id and primitive
 * coordinates.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.DriverLocationInfo;

import java.util.List;

/**
 * Reply of /api/driver/getMap: the cars near the map centre.
 */
public class DriverLocationBean extends ApiResponse {

    /**
     * Null until set, so a reply with no cars can yield null or an empty list, and callers must
     * handle both.
     */
    private List<DriverLocationInfo> data;

    public DriverLocationBean() {
    }

    public List<DriverLocationInfo> getData() {
        return data;
    }

    public void setData(List<DriverLocationInfo> data) {
        this.data = data;
    }
}
