/*
 * Pairs a CommonHeader with an array of GlobalFeedbackInfo entries, exposed through plain getters
 * and setters.
 */
package com.drarilor.proto.guessfruit;

public class PackageInfo
{
    private CommonHeader header;
    private GlobalFeedbackInfo[] globalFeedbackInfos;

    public CommonHeader getHeader() {
        return header;
    }

    public void setHeader(CommonHeader header){
        this.header = header;
    }

    /**
     * The accessor names say feedbackInfo while the field is globalFeedbackInfos; the stored array
     * itself is returned, not a copy.
     */
    public GlobalFeedbackInfo[] getFeedbackInfo() {
        return globalFeedbackInfos;
    }

    public void setFeedbackInfo(GlobalFeedbackInfo[] globalFeedbackInfos)
    {
        this.globalFeedbackInfos = globalFeedbackInfos;
    }

}
