/*
 * Extends GeneralRequestProto with one UserProfile object held by reference; toString prints the
 * profile's own toString, then "} " and the parent's string.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 获取或者更新用户信息
 *
 */
public class GetOrUpdateProfileRequestProto extends GeneralRequestProto {

    private UserProfile userProfile;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public String toString() {
        return "GetOrUpdateProfileRequestProto{" +
                "userProfile=" + userProfile +
                "} " + super.toString();
    }
}
