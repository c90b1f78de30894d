package com.cynemex.base.network;

/**
 * Envelope of every reply: errCode (0 = success), message, and data in the subclasses.
 */
public class ApiResponse {
    private Integer errCode;
    private String message;
    /**
     * Set by the request layer, not sent by the server.
     */
    private String requestTag;
    /**
     * The raw reply text, set by the request layer, so that it can be stored or parsed again.
     */
    public String beanJson;

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
