/*
 * Adds a list of ChargePoint entries to GeneralResponseProto; the setter keeps the list reference
 * as given, and toString prints each entry through ChargePoint.toString inside list brackets, or
 * chargePoints=null when unset.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

import java.util.List;

/**
 * 获取充值列表
 *
 */
public class GuessFruitGetChargeListResponseProto extends GeneralResponseProto {

    private List<ChargePoint> chargePoints;

    public List<ChargePoint> getChargePoints() {
        return chargePoints;
    }

    public void setChargePoints(List<ChargePoint> chargePoints) {
        this.chargePoints = chargePoints;
    }

    @Override
    public String toString() {
        return "GuessFruitGetChargeListResponseProto{" +
                "chargePoints=" + chargePoints +
                "} " + super.toString();
    }
}
