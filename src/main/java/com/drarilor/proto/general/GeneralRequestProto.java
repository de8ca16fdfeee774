/*
 * Abstract base for request messages. It holds the HeaderRequestProto shared by every request
 * subclass, and its toString output is appended by subclasses that override toString.
 */
package com.drarilor.proto.general;

/**
 * 请求消息基类
 *
 */
public abstract class GeneralRequestProto {
    private HeaderRequestProto headerRequest;

    public HeaderRequestProto getHeaderRequest() {
        return headerRequest;
    }

    public void setHeaderRequest(HeaderRequestProto headerRequest) {
        this.headerRequest = headerRequest;
    }

    @Override
    public String toString() {
        return "GeneralRequestProto{" +
                "headerRequest=" + headerRequest +
                '}';
    }
}
