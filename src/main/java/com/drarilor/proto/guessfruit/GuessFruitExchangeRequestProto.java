/*
 * Adds an int id and three strings, address, phone and qq, to GeneralRequestProto, each stored
 * unchecked by its setter.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 兑换奖品
 *
 */
public class GuessFruitExchangeRequestProto extends GeneralRequestProto {

    private int id;
    /**
     * The three contact strings are stored as given, with no format or length checks, and toString
     * prints all of them, so logging this object writes them out in full.
     */
    private String address;
    private String phone;
    private String qq;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    @Override
    public String toString() {
        return "GuessFruitExchangeRequestProto{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", qq='" + qq + '\'' +
                "} " + super.toString();
    }
}
