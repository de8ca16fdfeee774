/*
 * Keeps at most one account per type, tourist or registered, as a DES-encrypted JSON file, plus
 * the last saved type and a bound phone number in one shared-preferences file. saveAccount wraps
 * the account with the storage version and the device's first IMEI, serializes it with Gson,
 * encrypts it with a key derived from that IMEI and writes it to the external-storage directory
 * when mounted and to the internal files directory. loadAccount reverses this, trying the external
 * copy before the internal one and the preferred type before the other. A file is accepted only if
 * its wrapper passes checkAccountWrapperData. Callers share one instance through getInstance.
 */
package com.android.miogameplat.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.miogameplat.Params;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.utils.EncryptUtil;
import com.android.miogameplat.utils.LogUtil;
import com.android.miogameplat.utils.MD5Util;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 账号保存
 */
public class AccountStorage extends StorageBase {
	/** 账号文件目录 **/
	public static final String ACCOUNT_DIR = "account";

	/** 游客账号的账号类型 **/
	public static final int TOURIST_ACCOUNT = 0;

	/** 注册用户的账号类型 **/
	public static final int REGISTERED_ACCOUNT = 1;

	/**
	 * 账号存储结构的版本号 <br>
	 * 与数据结构相关的枚举值变更。 1.游客账号字段变更。 <br>
	 * 2.注册用户账号字段变更。 <br>
	 */
	public static final String ACCOUNT_STORAGE_VERSION = "1.0.0";

	//------------pref------------------------------------//
	/** 共享存储的文件名 **/
	private static final String PREF_FILE = "miogameplat_pref";
		

	/**
	 * Application context taken from the first getInstance call, used for preferences, Params and
	 * the internal path.
	 */
	private Context context = null;

	private AccountStorage() {
	}

