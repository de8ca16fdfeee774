/*
 * Abstract base for response messages. It holds the HeaderResponseProto shared by every response
 * subclass, and its toString output is appended by subclasses that override toString.
 */
package com.drarilor.proto.general;

/**
 * 回复消息基类
 *
 */
public abstract class GeneralResponseProto {
    private HeaderResponseProto headerResponse;

    public HeaderResponseProto getHeaderResponse() {
        return headerResponse;
    }

    public void setHeaderResponse(HeaderResponseProto headerResponse) {
        this.headerResponse = headerResponse;
    }

    @Override
    public String toString() {
        return "GeneralResponseProto{" +
                "headerResponse=" + headerResponse +
                '}';
    }
}
