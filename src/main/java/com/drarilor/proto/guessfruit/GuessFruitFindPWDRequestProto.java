/*
 * Adds one userName string to GeneralRequestProto; it stays null until set, and toString then
 * prints userName='null' ahead of the parent's string.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 找回密码
 *
 */
public class GuessFruitFindPWDRequestProto extends GeneralRequestProto {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "GuessFruitFindPWDRequestProto{" +
                "userName='" + userName + '\'' +
                "} " + super.toString();
    }
}
