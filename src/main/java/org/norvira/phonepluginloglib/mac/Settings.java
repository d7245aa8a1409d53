/*
 * A lazily created singleton over the "preferences" SharedPreferences file, storing the device id,
 * the first-run flag and the last upload time. Creating it reads the context from PhoneLogConfig,
 * so it throws until createSQL has set that context. Every setter commits synchronously.
 */
package org.norvira.phonepluginloglib.mac;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.norvira.phonepluginloglib.PhoneLogConfig;

public class Settings {

	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEdit;
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_ISFIRST = "isfirst";
	private static final String KEY_TIME = "upload_time";
	/**
	 * In-memory copy of the device id; empty means it has not been loaded or set.
	 */
	private String mDeviceId = "";

	private static Settings mSettings;

	public static Settings getInstance() {
		if (null == mSettings) {
			mSettings = new Settings();
		}
		return mSettings;
	}

	private Settings() {
		initSetting();
	}

	private void initSetting() {
		mSharedPreferences = PhoneLogConfig.getConfig().getContext()
				.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		mEdit = mSharedPreferences.edit();
	}

	public String getDeviceId() {
		// Reads storage only while the cache is empty. If storage is empty too, the cache stays
		// empty and the next call reads again.
		if(TextUtils.isEmpty(mDeviceId)){
			mDeviceId = mSharedPreferences.getString(KEY_DEVICE_ID, "");
		}
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
		mEdit.putString(KEY_DEVICE_ID, mDeviceId);
		mEdit.commit();
	}

	public String getIsFirst() {
		// Returns "1" when no flag is stored.
		return mSharedPreferences.getString(KEY_ISFIRST, "1");
	}

	public void setIsFirst(String isFirst) {
		mEdit.putString(KEY_ISFIRST, isFirst);
		mEdit.commit();
	}

	public long getPreUploadTime() {
		// Returns 0 when no upload time is stored.
		return mSharedPreferences.getLong(KEY_TIME, 0L);
	}

	public void setPreUploadTime(long time) {
		mEdit.putLong(KEY_TIME, time);
		mEdit.commit();
	}
}
