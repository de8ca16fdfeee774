/*
 * Keeps the game's settings in one private SharedPreferences file, beside the device info of the
 * SDK base class. Every getter reads its key and falls back to a fixed default when the key is
 * absent. Every setter writes through edit().apply(), which updates the in-memory values at once
 * and writes to disk in the background. The lowest square is the one object value: it is stored as
 * a Gson JSON string and parsed back on each read.
 */
package com.lanrorix.guessfruit;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarilor.proto.guessfruit.Square;
import com.google.gson.Gson;

/**
 * The game's settings, kept in SharedPreferences, on top of the SDK's device info. One instance
 * serves both: com.android.miogameplat.Params.getInstance returns this object once it exists.
 */
public class Params extends com.android.miogameplat.Params {

	/**
	 * Names the preferences file. Changing it starts from an empty file, so all stored settings
	 * fall back to their defaults.
	 */
	private static final String PREFS_NAME = "guessfruit_params";

	/**
	 * Each key below is the name stored on disk. Renaming one makes its saved value unreachable
	 * and its getter return the default.
	 */
	private static final String KEY_SHORTCUT_CREATED = "shortcut_created";
	private static final String KEY_ACCOUNT_INFO = "account_info";
	private static final String KEY_ORDER_NOTIFY_URL = "order_notify_url";
	private static final String KEY_LIBAO_TIME = "libao_time";
	private static final String KEY_LOWEST_SQUARE = "lowest_square";
	private static final String KEY_USER_GENDER = "user_gender";
	private static final String KEY_USER_AVATAR_ID = "user_avatar_id";
	private static final String KEY_SETTING_MUSIC = "setting_music";
	private static final String KEY_SETTING_AUDIO = "setting_audio";
	private static final String KEY_CHAT_LANGUAGE = "chat_language";
	private static final String KEY_GAME_SERVER_URL = "game_server_url";
	private static final String KEY_PLATFORM_URL = "platform_url";
	private static final String KEY_FEEDBACK_URL = "feedback_url";

	// the addresses the code names; the start and the tests store the stand-in's address instead
	private static final String DEFAULT_GAME_SERVER_URL = "http://game.server.example:10000/";
	private static final String DEFAULT_PLATFORM_URL = "http://accounts.example:10000/";
	private static final String DEFAULT_FEEDBACK_URL = "http://statistics.stats.example/statistics/upload";

	/**
	 * A constant returned by getProtoVersion. It is not read from or stored in preferences.
	 */
	private static final int PROTO_VERSION = 1;

	/**
	 * Opened once in the constructor and used by every getter and setter. It is never reopened.
	 */
	private final SharedPreferences prefs;

