/*
 * Looks up the device's region and city from the GSM cell it is attached to. It posts the cell
 * identifiers as JSON through HttpUtils.post and caches the returned address fields in static
 * variables. Each getter triggers the lookup only while its own value is null, so a failed or
 * skipped lookup is retried on the next call, and one successful lookup serves both getters.
 * Errors are printed and swallowed, leaving null as the result.
 */
package com.lanrorix.guessfruit.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUtil {
	private static String region;
	private static String city;
	
	

	public static String getRegion(Context context){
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

	/**
	 * Returns without setting anything when there is no operator string or the cell location is
	 * not GSM, so both getters keep returning null in that case.
	 */
	private static void queryLocation(Context context) throws Exception {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = telephonyManager.getNetworkOperator();
		GsmCellLocation gsmCellLocation = null;
		if (telephonyManager.getCellLocation() instanceof GsmCellLocation) {
			gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
		}
		if (networkOperator == null || gsmCellLocation == null) {
			return;
		}
		// The operator string is a three-digit country code followed by the network code: "12345"
		// gives mcc 123 and mnc 45. A shorter or non-numeric string throws, and the getters catch
		// it.
		int mcc = Integer.parseInt(networkOperator.substring(0, 3));
		int mnc = Integer.parseInt(networkOperator.substring(3));
		int lac = gsmCellLocation.getLac();
		int cellId = gsmCellLocation.getCid();
		
		JSONObject requestParameters = new JSONObject();
		requestParameters.put("version", "1.1.0");
		requestParameters.put("host", "maps.google.com");
		requestParameters.put("home_mobile_country_code", mcc);
		requestParameters.put("home_mobile_network_code", mnc);
		requestParameters.put("radio_type", "gsm");
		requestParameters.put("request_address", true);
		requestParameters.put("address_language", "zh_CN");

		JSONObject cellTowers = new JSONObject();
		cellTowers.put("cell_id", cellId);
		cellTowers.put("location_area_code", lac);
		cellTowers.put("mobile_country_code", mcc);
		cellTowers.put("mobile_network_code", mnc);

		JSONArray cellTowersJsonArray = new JSONArray();
		cellTowersJsonArray.put(cellTowers);

		requestParameters.put("cell_towers", cellTowersJsonArray);

		String requestData = requestParameters.toString();
		LogUtil.proto("requestData = " + requestData);

		String responseText = HttpUtils.post(context, "http://www.google.com/loc/json", null, null, null, requestData.getBytes());
		JSONObject jsonObject = new JSONObject(responseText);
		JSONObject addresses = jsonObject.getJSONObject("location").getJSONObject("address");
		// region is assigned before city is read, so a response lacking city leaves region set and
		// city null. getCity then repeats the whole request.
		region = addresses.getString("region");
		city = addresses.getString("city");
	}
}
