/*
 * Wraps a single LostInfo in data, for a reply that describes one article rather than a list; it
 * is null until set.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.LostInfo;

/**
 * Reply carrying one lost article.
 */
public class LostInfoBean extends ApiResponse {

    private LostInfo data;

    public LostInfoBean() {
    }

    public LostInfo getData() {
        return data;
    }

    public void setData(LostInfo data) {
        this.data = data;
    }
}
