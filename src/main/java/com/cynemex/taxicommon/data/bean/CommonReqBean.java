package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;

/**
 * Reply of /api/common/activity: "1" while the lottery is open.
 */
public class CommonReqBean extends ApiResponse {

    private String data;

    public CommonReqBean() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
