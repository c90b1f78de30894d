/*
 * Wraps a list of LostInfo rows shared by the list and the search replies, so both read the same
 * fields; data is null until set.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.LostInfo;

import java.util.List;

/**
 * Reply of the lost article list and search.
 */
public class LostListBean extends ApiResponse {

    private List<LostInfo> data;

    public LostListBean() {
    }

    public List<LostInfo> getData() {
        return data;
    }

    public void setData(List<LostInfo> data) {
        this.data = data;
    }
}
