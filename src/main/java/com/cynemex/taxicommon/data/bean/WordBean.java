/*
 * Holds the preset phrases as a list of WordInfo entries in data; the list is null until setData
 * is called.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.WordInfo;

import java.util.List;

/**
 * Reply of the preset phrase list.
 */
public class WordBean extends ApiResponse {

    private List<WordInfo> data;

    public WordBean() {
    }

    public List<WordInfo> getData() {
        return data;
    }

    public void setData(List<WordInfo> data) {
        this.data = data;
    }
}
