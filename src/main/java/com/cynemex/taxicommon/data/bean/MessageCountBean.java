/*
 * Holds the unread total as a boxed Integer, so a missing value stays null instead of reading as 0
 * unread.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;

/**
 * Reply of /api/common/getMessageSum: the unread count.
 */
public class MessageCountBean extends ApiResponse {

    private Integer data;

    public MessageCountBean() {
    }

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
