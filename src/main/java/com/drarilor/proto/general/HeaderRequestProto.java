/*
 * Mutable holder for the request header fields: each field has a plain getter and setter that
 * store and return the value as given, with no checks or conversion. Strings and lists start as
 * null, ints as 0 and booleans as false, so a header built without calling every setter still
 * carries those defaults. toString lists every field in declaration order for logging, quoting the
 * string fields and printing the two lists through their own toString.
 */
package com.drarilor.proto.general;

import java.util.List;

/**
 * 请求消息头
 *
 */
public class HeaderRequestProto {

    private String action;
    /**
     * protoVersion is a plain int, so a header whose setter was never called reports version 0.
     */
    private int protoVersion;
    private String projectID;
    private String osVersionName;
    /**
     * width and height are kept as strings, so any text passes here unchecked and nothing converts
     * them to numbers.
     */
    private String width;
    private String height;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show up in this header; imei below works the same way.
     */
    private List<String> imsi;
    private List<String> imei;
    private String appID;
    private int appVersion;
    private String userAgent;
    private String userID;
    private String ticket;
    private String mcc;
    private String mnc;
    private String cid;
    private String lac;
    private String smsCenterNum;
    private String deviceCode;
    /**
     * The three sizes are plain ints with no unit fixed in this class; unset they read as 0, which
     * cannot be told apart from a set value of 0.
     */
    private int ramSize;
    private int romSize;
    private int sdcardSize;
    /**
     * The boolean getters are named getIsSystemApp and getIsWifi, so JavaBeans-style introspection
     * reports the properties as isSystemApp and isWifi rather than systemApp and wifi.
     */
    private boolean isSystemApp;
    private boolean isWifi;
    /**
     * from is an int here but a String in GlobalFeedbackInfo, so values cannot be copied between
     * the two without conversion.
     */
    private int from;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getProtoVersion() {
        return protoVersion;
    }

    public void setProtoVersion(int protoVersion) {
        this.protoVersion = protoVersion;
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

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public List<String> getImsi() {
        return imsi;
    }

    /**
     * Stores the reference as is; passing null leaves imsi null, and toString then prints
     * imsi=null.
     */
    public void setImsi(List<String> imsi) {
        this.imsi = imsi;
    }

    public List<String> getImei() {
        return imei;
    }

    public void setImei(List<String> imei) {
        this.imei = imei;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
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

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getRamSize() {
        return ramSize;
    }

    public void setRamSize(int ramSize) {
        this.ramSize = ramSize;
    }

    public int getRomSize() {
        return romSize;
    }

    public void setRomSize(int romSize) {
        this.romSize = romSize;
    }

    public int getSdcardSize() {
        return sdcardSize;
    }

    public void setSdcardSize(int sdcardSize) {
        this.sdcardSize = sdcardSize;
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

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public String toString() {
        // The string is built by concatenation, so null strings appear as 'null' in quotes and
        // lists as [a, b]; for a header with only action "login" set, the output begins
        // HeaderRequestProto{action='login', protoVersion=0, projectID='null'.
        return "HeaderRequestProto{" +
                "action='" + action + '\'' +
                ", protoVersion=" + protoVersion +
                ", projectID='" + projectID + '\'' +
                ", osVersionName='" + osVersionName + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", imsi=" + imsi +
                ", imei=" + imei +
                ", appID='" + appID + '\'' +
                ", appVersion=" + appVersion +
                ", userAgent='" + userAgent + '\'' +
                ", userID='" + userID + '\'' +
                ", ticket='" + ticket + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", cid='" + cid + '\'' +
                ", lac='" + lac + '\'' +
                ", smsCenterNum='" + smsCenterNum + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", ramSize=" + ramSize +
                ", romSize=" + romSize +
                ", sdcardSize=" + sdcardSize +
                ", isSystemApp=" + isSystemApp +
                ", isWifi=" + isWifi +
                ", from=" + from +
                '}';
    }
}
