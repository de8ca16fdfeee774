/*
 * Response carrying the user's profile and an integer task flag on top of the inherited response
 * header. toString appends the base class output, so the header is printed too.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 获取或者更新用户信息
 *
 */
public class GetOrUpdateProfileResponseProto extends GeneralResponseProto {

    private UserProfile userProfile;

    /**
     * Primitive int, so it reads 0 until setTaskFlag is called; an unset flag and an explicit 0
     * look the same.
     */
    private int taskFlag;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public int getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(int taskFlag) {
        this.taskFlag = taskFlag;
    }

    @Override
    public String toString() {
        return "GetOrUpdateProfileResponseProto{" +
                "userProfile=" + userProfile +
                ", taskFlag=" + taskFlag +
                "} " + super.toString();
    }
}
