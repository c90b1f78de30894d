/*
 * Holds the four values of the remote config, filled through setters, and prints them on one line
 * through toString for inspection.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * Remote config read from the downloaded XML (open, title, host, pic).
 */
public class MyConfig {

    /**
     * Boxed, so a config without open stays null; use a null-safe comparison rather than unboxing,
     * which would throw NullPointerException.
     */
    private Integer open;
    private String title;
    private String host;
    private String pic;

    public MyConfig() {
    }

    public Integer getOpen() {
        return open;
    }

    public void setOpen(Integer open) {
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public String toString() {
        // Null fields print as the text "null", as in open=null.
        return "MyConfig{open=" + open + ", title=" + title + ", host=" + host + ", pic=" + pic + "}";
    }
}
