/*
 * Resolves the device's region and city by sending its current GSM cell identity to a remote
 * location service, then caches the answer in static fields. Either getter queries when its own
 * value is still null. A single successful query fills both values.
 */
package com.android.miogameplat.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUtil {
	private static String city;
	private static String region;

	/**
	 * If the query fails or there is no GSM cell location, the value stays null and the next call
	 * queries again.
	 */
	public static String getRegion(Context context) {
		if (region == null) {
			try {
				queryLocation(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return region;
	}

	public static String getCity(Context context) {
		if (city == null) {
			try {
				queryLocation(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return city;
	}

	private static void queryLocation(Context context) throws Exception {
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getNetworkOperator();
		// A non-GSM or missing cell location gives null, and the lookup is skipped.
		GsmCellLocation location = tel.getCellLocation() instanceof GsmCellLocation ? (GsmCellLocation) tel.getCellLocation() : null;

		if (networkOperator != null && location != null) {
			// The operator string splits into a three-digit country code and the remaining network
			// code, e.g. "31026" gives mcc 310 and mnc 26; an empty string makes substring throw,
			// which the getters catch.
			int mcc = Integer.parseInt(networkOperator.substring(0, 3));
			int mnc = Integer.parseInt(networkOperator.substring(3));
			int lac = location.getLac();
			int cid = location.getCid();

			JSONObject requestData = new JSONObject();
			requestData.put("version", "1.1.0");
			requestData.put("host", "maps.google.com");
			requestData.put("home_mobile_country_code", mcc);
			requestData.put("home_mobile_network_code", mnc);
			requestData.put("radio_type", "gsm");
			requestData.put("request_address", true);
			requestData.put("address_language", "zh_CN");
			JSONObject cellData = new JSONObject();
			cellData.put("cell_id", cid);
			cellData.put("location_area_code", lac);
			cellData.put("mobile_country_code", mcc);
			cellData.put("mobile_network_code", mnc);
			JSONArray cellDatas = new JSONArray();
			cellDatas.put(cellData);
			requestData.put("cell_towers", cellDatas);

			String requestText = requestData.toString();
			LogUtil.proto("requestData = " + requestText);
			// Runs synchronously through HttpUtils.post, so the getter blocks for up to its
			// timeouts.
			String responseText = HttpUtils.post(context, "http://www.google.com/loc/json", null, null, null, requestText.getBytes());
			JSONObject responseData = new JSONObject(responseText);
			JSONObject responseLocation = responseData.getJSONObject("location");
			JSONObject responseAddress = responseLocation.getJSONObject("address");
			
			// Region is stored before city is read, so a response without a city leaves region
			// cached while city stays null and getCity retries.
			region = responseAddress.getString("region");
			city = responseAddress.getString("city");
		}
	}
}
