/*
 * Android helpers that check the active connection through ConnectivityManager, open the Wi-Fi or
 * APN settings screens, switch Wi-Fi off, and map an IMSI string to a seven-character number
 * prefix. The methods share no state; each takes a Context to reach system services or start
 * activities.
 */
package com.android.miogameplat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.regex.Pattern;

public class NetworkUtils {

	public static boolean isWifiOn(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		LogUtil.proto("networkInfo = " + networkInfo);

		// With no active network, networkInfo is null and the method returns false.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}

		return false;
	}
	
	public static boolean isCmwap(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		// Gives true only for an active mobile network whose extra info contains cmwap in any
		// letter case; a null network or null extra info returns false before the regex runs.
		if (networkInfo != null
		 && networkInfo.getExtraInfo() != null
		 && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
		 && Pattern.compile("cmwap", Pattern.CASE_INSENSITIVE).matcher(networkInfo.getExtraInfo()).find()) {
			return true;
		}
		
		return false;
	}
	
	public static void openWifiSettings(Context ctx) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		ctx.startActivity(intent);
	}
	
	public static void disableWifi(Context ctx) {
		WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);	    
		wifiManager.setWifiEnabled(false);
	}

	
	public static void openApnSettings(Context ctx) {
		Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
		ctx.startActivity(intent);
	}
	/**
	 * Picks a three-digit head from the IMSI's prefix and appends four digits copied from it, or
	 * returns null when no branch matches. A null IMSI throws, and outside the length-checked
	 * 46001 branch, any input that reaches charAt(9) needs at least ten characters.
	 */
	public static String getMobileArea(String IMSI) {

		if (IMSI.startsWith("46001") && IMSI.length() == 15) {
		// Index 9 chooses the head and indexes 8, 5, 6, 7 follow; e.g. 460012345678901 has 6 at
		// index 9, giving 186 + 5 + 234 = 1865234.
		if (IMSI.charAt(9) == '0' || IMSI.charAt(9) == '1') {
		return "130" + IMSI.charAt(8) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		} else if (IMSI.charAt(9) == '9') {
		return "131" + IMSI.charAt(8) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		} else if (IMSI.charAt(9) == '2') {
		return "132" + IMSI.charAt(8) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		} else if (IMSI.charAt(9) == '3') {
		return "156" + IMSI.charAt(8) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		} else if (IMSI.charAt(9) == '4') {
		return "155" + IMSI.charAt(8) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		} else if (IMSI.charAt(9) == '6') {
		return "186" + IMSI.charAt(8) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		} else if (IMSI.charAt(9) == '7') {
		return "145" + IMSI.charAt(8) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		} else if (IMSI.charAt(9) == '5') {
		return "185" + IMSI.charAt(8) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		}
		} else if ((IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007"))) {
		if (IMSI.startsWith("460027")) {
		// These branches append indexes 6 to 9; e.g. 4600212345 gives 151 + 2345 = 1512345.
		return "187" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460079")) {
		return "147" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460078")) {
		return "188" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460077")) {
		return "157" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460022")) {
		return "152" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460021")) {
		return "151" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460023")) {
		return "150" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460029")) {
		return "159" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460028")) {
		return "158" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460026")) {
		return "182" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460025")) {
		return "183" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("460020") && IMSI.charAt(6) != '9') {
		return "134" + IMSI.charAt(6) + IMSI.charAt(7) + IMSI.charAt(8) + IMSI.charAt(9);
		} else if (IMSI.startsWith("46000") && (IMSI.charAt(8) <= '4')) {
		// A digit of 0 to 4 at index 8 is raised by 5; e.g. 4600012349 gives 13 + 9 + 9 + 123 =
		// 1399123.
		return "13" + (Integer.valueOf(String.valueOf(IMSI.charAt(8))) + 5) + IMSI.charAt(9) + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		} else if (IMSI.startsWith("46000") && (IMSI.charAt(8) > '4')) {
		return "13" + IMSI.charAt(8) + "0" + IMSI.charAt(5) + IMSI.charAt(6) + IMSI.charAt(7);
		}
		}
		return null;
		}


}
