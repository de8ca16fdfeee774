/*
 * Builds the hall request that asks about a newer version of one app, described by a nested record
 * holding its ID, package name, project and version code.
 */
package com.android.miogameplat.proto;

public class HallUpLevelRequest extends BaseRequest {

	public static class HallUpLevelProto{
		String appId; //appID
		String appPackgeName; //appPackgeName
		String appProject; //应用的项目名称
		int versionCode; //版本号
		
		public void setAppId(String appId) {
			this.appId = appId;
		}
		public void setAppPackgeName(String appPackgeName) {
			this.appPackgeName = appPackgeName;
		}
		public void setAppProject(String appProject) {
			this.appProject = appProject;
		}
		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}
		
	}
	
	private HallUpLevelProto[] hallUpLevelProto;
	
	private String type; //大厅   请求Type
	private int isUpdate; //是否更新
	
	public HallUpLevelRequest(HeaderRequest headerRequest,HallUpLevelProto hallUpLevelProto) {
		super(headerRequest);
		// The constructor wraps the record in a one-element array, so each request covers exactly
		// one app.
		this.hallUpLevelProto = new HallUpLevelProto[] { hallUpLevelProto };
		// type and isUpdate are fixed here and have no setters.
		this.type="levelUp";
		this.isUpdate=1;
	}

}
