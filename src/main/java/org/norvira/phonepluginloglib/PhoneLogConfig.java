/*
 * A lazily created singleton holding the application context and the database helper for the log
 * library. createSQL must run before anything else: it stores the context first, then writes the
 * device id into Settings. The Settings constructor and DBUtils.DB_NAME both read that context
 * back through getContext. Both private setters keep only the first value, so repeat createSQL
 * calls replace neither. Until createSQL has run, getContext and getDBHelper throw
 * RuntimeException.
 */
package org.norvira.phonepluginloglib;

import android.app.Application;
import android.content.Context;

import org.norvira.phonepluginloglib.mac.Settings;
import org.norvira.phonepluginloglib.sql.DBHelper;
import org.norvira.phonepluginloglib.sql.DBUtils;
import org.norvira.phonepluginloglib.utils.DeviceUtil;
import org.xutils.x;

public class PhoneLogConfig {
	private Context context;
	private static PhoneLogConfig phoneLogConfig;
	private DBHelper dbHelper;

	public static PhoneLogConfig getConfig() {
		if (phoneLogConfig == null) {
			phoneLogConfig = new PhoneLogConfig();
		}
		return phoneLogConfig;
	}

	private void context(Context context) {
		if (null == this.context) {
			this.context = context.getApplicationContext();
		}
	}

	public Context getContext() {
		if (context == null) {
			throw new RuntimeException("context is null!");
		}
		return context;
	}

	private void setDbHelper(DBHelper dbHelper) {
		if (null == this.dbHelper) {
			this.dbHelper = dbHelper;
		}
	}

	public DBHelper getDBHelper() {
		if (dbHelper == null) {
			throw new RuntimeException("dbHelper is null!");
		}
		return dbHelper;
	}

	public PhoneLogConfig createSQL(Context context) {
		x.Ext.init((Application) context.getApplicationContext());
		x.Ext.setDebug(false);
		context(context);
		initSettings(context);
		setDbHelper(new DBHelper(getContext(), DBUtils.DB_NAME));
		return this;
	}

	public void initSettings(Context context) {
		Settings.getInstance().setDeviceId(DeviceUtil.getDeviceId(context));
	}
}
