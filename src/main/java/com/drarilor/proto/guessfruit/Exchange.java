/*
 * Describes one exchange entry: an id, three more ints named flag, top and type, a left and a
 * right side each made of an int type and a string content, and desc. Every value is stored as
 * given through its setter with no checks, and toString prints all nine fields.
 */
package com.drarilor.proto.guessfruit;

/**
 * 兑换项
 *
 */
public class Exchange {

    private int id;
    private int flag;
    private int top;
    private int type;
    /**
     * leftType and leftContent form a pair, as do rightType and rightContent; nothing checks that
     * a content string matches its type, so setting one alone leaves the other at 0 or null.
     */
    private int leftType;
    private String leftContent;
    private int rightType;
    private String rightContent;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLeftType() {
        return leftType;
    }

    public void setLeftType(int leftType) {
        this.leftType = leftType;
    }

    public String getLeftContent() {
        return leftContent;
    }

    public void setLeftContent(String leftContent) {
        this.leftContent = leftContent;
    }

    public int getRightType() {
        return rightType;
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Output follows field order, e.g. Exchange{id=3, flag=0, top=0, type=0, leftType=0,
        // leftContent='null' for an entry with only id 3 set.
        return "Exchange{" +
                "id=" + id +
                ", flag=" + flag +
                ", top=" + top +
                ", type=" + type +
                ", leftType=" + leftType +
                ", leftContent='" + leftContent + '\'' +
                ", rightType=" + rightType +
                ", rightContent='" + rightContent + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
