/*
 * Three package-private String fields with public getters; only code in this package can assign
 * them.
 */
package com.android.miogameplat.proto;

public class TenpayResult {
	String statusCode;
	String info;
	String result;
	public String getStatusCode() {
		return statusCode;
	}
	public String getInfo() {
		return info;
	}
	public String getResult() {
		return result;
	}
	
	
}
