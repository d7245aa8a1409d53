/*
 * A lazily created, synchronized singleton that runs every read and write on log_table through the
 * DBHelper held by PhoneLogConfig. Each method opens the database, does one operation and closes
 * it, so no connection lives between calls. addLog calls PhoneLogRequest.uploadJson after every
 * insert, passing the upload flag through. getAllLog returns rows in ascending id order, and
 * deleteLog removes rows up to a given id.
 */
package org.norvira.phonepluginloglib.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.norvira.phonepluginloglib.PhoneLogConfig;
import org.norvira.phonepluginloglib.entity.LogEntity;
import org.norvira.phonepluginloglib.utils.PhoneLogRequest;

public class DBManager {

	private static DBManager mDBManager;

	public synchronized static DBManager getInstance() {
		if (null == mDBManager) {
			mDBManager = new DBManager();
		}
		return mDBManager;
	}

	/**
	 * 增加log
	 *
	 * @param logJson
	 */
	public long addLog(String logJson, boolean uploadEnable) {
		SQLiteDatabase db = PhoneLogConfig.getConfig().getDBHelper()
				.getWritableDatabase();
		// insert returns the new row id, or -1 when the row cannot be inserted. Only logjson is
		// set, so _id comes from autoincrement.
		long _id = db.insert(DBUtils.TABLE_NAME, null, jsonToValues(logJson));
		db.close();
		// Runs whatever the insert returned, including -1.
		PhoneLogRequest.uploadJson(PhoneLogConfig.getConfig().getContext(),
				uploadEnable);
		return _id;
	}

	/**
	 * 删除id不大于给定值的log
	 *
	 * @param _id
	 *            log表id
	 */
	public void deleteLog(int _id) {
		SQLiteDatabase db = PhoneLogConfig.getConfig().getDBHelper()
				.getWritableDatabase();
		// Removes every row whose _id is at or below the argument; deleteLog(5) on rows 3, 5 and 8
		// leaves only 8.
		db.delete(DBUtils.TABLE_NAME, DBUtils.getSQLDeleteLogsByLogId(),
				new String[]{String.valueOf(_id)});
		db.close();
	}

	/**
	 * 得到全部的log
	 */
	public List<LogEntity> getAllLog() {
		List<LogEntity> logEntityList = new ArrayList<LogEntity>();
		SQLiteDatabase db = PhoneLogConfig.getConfig().getDBHelper()
				.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery(DBUtils.getSQLAllLogs(), null);
		// On an empty table moveToFirst is false and an empty list is returned.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				LogEntity logEntity = new LogEntity();
				logEntity.set_id(cursor.getString(cursor
						.getColumnIndex(DBUtils.LOG_ID)));
				logEntity.setLogjson(cursor.getString(cursor
						.getColumnIndex(DBUtils.LOG_JSON)));
				logEntityList.add(logEntity);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return logEntityList;
	}

	/**
	 * 得到log总数
	 */
	public long getLogCount() {
		SQLiteDatabase db = PhoneLogConfig.getConfig().getDBHelper()
				.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from "
				+ DBUtils.TABLE_NAME, null);
		// count(*) always yields exactly one row, so column 0 holds the total, 0 for an empty
		// table.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}

	private ContentValues jsonToValues(String logJson) {
		ContentValues values = new ContentValues();
		values.put(DBUtils.LOG_JSON, logJson);
		return values;
	}
}
