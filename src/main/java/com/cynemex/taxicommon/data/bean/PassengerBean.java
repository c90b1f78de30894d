package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.Passenger;

/**
 * Reply of login and user info: data is the passenger.
 */
public class PassengerBean extends ApiResponse {

    private Passenger data;

    public PassengerBean() {
    }

    public Passenger getData() {
        return data;
    }

    public void setData(Passenger data) {
        this.data = data;
    }
}
