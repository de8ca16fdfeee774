/*
 * Abstract base for notice messages. It holds the HeaderNoticeProto every subclass carries, and
 * prints it in toString so subclasses can append super.toString().
 */
package com.drarilor.proto.general;

/**
 * 通知消息基类
 *
 */
public abstract class GeneralNoticeProto {
    private HeaderNoticeProto headerNotice;

    public HeaderNoticeProto getHeaderNotice() {
        return headerNotice;
    }

    public void setHeaderNotice(HeaderNoticeProto headerNotice) {
        this.headerNotice = headerNotice;
    }

    @Override
    public String toString() {
        return "GeneralNoticeProto{" +
                "headerNotice=" + headerNotice +
                '}';
    }
}
