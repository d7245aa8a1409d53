/*
 * Opens the named SQLite log database at DBUtils.DB_VERSION: a new file runs DBUtils' create
 * statement, and a version change runs its delete statement and then creates again.
 */
package org.norvira.phonepluginloglib.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name) {
		super(context, name, null, DBUtils.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBUtils.getSQLCreateDB());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DBUtils.getSQLDeleteDB());
		onCreate(db);
	}
}
