/*
 * Gathers the HTTP header values sent with a request: device and network facts from Params, the
 * app's identity, and the current account's user ID and ticket when one exists. Every value is
 * read once in the constructor, so a header is a snapshot. The three setters let a caller
 * overwrite the app ID, user ID and ticket afterwards.
 */
package com.android.miogameplat.proto;

import android.content.Context;

import com.android.miogameplat.Params;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.utils.NetworkUtils;

/**
 * The parameters need to be added to the HTTP header.
 * 
 */
public class HeaderRequest {
    private String action;

    // The version of PROTO
    private int protoVersion;

    private String projectID;

    // The version name of OS
    private String osVersionName;
    /**
     * The width of screen pixels.
     */
     
    private String width;
    
    /**
     * The height of screen pixels.
     */
    private String height;
    
    
    // The list of IMSI
    private String[] imsi;

    // The list of IMEI
    private String[] imei;

    private String appID;

    private int appVersion;

    private String userAgent;

    // Below parameters should be added after login
    private String userID;

    private String ticket;

    private String mcc;

    private String mnc;

    private String cid;

    private String lac;

    private String smsCenterNum;

    private String deviceCode;

    private int ramSize;

    private int romSize;

    private int sdcardSize;

    private boolean isSystemApp;

    private boolean isWifi;

    public HeaderRequest(Context context, String action, int protoVersion) {
        Params params = Params.getInstance(context);
        // May be null before login; in that case userID and ticket stay null.
        AccountStorage.Account curAccount = MioGameContext.getInstance().getCurAccount();
        this.action = action;
        this.protoVersion = protoVersion;
        this.projectID = params.getProjectID(); 
        this.osVersionName = params.getOsVersionName();
        this.userAgent = params.getUserAgent();
        this.width = params.getScreenWidth();
        this.height = params.getScreenHeight();
                
        // toArray with a zero-length array returns a new String array sized to the list; for
        // example, two IMSIs give a two-element array.
        this.imsi = params.getImsiList().toArray(new String[0]);
        this.imei = params.getImeiList().toArray(new String[0]);
        this.appID = params.getAppID();
        this.appVersion = params.getAppVersion();
        if (curAccount != null) {
            this.userID = curAccount.getUserID();
            this.ticket = curAccount.getTicket();
        }
        this.mcc = params.getMcc();
        this.mnc = params.getMnc();
        this.cid = params.getCid();
        this.lac = params.getLac();
        this.smsCenterNum = params.getSmsc();
        this.deviceCode = params.getDeviceCode();
        this.ramSize = params.getRamSize();
        this.romSize = params.getRomSize();
        this.sdcardSize = params.getSdcardSize();
        this.isSystemApp = params.isSystemApp();
        // Wi-Fi state is checked only here, so a header reused after a network change still
        // reports the old state.
        this.isWifi = NetworkUtils.isWifiOn(context);
    }

    /**
     * These setters replace values taken in the constructor, so they must be called before the
     * header is sent.
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setUserId(String userID) {
        this.userID = userID;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
