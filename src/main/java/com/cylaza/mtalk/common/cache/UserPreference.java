/*
 * Stores user settings in one private SharedPreferences file through a lazily created singleton.
 * Every typed getter and setter appends VERSION to the caller's key, so a key "theme" is stored as
 * "theme5.0.4". The NoVersion pair reads and writes the bare key, so the two sets never see each
 * other's entries. Each write opens an editor and commits it before returning.
 */
package com.cylaza.mtalk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylaza.mtalk.MyApplication;

/**
 * 用户偏好设置管理类
 */
public class UserPreference {
	/**
	 * 使用单例模式
	 */
	private static volatile UserPreference instance;

	/**
	 * Monitor for the double-checked creation in getInstance(Context); together with the volatile
	 * field, a thread sees either null or a fully built instance.
	 */
	private static final Object lock = new Object();

	private static final String USER_PREFERENCE = "user_preference";
	private static final String VERSION = "5.0.4";
	private SharedPreferences preferences;

	public static UserPreference getInstance() {
		if (instance == null) {
			return getInstance(MyApplication.getInstance());
		} else {
			return instance;
		}
	}

	/**
	 * Only the first context passed in opens the file; later calls return the existing instance
	 * and ignore their argument.
	 */
	public static UserPreference getInstance(Context context){
		if(instance==null){
			synchronized (lock) {
				if(instance==null)
					instance = new UserPreference(context);
			}
		}
		return instance;
	}

	private UserPreference(Context context) {
		this.preferences = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
	}

	public String getUserPreference(String key) {
		return preferences.getString(key + VERSION, "");
	}

	public int getUserPreference(String key, int defaultValue) {
		return preferences.getInt(key + VERSION, defaultValue);
	}

	public boolean getUserPreference(String key, boolean defaultValue) {
		return preferences.getBoolean(key + VERSION, defaultValue);
	}

	public void setUserPreference(String key, String value) {
		SharedPreferences.Editor edit = preferences.edit();
		// Null is stored as the empty string and other values are trimmed, so "  a " reads back as
		// "a".
		value = value==null?"":value.trim();
		edit.putString(key + VERSION, value);
		edit.commit();
	}

	public void setUserPreference(String key, boolean value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(key + VERSION, value);
		edit.commit();
	}

	public void removeUserPreference(String key) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.remove(key + VERSION);
		edit.commit();
	}

	public void setUserPreference(String key, int value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(key + VERSION, value);
		edit.commit();
	}

	public void setUserPreferenceNoVersion(String key, String value) {
		SharedPreferences.Editor edit = preferences.edit();
		value = value==null?"":value.trim();
		edit.putString(key, value);
		edit.commit();
	}

	public String getUserPreferenceNoVersion(String key) {
		return preferences.getString(key, "");
	}
}
