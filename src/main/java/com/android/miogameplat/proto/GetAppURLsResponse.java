/*
 * Carries three arrays of server URLs from the reply; each getter hands back the stored array
 * itself, not a copy.
 */
package com.android.miogameplat.proto;

/**
 * Response for getting application's URLs.
 * 
 */
public class GetAppURLsResponse extends BaseResponse {

    private String[] caraShowUrls;

    private String[] billingUrls;

    private String[] gameHallUrls;

    public String[] getCaraShowUrls() {
        return caraShowUrls;
    }

    public String[] getBillingUrls() {
        return billingUrls;
    }

    public String[] getGameHallUrls() {
        return gameHallUrls;
    }

}
