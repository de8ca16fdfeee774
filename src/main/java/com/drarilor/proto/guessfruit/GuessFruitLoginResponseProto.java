/*
 * Extends GeneralResponseProto with a UserProfile, an orderNotifyURL string and a Square, each
 * held by reference and null until set. toString reaches the two objects through string
 * concatenation, so a null profile or square prints as null rather than throwing.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 登录
 *
 */
public class GuessFruitLoginResponseProto extends GeneralResponseProto {

    private UserProfile userProfile;
    /**
     * Kept as a raw string; nothing here checks that it is a valid URL.
     */
    private String orderNotifyURL;
    private Square square;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public String getOrderNotifyURL() {
        return orderNotifyURL;
    }

    public void setOrderNotifyURL(String orderNotifyURL) {
        this.orderNotifyURL = orderNotifyURL;
    }

    public Square getSquare() {
        return square;
    }

    public void setSquare(Square square) {
        this.square = square;
    }

    @Override
    public String toString() {
        return "GuessFruitLoginResponseProto{" +
                "userProfile=" + userProfile +
                ", orderNotifyURL='" + orderNotifyURL + '\'' +
                ", square=" + square +
                "} " + super.toString();
    }
}
