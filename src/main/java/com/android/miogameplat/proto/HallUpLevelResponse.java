/*
 * Reply to the level-up request: an array of app records, each giving identity, version, download
 * package, store figures and update details. Every field is only read through a getter.
 */
package com.android.miogameplat.proto;

public class HallUpLevelResponse extends BaseResponse {

	/**
	 * Returns the stored array itself, so anyone holding it sees changes made to its elements.
	 */
	public ApplicationProto[] getApplicationProto() {
        return applicationProto;
    }

    public static class ApplicationProto{
		private String id;//id
		private String name;//应用名字
		private String appVersion;//应用版本号
		/**
		 * This is the numeric version, unlike the string appVersion above.
		 */
		private int versionCode;//应用版本号
		private String appProject;//应用的项目名称
		private String iconURL;//应用IconURL
		private String packgeName ;//应用包名
		private String packageURL;//应用下载地址
		/**
		 * A long, so package sizes beyond the int range still fit.
		 */
		private long packageSize;//应用大小
		private String crcCode;//压缩包验证码
		private String appDesc;//游戏简介
		private int appPrice;//游戏价格
		private int appLevel;//游戏级别
		private int downNum;//下载次数
		private int commentNum;//评论数
		private String gameRoleURL;//游戏角色简介
		private String gameSoundsURL;//游戏音效
		/**
		 * An int code whose possible values are not defined in this class.
		 */
		private int updateStyle;//更新的方式
		private String releaseNote;//版本说明
		
		public String getId() {
            return id;
        }
        
        public String getName() {
            return name;
        }
        
        public String getAppVersion() {
            return appVersion;
        }
        
        public int getVersionCode() {
            return versionCode;
        }
        
        public String getAppProject() {
            return appProject;
        }
        
        public String getIconURL() {
            return iconURL;
        }
        
        public String getPackgeName() {
            return packgeName;
        }
        
        public String getPackageURL() {
            return packageURL;
        }
        
        public long getPackageSize() {
            return packageSize;
        }
        
        public String getCrcCode() {
            return crcCode;
        }
        
        public String getAppDesc() {
            return appDesc;
        }
        
        public int getAppPrice() {
            return appPrice;
        }
        
        public int getAppLevel() {
            return appLevel;
        }
        
        public int getDownNum() {
            return downNum;
        }
        
        public int getCommentNum() {
            return commentNum;
        }
        
        public String getGameRoleURL() {
            return gameRoleURL;
        }
        
        public String getGameSoundsURL() {
            return gameSoundsURL;
        }
        
        public int getUpdateStyle() {
            return updateStyle;
        }
        
        public String getReleaseNote() {
            return releaseNote;
        }
    }
	
	/**
	 * Null when the reply carries no app list; check before looping.
	 */
	private ApplicationProto[] applicationProto;
	
}
