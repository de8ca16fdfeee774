/*
 * Asks for the task list, or, per the class comment, claims one task's reward when id is set.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 任务列表，带id时为领取任务奖励
 *
 */
public class GuessFruitTaskRequestProto extends GeneralRequestProto {

    /**
     * Never set means 0 is sent, which the class comment treats as the plain list request.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "GuessFruitTaskRequestProto{" +
                "id=" + id +
                "} " + super.toString();
    }
}
