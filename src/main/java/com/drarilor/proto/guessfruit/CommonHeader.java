/*
 * Mutable holder for a shared header whose setters store each value as given, so strings and lists
 * start as null, the int as 0 and the booleans as false. Apart from clientVersion, every field
 * here also appears in HeaderRequestProto; this class has no action, protoVersion, width, height,
 * appID, appVersion, ticket, deviceCode, size fields or from. toString prints every field in
 * declaration order for logging.
 */
package com.drarilor.proto.guessfruit;

import java.util.List;

/**
 * 反馈上传的公共消息头
 *
 */
public class CommonHeader {

    private String userID;
    private String projectID;
    private String osVersionName;
    private String userAgent;
    /**
     * clientVersion is an int defaulting to 0, so a header whose setter was never called reports
     * version 0.
     */
    private int clientVersion;
    private String mcc;
    private String mnc;
    private String cid;
    private String lac;
    private String smsCenterNum;
    /**
     * Both lists are stored by reference in their setters; a caller that reuses and later clears
     * the list it passed also empties what this header holds.
     */
    private List<String> imsi;
    private List<String> imei;
    /**
     * The getters for the two booleans follow the getIsX pattern, which gives the property names
     * isSystemApp and isWifi under JavaBeans naming.
     */
    private boolean isSystemApp;
    private boolean isWifi;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getOsVersionName() {
        return osVersionName;
    }

    public void setOsVersionName(String osVersionName) {
        this.osVersionName = osVersionName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getSmsCenterNum() {
        return smsCenterNum;
    }

    public void setSmsCenterNum(String smsCenterNum) {
        this.smsCenterNum = smsCenterNum;
    }

    public List<String> getImsi() {
        return imsi;
    }

    public void setImsi(List<String> imsi) {
        this.imsi = imsi;
    }

    public List<String> getImei() {
        return imei;
    }

    public void setImei(List<String> imei) {
        this.imei = imei;
    }

    public boolean getIsSystemApp() {
        return isSystemApp;
    }

    public void setIsSystemApp(boolean isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    public boolean getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(boolean isWifi) {
        this.isWifi = isWifi;
    }

    @Override
    public String toString() {
        // String fields are quoted and lists printed through List.toString, so imsi set to a list
        // of two entries shows as imsi=[first, second].
        return "CommonHeader{" +
                "userID='" + userID + '\'' +
                ", projectID='" + projectID + '\'' +
                ", osVersionName='" + osVersionName + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", clientVersion=" + clientVersion +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", cid='" + cid + '\'' +
                ", lac='" + lac + '\'' +
                ", smsCenterNum='" + smsCenterNum + '\'' +
                ", imsi=" + imsi +
                ", imei=" + imei +
                ", isSystemApp=" + isSystemApp +
                ", isWifi=" + isWifi +
                '}';
    }
}
