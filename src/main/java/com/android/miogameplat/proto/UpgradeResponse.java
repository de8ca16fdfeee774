/*
 * Upgrade reply with a result code, an application block and a tip block; the outer and nested
 * classes have only getters, so values come from outside these classes.
 */
package com.android.miogameplat.proto;

public class UpgradeResponse {
	private String resCode;
	
	private UpgradeApplicationInfo application;
	
	private UpgradeTipInfo information;
	
	public String getResCode() {
		return resCode;
	}
	
	public UpgradeApplicationInfo getApplication() {
		return application;
	}
	
	public UpgradeTipInfo getInformation() {
		return information;
	}
	
	/**
	 * Application block: update code, app ID, package name, long size, CRC, version and download
	 * URL.
	 */
	public static class UpgradeApplicationInfo {
		private String updateCode;
		
		private String appId;
		
		private String packageName;
		
		/**
		 * size is a long while crc and appVersion are Strings.
		 */
		private long size;
		
		private String crc;
		
		private String appVersion;
		
		private String url;
		
		public String getUrl() {
			return url;
		}
		
		public String getPackageName() {
			return packageName;
		}
		
		public String getAppId() {
			return appId;
		}
		
		public long getSize() {
			return size;
		}
		
		public String getCrc() {
			return crc;
		}
		
		public String getAppVersion() {
			return appVersion;
		}
		
		public String getUpdateCode() {
			return updateCode;
		}
	}
	
	/**
	 * Tip block with text and an image URL, both null unless filled from outside.
	 */
	public static class UpgradeTipInfo {
		private String tip;
		
		private String imgUrl;
		
		public String getTip() {
			return tip;
		}
		
		public String getImgUrl() {
			return imgUrl;
		}
	}
}
