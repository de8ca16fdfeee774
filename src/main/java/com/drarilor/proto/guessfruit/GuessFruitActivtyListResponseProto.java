/*
 * Response holding the activity list alongside the inherited header. The setter stores the list
 * reference it is given, and the field is null until it is set.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

import java.util.List;

/**
 * 活动列表
 *
 */
public class GuessFruitActivtyListResponseProto extends GeneralResponseProto {
    private List<Activty> activties;

    public List<Activty> getActivties() {
        return activties;
    }

    public void setActivties(List<Activty> activties) {
        this.activties = activties;
    }

    @Override
    public String toString() {
        return "GuessFruitActivtyListResponseProto{" +
                "activties=" + activties +
                "} " + super.toString();
    }
}