	private AccountStorage(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * A missing key or any stored value other than 0 or 1 yields TOURIST_ACCOUNT; for example a
	 * stored 7 gives 0.
	 */
	private int getPrefAccountType(){
		int type = TOURIST_ACCOUNT;
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		int lastType = prefs.getInt("lasttype", TOURIST_ACCOUNT);
		if(lastType == TOURIST_ACCOUNT || lastType == REGISTERED_ACCOUNT) { //只有两种有效值
			type = lastType;
		}
			
		LogUtil.i("getPrefAccountType() type=" + type);
		
		return type;
	}

	private boolean setPrefAccountType(int type){
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
			
		editor.putInt("lasttype", type);
		// commit writes synchronously and returns whether it succeeded; saveAccount ignores this
		// result.
		return editor.commit();
	}
	
	/**
	 * 保存本设备的 绑定手机号(信息)
	 */
	public boolean savePhoneNumber(String phoneNo){
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
			
		editor.putString("phoneno", phoneNo);
		return editor.commit();
	}
	
	/**
	 * 读取本设备的 绑定手机号
	 * @return  不会返回null.  -- 未绑定的手机则返回 ""
	 */
	public String readPhoneNumber(){
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		String phoneNo = prefs.getString("phoneno", "");
		if(phoneNo == null){
			phoneNo = "";
		}
		
		return phoneNo;
	}

	/**
	 * 装载账号信息。 <br>
	 * <b>优先尝试加载pref中记录的最后一次的账号类别</b> <br>
	 * @return 结构有错。或者不存在，则返回null
	 */
	public Account loadAccount(){
		// Falls back to the other type when the preferred one fails on both locations. For
		// example, if prefs say registered but registered.act is missing or invalid everywhere, a
		// valid tourist account is returned; null only when neither type loads.
		int type = getPrefAccountType();
		Account act = loadAccount(type);
		//如果 读取不到的话，就切换到另一种 账号类型
		if(act == null){
			if(type == REGISTERED_ACCOUNT){
				act = loadAccount(TOURIST_ACCOUNT);
			}
			else{
				act = loadAccount(REGISTERED_ACCOUNT);
			}
		}
		
		return act;
	}
	
	/**
	 * Deletes this type's file from both locations. checkMkDir and checkDataMkDir create missing
	 * directories as a side effect. The delete result is ignored and "lasttype" is left as is, so
	 * the next loadAccount() simply falls back to the other type. The type is not validated: any
	 * value other than 0 removes registered.act.
	 */
	public void removeAccount(int type){
		for(int i=0; i<2; i++){ //最多访问两次
			File path;
			if(i == 0){
				path = checkMkDir(); //SD卡路径
			}
			else{
				path = checkDataMkDir(context); //系统数据路径
			}
			
			String accountFileName = getAccountFileNameByType(type);
			File file = new File(path, accountFileName);
			if(file.exists()){
				file.delete();
			}
		}
	}

	/**
	 * 加载指定的 账号类别
	 * @return 结构有错。或者不存在，则返回null
	 */
	public Account loadAccount(int type) {
		Account account = null;
		LogUtil.i("loadAccount() accountType:" + type);
		
		// The key and the wrapper check both depend on this IMEI, so if the first IMEI changes,
		// previously saved files fail decryption or the IMEI match and load as null.
		String imei = getImei();
		if (imei == null) {
			return null;
		}
		
		// The first pass reads external storage and the second reads internal; a valid external
		// copy wins because of the break below. Unlike saveAccount, mount state is not checked
		// here; the exists test covers an unavailable directory.
		for(int i=0; i<2; i++){ //最多访问两次
			File path;
			if(i == 0){
				path = checkMkDir(); //SD卡路径
			}
			else{
				path = checkDataMkDir(context); //系统数据路径
			}
			
			if(!path.exists()){
				LogUtil.e("account dir not exists. account data not saved");
				continue;
			}

			String accountFileName = getAccountFileNameByType(type);
			File accountFile = new File(path, accountFileName);
			if (!accountFile.exists()) {
				LogUtil.i("accountFile not exists!");
				continue;
			}
			try {
				// The whole file is read in one read call; a short read counts as unreadable and
				// is not retried. A continue inside the inner try still runs the finally that
				// closes the stream.
				int len = (int) accountFile.length();
				if (len <= 0) {
					LogUtil.i("accountfile is empty");
					continue;
				}
				FileInputStream fis = new FileInputStream(accountFile);
				byte[] encBuf = new byte[len];
				try {
					if (fis.read(encBuf, 0, len) != len) {
						LogUtil.i("read file error!");
						continue;
					}
				} finally {
					fis.close();
				}
				byte[] desKey = calcDesKey(imei);
				byte[] buf = EncryptUtil.desDecrypt(encBuf, desKey);
				if (buf == null) {
					LogUtil.i("Decrypt exception!");
					continue;
				}
				// Uses the platform default charset, matching gsonString.getBytes() in
				// saveAccount.
				String gsonString = new String(buf);
				Gson gson = new Gson();
				// Malformed JSON throws and is caught by the generic catch below, which moves on
				// to the next location.
				AccountWrapper accountWrapper = gson.fromJson(gsonString, AccountWrapper.class);
				LogUtil.proto("loadAcount: length=" + gsonString.length());
				if (checkAccountWrapperData(accountWrapper, imei)) {
					LogUtil.i("loadAccount OK.");
					account = accountWrapper.getAccount();
					break;
				}
			} catch (IOException e) {
				// An open or read failure silently skips to the next location.
				continue;
			} catch (Exception e) {
				LogUtil.e("loadAccount Exception: " + e.toString());
				continue;
			}
		}
		
		return account;
	}

	/**
	 * 保存账号信息。 <br>
	 * 1.账号加密存盘保存。 <br>
	 * 2.SD卡有的情况下，先存储到SD卡。<br>
	 * 3.无论是否有SD卡都在data数据区备一份。<br>
	 * 4.保存成功则记录[该账号类别]到pref<br> 
	 */
	public boolean saveAccount(Account account) {
		LogUtil.i("saveAccount()");
		// The type must be 0 or 1 because both the file name and the recorded preference derive
		// from it.
		if (context == null
				|| (account.getAccountType() != TOURIST_ACCOUNT && account
						.getAccountType() != REGISTERED_ACCOUNT)) {
			LogUtil.e("invalid account type.");
			return false;
		}
		String imei = getImei();
		if (imei == null) {
			return false;
		}
		// The secret key is blanked before serialization and restored afterwards, so it never
		// reaches disk and the caller's object ends unchanged; a loaded account carries "" as its
		// secret key.
		String secretKey = account.getSecretKey();
		account.setSecretKey("");
		AccountWrapper accountWrapper = new AccountWrapper(
				ACCOUNT_STORAGE_VERSION, imei, account);
		Gson gson = new Gson();
		String gsonString = gson.toJson(accountWrapper);
		account.setSecretKey(secretKey);
		LogUtil.proto("accountWrapper gsonString length = " + gsonString.length());

		byte[] desKey = calcDesKey(imei);
		byte[] encryBuf = EncryptUtil.desEncrypt(gsonString.getBytes(), desKey);
		if (encryBuf == null) {
			LogUtil.e("Encrypt exception!");
			return false;
		}

		// True if at least one location was written. For example, with no SD card and a working
		// internal write, the method returns true and records the type.
		boolean done = false;
		for(int i=0; i<2; i++){ //最多访问两次
			LogUtil.i("for i=" + i);
			File path;
			if(i == 0){
				// External storage is tried only when mounted.
				if (!hasSDCard()) {
					continue;
				}
				
				path = checkMkDir(); //SD卡路径
			}
			else{
				path = checkDataMkDir(context); //系统数据路径
			}
			
			if(!path.exists()){
				LogUtil.e("account dir not exists. account data not saved. case=" + i);
				continue;
			}

			String accountFileName = getAccountFileNameByType(account.getAccountType());
			File accountFile = new File(path, accountFileName);
			try {
				// false truncates any existing file instead of appending to it.
				FileOutputStream fos = new FileOutputStream(accountFile, false);
				try {
					fos.write(encryBuf);
				} finally {
					fos.close();
				}
				done = true;
			} catch (IOException e) {
				// A failure at one location is logged and the loop still tries the other.
				LogUtil.e("saveAccount exp:" + e.getMessage());
			}
		}
		
		//保存成功（无论游客账号 还是 注册用户账号）： 记录账号类型到pref中
		if(done){
			// Recording the type makes the next loadAccount() try this type first.
			setPrefAccountType(account.getAccountType());
		}

		return done;
	}

	/**
	 * 取IMEI列表的第一个
	 */
	private String getImei() {
		// Returns null when the list is null or empty or its first entry is null or empty; every
		// caller aborts on null.
		Params params = Params.getInstance(context);
		List<String> imeiList = params.getImeiList();
		String saveImei = null;
		if (imeiList != null && imeiList.size() > 0) {
			saveImei = imeiList.get(0);
		}
		if (saveImei == null || saveImei.length() <= 0) {
			LogUtil.i("invalid imei.");
			saveImei = null;
		}
		return saveImei;
	}

	/**
	 * 根据账号类别获取文件名
	 */
	private String getAccountFileNameByType(int accountType) {
		// Any type other than TOURIST_ACCOUNT maps to registered.act; only saveAccount validates
		// the type beforehand.
		String fileName = "";
		if (accountType == TOURIST_ACCOUNT) {
			fileName = "tourist.act";
		} else {
			fileName = "registered.act";
		}
		return fileName;
	}

	/**
	 * 校验数据的合法
	 */
	private boolean checkAccountWrapperData(AccountWrapper accountWrapper,
			String imei) {
		// Checks, in order: the parsed wrapper exists, its IMEI equals the current one, its
		// version equals ACCOUNT_STORAGE_VERSION exactly, the account exists with type 0 or 1,
		// password and user ID are non-null, and a registered account has a non-null mixedAccount.
		// Changing the version constant makes older files unloadable.
		if (accountWrapper == null) {
			LogUtil.e("convert Json to accountWrapper error!");
			return false;
		}
		if (accountWrapper.getImei() == null
				|| !accountWrapper.getImei().equals(imei)) {
			LogUtil.e("bind account data error!");
			return false;
		}
		if (accountWrapper.getStorageVersion() == null
				|| !accountWrapper.getStorageVersion().equals(
						ACCOUNT_STORAGE_VERSION)) {
			LogUtil.e("accout storage version error!");
			return false;
		}
		Account act = accountWrapper.getAccount();
		if (act == null) {
			return false;
		}
		if (act.getAccountType() != TOURIST_ACCOUNT
				&& act.getAccountType() != REGISTERED_ACCOUNT) {
			LogUtil.e("account Type error!");
			return false;
		}
		if (act.getPassword() == null || act.getUserID() == null) {
			return false;
		}
		if ((act.getAccountType() == REGISTERED_ACCOUNT)
				&& act.getMixedAccount() == null) {
			return false;
		}

		return true;
	}

	private File checkMkDir() {
		File path = null;
		// The test-server flag selects "tstaccount" instead of "account", so test and production
		// accounts live in separate files.
		if(JsonOA.Account.USING_TEST_SERVER){
			path = new File(getRootPath(), "tst" + ACCOUNT_DIR);
		}
		else{
			path = new File(getRootPath(), ACCOUNT_DIR);
		}
		if (!path.exists()) {
			// The mkdirs result is not checked; callers test exists() on the returned path
			// instead.
			path.mkdirs();
		}

		return path;
	}
	
	private File checkDataMkDir(Context context) {
		File path = null;
		// Same directory naming as checkMkDir, under the internal root.
		if(JsonOA.Account.USING_TEST_SERVER){
			path = new File(getDataRootPath(context), "tst" + ACCOUNT_DIR);
		}
		else{
			path = new File(getDataRootPath(context), ACCOUNT_DIR);
		}
		if (!path.exists()) {
			path.mkdirs();
		}

		return path;
	}

	/**
	 * 通过imei计算加密的key(长度是8)
	 */
	private byte[] calcDesKey(String imei) {
		String src = "";
		src += '$';
		src += '^';
		src += imei;

		src += 'j';
		src += imei;

		src += '~';
		src += 'Z';
		src += ')';
		src += imei;

		src += '-';
		src += "9A%";
		src += imei;

		// The key depends only on the IMEI: the bytes of the first 8 characters of
		// MD5Util.md5(imei). Save and load on the same IMEI therefore derive the same key.
		String k = MD5Util.md5(imei);
		k = k.substring(0, 8);
		byte[] desKey = k.getBytes();
		return desKey;
	}

	/**
	 * 单例对象
	 */
	private static AccountStorage instance = null;

	/***
	 * 获取单例
	 */
	public static AccountStorage getInstance(Context context) {
		// Only the first caller's context is kept; later calls ignore their argument.
		if (instance == null) {
			instance = new AccountStorage(context);
		}
		return instance;
	}

	/**
	 * 用户的账号数据
	 */
	public static class Account {
		/**
		 * Gson maps these fields by name, so renaming one changes its JSON key and older files
		 * lose that value; a lost userID or password then fails the load check.
		 */
		private int accountType; // 0：游客账号，1：注册用户账号
		private String userID; // 用户ID
		private String password; // 密码
		private String mixedAccount; // 用户邮箱和手机
		private String ticket; // 票据
		private String secretKey; // 用来加密的秘钥
		private long balance; // 余额
		private String mobile; //绑定的手机号
		private String nickname; //昵称
		private String email; //邮箱
		private int iconCode; //头像code
		private String signature; //签名
		
		
		/**
		 * Sets balance to 0 explicitly; the profile fields stay null or 0 until set.
		 */
		public Account(int accountType, String userID, String password, String mixedAccount,
				String ticket, String secretKey) {
			super();
			this.accountType = accountType;
			this.userID = userID;
			this.password = password;
			this.mixedAccount = mixedAccount;
			this.ticket = ticket;
			this.secretKey = secretKey;
			this.balance = 0;
		}
		
		/**
		 * Lets Gson and callers build an empty account and fill it through setters.
		 */
		public Account(){
			super();
		}
		
		public int getAccountType() {
			return accountType;
		}
		public String getUserID() {
			return userID;
		}
		public String getPassword() {
			return password;
		}
		public String getMixedAccount() {
			return mixedAccount;
		}
		public String getTicket() {
			return ticket;
		}
		public String getSecretKey() {
			return secretKey;
		}
		public void setAccountType(int accountType) {
			this.accountType = accountType;
		}
		public void setUserID(String userID) {
			this.userID = userID;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public void setMixedAccount(String mixedAccount) {
			this.mixedAccount = mixedAccount;
		}
		public void setTicket(String ticket) {
			this.ticket = ticket;
		}
		public void setSecretKey(String secretKey) {
			this.secretKey = secretKey;
		}
		public long getBalance() {
			return balance;
		}
		public void setBalance(long balance) {
			this.balance = balance;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		/**
		 * getIconId and setIconId work on iconCode, so the stored JSON key is iconCode.
		 */
		public int getIconId() {
			return iconCode;
		}
		public void setIconId(int id) {
			this.iconCode = id;
		}
		public String getSignature() {
			return signature;
		}
		public void setSignature(String signature) {
			this.signature = signature;
		}
	}

	/***
	 * 用于保存的账号数据结构包装
	 */
	public static class AccountWrapper {
		private String imei; // 当前帐号被绑定到的imei
		private String storageVersion; // 当前帐号的版本
		private Account account;// 当前帐号

		/**
		 * Parameter order is storageVersion then imei, unlike the field order; saveAccount passes
		 * them this way.
		 */
		public AccountWrapper(String storageVersion, String imei,
				Account account) {
			this.imei = imei;
			this.storageVersion = storageVersion;
			this.account = account;
		}
		
		/**
		 * Needed for Gson deserialization in loadAccount.
		 */
		public AccountWrapper(){
			
		}

		public String getImei() {
			return imei;
		}

		public String getStorageVersion() {
			return storageVersion;
		}

		public Account getAccount() {
			return account;
		}

	}

}
