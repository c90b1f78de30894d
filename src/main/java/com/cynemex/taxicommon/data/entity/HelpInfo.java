package com.cynemex.taxicommon.data.entity;

/**
 * A help entry: a title and the page it opens.
 */
public class HelpInfo {

    private String title;
    private String url;

    public HelpInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
