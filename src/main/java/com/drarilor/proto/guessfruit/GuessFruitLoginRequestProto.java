/*
 * Login request. It carries a "from" string, the authJSON verification text, the user's profile
 * and an integer proFlag, plus the inherited request header. All fields are plain holders that
 * stay unset (null or 0) until their setters run.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 登录
 *
 */
public class GuessFruitLoginRequestProto extends GeneralRequestProto {
    //from
    private String from;
    //authJSON 效验内容
    private String authJSON;
    private UserProfile userProfile;
    /**
     * Primitive int, so it reads 0 until setProFlag is called.
     */
    private int proFlag;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAuthJSON() {
        return authJSON;
    }

    public void setAuthJSON(String authJSON) {
        this.authJSON = authJSON;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public int getProFlag() {
        return proFlag;
    }

    public void setProFlag(int proFlag) {
        this.proFlag = proFlag;
    }

    @Override
    public String toString() {
        // The output includes the authJSON text verbatim, so logging this object logs that
        // verification content as well.
        return "GuessFruitLoginRequestProto{" +
                "from='" + from + '\'' +
                ", authJSON='" + authJSON + '\'' +
                ", userProfile=" + userProfile +
                ", proFlag=" + proFlag +
                "} " + super.toString();
    }
}