	protected Params(Context context) {
		super(context);
		// Uses the context field the superclass constructor set, so it must come after
		// super(context).
		prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Replaces an SDK-only instance made earlier, so both getInstance methods return this one.
	 */
	public static Params getInstance(Context context) {
		// Locks the base class so two threads calling here cannot both build an instance.
		synchronized (com.android.miogameplat.Params.class) {
			// A null instance fails instanceof, so the first call builds one. An SDK-only instance
			// is also replaced, as is one for which isFor returns false.
			if (!(instance instanceof Params) || !((Params) instance).isFor(context)) {
				instance = new Params(context);
			}
			// The cast holds because the check above leaves only a Params instance here.
			return (Params) instance;
		}
	}

	/**
	 * Overrides the base class's app ID with the game's constant, so code using the base type gets
	 * the game's ID.
	 */
	@Override
	public String getAppID() {
		return GameConstants.APP_ID;
	}

	public int getProtoVersion() {
		return PROTO_VERSION;
	}

	public boolean getShortcutCreated() {
		// False until setShortcutCreated(true) is stored.
		return prefs.getBoolean(KEY_SHORTCUT_CREATED, false);
	}

	public void setShortcutCreated(boolean created) {
		prefs.edit().putBoolean(KEY_SHORTCUT_CREATED, created).apply();
	}

	public String getAccountInfo() {
		// Null when nothing has been stored.
		return prefs.getString(KEY_ACCOUNT_INFO, null);
	}

	public void setAccountInfo(String accountInfo) {
		prefs.edit().putString(KEY_ACCOUNT_INFO, accountInfo).apply();
	}

	public String getOrderNotifyURL() {
		return prefs.getString(KEY_ORDER_NOTIFY_URL, null);
	}

	public void setOrderNotifyURL(String url) {
		prefs.edit().putString(KEY_ORDER_NOTIFY_URL, url).apply();
	}

	/**
	 * Seconds to the online gift; -2 means already claimed today.
	 */
	public int getLibaoTime() {
		// 0 until a value is stored.
		return prefs.getInt(KEY_LIBAO_TIME, 0);
	}

	public void setLibaoTime(int seconds) {
		prefs.edit().putInt(KEY_LIBAO_TIME, seconds).apply();
	}

	/**
	 * The cheapest room from the login reply, null when none was stored.
	 */
	public Square getTheLowestSquare() {
		// A missing key returns null without touching Gson.
		String json = prefs.getString(KEY_LOWEST_SQUARE, null);
		if (json == null) {
			return null;
		}
		// Stored text that no longer parses into a Square also yields null rather than throwing.
		try {
			return new Gson().fromJson(json, Square.class);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTheLowestSquare(Square square) {
		// Removing the key makes the next get return null through the missing-key check.
		if (square == null) {
			prefs.edit().remove(KEY_LOWEST_SQUARE).apply();
		} else {
			// A fresh Gson serializes all Square fields by name, the same mapping fromJson uses
			// above.
			prefs.edit().putString(KEY_LOWEST_SQUARE, new Gson().toJson(square)).apply();
		}
	}

	public int getUserGender() {
		return prefs.getInt(KEY_USER_GENDER, 0);
	}

	public void setUserGender(int gender) {
		prefs.edit().putInt(KEY_USER_GENDER, gender).apply();
	}

	public int getUserAvatarID() {
		return prefs.getInt(KEY_USER_AVATAR_ID, 0);
	}

	public void setUserAvatarID(int avatarID) {
		prefs.edit().putInt(KEY_USER_AVATAR_ID, avatarID).apply();
	}

	public boolean getSettingMusic() {
		// Music and audio default to on until the user turns them off.
		return prefs.getBoolean(KEY_SETTING_MUSIC, true);
	}

	public void setSettingMusic(boolean on) {
		prefs.edit().putBoolean(KEY_SETTING_MUSIC, on).apply();
	}

	public boolean getSettingAudio() {
		return prefs.getBoolean(KEY_SETTING_AUDIO, true);
	}

	public void setSettingAudio(boolean on) {
		prefs.edit().putBoolean(KEY_SETTING_AUDIO, on).apply();
	}

	public int getChatLanguage() {
		// An index that defaults to 0.
		return prefs.getInt(KEY_CHAT_LANGUAGE, 0);
	}

	public void setChatLanguage(int index) {
		prefs.edit().putInt(KEY_CHAT_LANGUAGE, index).apply();
	}

	/**
	 * The socket.io game server.
	 */
	public String getGameServerUrl() {
		// The built-in default applies until a URL is stored. Storing null through putString
		// removes the key, so the default returns.
		return prefs.getString(KEY_GAME_SERVER_URL, DEFAULT_GAME_SERVER_URL);
	}

	public void setGameServerUrl(String url) {
		prefs.edit().putString(KEY_GAME_SERVER_URL, url).apply();
	}

	/**
	 * The platform account, billing and hall server (JsonOA), ending with '/'.
	 */
	public String getPlatformUrl() {
		// The default ends with '/', as the method comment requires. A stored value is returned
		// unchanged, so setPlatformUrl must keep that form.
		return prefs.getString(KEY_PLATFORM_URL, DEFAULT_PLATFORM_URL);
	}

	public void setPlatformUrl(String url) {
		prefs.edit().putString(KEY_PLATFORM_URL, url).apply();
	}

	/**
	 * The feedback upload endpoint.
	 */
	public String getFeedbackUrl() {
		// Same fallback rule as the other URLs: the default applies until a value is stored.
		return prefs.getString(KEY_FEEDBACK_URL, DEFAULT_FEEDBACK_URL);
	}

	public void setFeedbackUrl(String url) {
		prefs.edit().putString(KEY_FEEDBACK_URL, url).apply();
	}
}
