/*
 * Table name, column names and SQL strings for the log table. DB_NAME is the app package name,
 * read from PhoneLogConfig when this class loads. Touching the class before createSQL stores the
 * context therefore fails.
 */
package org.norvira.phonepluginloglib.sql;

import org.norvira.phonepluginloglib.PhoneLogConfig;

public class DBUtils {

	public static final String DB_NAME = PhoneLogConfig.getConfig().getContext().getPackageName();
	public static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "log_table";
	public static final String LOG_ID = "_id";
	public static final String LOG_JSON = "logjson";

	/**
	 * 创表语句
	 */
	public static String getSQLCreateDB() {
		// With SQLite AUTOINCREMENT, ids keep rising and are not reused after deletes, so
		// deleteLog's <= condition drops only older rows.
		return "create table if not exists " + TABLE_NAME
				+ "(_id integer primary key autoincrement,logjson text)";
	}

	/**
	 * 删表语句
	 */
	public static String getSQLDeleteDB() {
		return "drop table if exists " + TABLE_NAME;
	}

	/**
	 * 删除id不大于给定值的记录的条件
	 */
	public static String getSQLDeleteLogsByLogId() {
		// deleteLog binds the ? to the id as a string.
		return LOG_ID + "<=?";
	}

	/**
	 * 查询全部记录
	 */
	public static String getSQLAllLogs() {
		return "select " + LOG_ID + "," + LOG_JSON + " from " + TABLE_NAME
				+ " order by " + LOG_ID + " asc";// 顺序排列
	}
}
