/*
 * Wraps the help entries as a list of HelpInfo title and link pairs; data stays null until setData
 * is called.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.HelpInfo;

import java.util.List;

/**
 * Reply of /api/common/help.
 */
public class HelpListBean extends ApiResponse {

    private List<HelpInfo> data;

    public HelpListBean() {
    }

    public List<HelpInfo> getData() {
        return data;
    }

    public void setData(List<HelpInfo> data) {
        this.data = data;
    }
}
