/*
 * Builds the upload the game hall sends for a user. It holds one entry per app, each with a
 * last-use time and arrays of achievement and chart records, plus the user's nickname, icon ID and
 * runningNum. Records are nested static classes. The request and each per-app entry keep the
 * arrays they are given and return those same arrays from their getters.
 */
package com.android.miogameplat.proto;

public class HallUploadRequest extends BaseRequest {
	
	/**
	 * One achievement for an app. Build it either with the full constructor, or with the empty one
	 * followed by the setters.
	 */
	public static class HallAppAchProto{
		private int appState;   //应用的状态
		private int achId;  	//Achieve系统的成就ID
		private String achName; //Achieve系统的成就名称
		private String achDesc; //Achieve系统的成就描述
		private int pointNum;   //分值
		
		public HallAppAchProto(int appState, int achId, String achName,String achDesc, int pointNum) {
			this.appState=appState;
			this.achId=achId;
			this.achName=achName;
			this.achDesc=achDesc;
			this.pointNum=pointNum;
		}
		
		/**
		 * Leaves every int at 0 and every string null until the setters run.
		 */
		public HallAppAchProto() {
		}

		public int getAppState() {
			return appState;
		}
		public int getAchId() {
			return achId;
		}
		public String getAchName() {
			return achName;
		}
		public String getAchDesc() {
			return achDesc;
		}
		public int getPointNum() {
			return pointNum;
		}


		public void setAppState(int appState) {
			this.appState = appState;
		}

		public void setAchId(int achId) {
			this.achId = achId;
		}

		public void setAchName(String achName) {
			this.achName = achName;
		}

		public void setAchDesc(String achDesc) {
			this.achDesc = achDesc;
		}

		public void setPointNum(int pointNum) {
			this.pointNum = pointNum;
		}
	}
	
	/**
	 * One leaderboard entry for an app, built in the same two ways as the achievement record.
	 */
	public static class HallChartProto{
		private int chartId; 		 //排行榜ID
		private String chartName; 	 //排行榜名称
		private int positionNum; 	 //排行
		private int playChartNum; 	 //游玩排行
		private int sumPlayNum; 	 //游玩时间
		
		public HallChartProto(int chartId, String chartName, int positionNum,	int playChartNum, int sumPlayNum) {
			this.chartId=chartId;
			this.chartName=chartName;
			this.positionNum=positionNum;
			this.playChartNum=playChartNum;
			this.sumPlayNum=sumPlayNum;
		}
		
		public HallChartProto() {
		}
		
		public int getChartId() {
			return chartId;
		}
		public String getChartName() {
			return chartName;
		}
		public int getPositionNum() {
			return positionNum;
		}
		public int getPlayChartNum() {
			return playChartNum;
		}
		public int getSumPlayNum() {
			return sumPlayNum;
		}


		public void setChartId(int chartId) {
			this.chartId = chartId;
		}


		public void setChartName(String chartName) {
			this.chartName = chartName;
		}


		public void setPositionNum(int positionNum) {
			this.positionNum = positionNum;
		}


		public void setPlayChartNum(int playChartNum) {
			this.playChartNum = playChartNum;
		}


		public void setSumPlayNum(int sumPlayNum) {
			this.sumPlayNum = sumPlayNum;
		}
	}
	
	/**
	 * Per-app entry. It has only the full constructor and no setters, so its fields are fixed once
	 * built, though the arrays inside stay shared with the caller.
	 */
	public static class UploadAppInfoProto {
		String appId;  //应用ID
		long lastUseTime; //最近使用时间
		HallAppAchProto[] hallAppAchProto;
		HallChartProto[] hallChartProto;
		
		/**
		 * Arrays are stored by reference, not copied, so later changes by the caller appear in the
		 * upload. Null arrays are kept as given.
		 */
		public UploadAppInfoProto(String appId, long lastUseTime,HallAppAchProto[] hallAppAchProto, HallChartProto[] hallChartProto) {
			this.appId=appId;
			this.lastUseTime=lastUseTime;
			this.hallAppAchProto=hallAppAchProto;
			this.hallChartProto=hallChartProto;
		}
		
		public String getAppId() {
			return appId;
		}
		public long getLastUseTime() {
			return lastUseTime;
		}
		public HallAppAchProto[] getHallAppAchProto() {
			return hallAppAchProto;
		}
		public HallChartProto[] getHallChartProto() {
			return hallChartProto;
		}
		
	}
	
	private UploadAppInfoProto[] uploadAppInfoProto;
	private String userName;  //用户昵称
	private String userIconId; //用户头像Id
	private String runningNum;  //运行平台
	
	/**
	 * 游戏大厅上传 请求
	 * @param headerRequest headerRequest
	 * @param uploadAppInfoProto 应用信息
	 * @param userName 用户名称（用户昵称）
	 * @param userIconId 用户头像Id
	 * @param runningNum 运行平台
	 */
	public HallUploadRequest(HeaderRequest headerRequest,UploadAppInfoProto[] uploadAppInfoProto,String userName,String userIconId,String runningNum) {
		super(headerRequest);
		// Stored as passed, with no copy or null check; getUploadAppInfos returns this same array.
		this.uploadAppInfoProto=uploadAppInfoProto;
		this.userName=userName;
		this.userIconId=userIconId;
		this.runningNum=runningNum;
	}
	
	public UploadAppInfoProto[] getUploadAppInfos() {
		return uploadAppInfoProto;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserIconId() {
		return userIconId;
	}
	public String getRunningNum() {
		return runningNum;
	}
}
