/*
 * Request that adjusts game settings through two on/off flags, timerFlag and kickFlag, both false
 * until set, plus the inherited request header.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 用于调整游戏设置
 *
 */
public class GuessFruitConfRequestProto extends GeneralRequestProto {
    private boolean timerFlag;
    private boolean kickFlag;

    /**
     * Follows the boolean getter convention with an "is" prefix rather than "get"; the property
     * names stay timerFlag and kickFlag.
     */
    public boolean isTimerFlag() {
        return timerFlag;
    }

    public void setTimerFlag(boolean timerFlag) {
        this.timerFlag = timerFlag;
    }

    public boolean isKickFlag() {
        return kickFlag;
    }

    public void setKickFlag(boolean kickFlag) {
        this.kickFlag = kickFlag;
    }

    @Override
    public String toString() {
        return "GuessFruitConfRequestProto{" +
                "timerFlag=" + timerFlag +
                ", kickFlag=" + kickFlag +
                "} " + super.toString();
    }
}
