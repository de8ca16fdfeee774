/*
 * Answers a claim of the online reward with a UserProfile and a popMsg string, added to the
 * general response fields. Both stay null unless the reply sets them.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 领取在线奖励
 *
 */
public class OnlineExchangeResponseProto extends GeneralResponseProto {

    private UserProfile userProfile;
    /**
     * Quoted in toString, so a null popMsg prints as 'null'.
     */
    private String popMsg;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public String getPopMsg() {
        return popMsg;
    }

    public void setPopMsg(String popMsg) {
        this.popMsg = popMsg;
    }

    @Override
    public String toString() {
        return "OnlineExchangeResponseProto{" +
                "userProfile=" + userProfile +
                ", popMsg='" + popMsg + '\'' +
                "} " + super.toString();
    }
}
