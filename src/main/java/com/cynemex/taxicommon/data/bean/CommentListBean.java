/*
 * Holds the comment tags as plain strings in data; getData returns the list as set, and it is null
 * until setData is called.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;

import java.util.List;

/**
 * The comment tags (assets/comment.json or the cached copy).
 */
public class CommentListBean extends ApiResponse {

    private List<String> data;

    public CommentListBean() {
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
