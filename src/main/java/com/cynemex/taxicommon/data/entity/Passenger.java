/*
 * Holds the logged-in passenger's fields as plain properties with getters and setters. Nothing is
 * checked or derived, so each getter returns exactly what was last set, and an unset field stays
 * null.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * The logged-in passenger (login and user info replies).
 */
public class Passenger {

    private String userToken;
    private String name;
    private String nickName;
    private String mobile;
    /**
     * mobileStar is a separate field next to mobile. The class never derives one from the other,
     * so each must be set on its own.
     */
    private String mobileStar;
    private String userPic;

    public Passenger() {
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileStar() {
        return mobileStar;
    }

    public void setMobileStar(String mobileStar) {
        this.mobileStar = mobileStar;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
