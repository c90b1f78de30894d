/*
 * Pairs an id with the phrase text leaveMsg. Both are plain strings, read back unchanged, and stay
 * null until set.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * A preset phrase of the note screen.
 */
public class WordInfo {

    private String id;
    private String leaveMsg;

    public WordInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }
}
