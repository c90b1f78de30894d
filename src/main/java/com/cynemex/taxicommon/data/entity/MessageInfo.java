/*
 * Holds one message's picture, title, text and link, plus isShare, which decides whether the link
 * is extended before it is opened.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * One row of the message centre. isShare 1: the URL gets the role and mobile appended.
 */
public class MessageInfo {

    private String pic;
    private String title;
    private String content;
    private String url;
    /**
     * Primitive int, so an absent flag reads as 0 and the URL is then used as it stands, without
     * the appended role and mobile.
     */
    private int isShare;

    public MessageInfo() {
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }
}
