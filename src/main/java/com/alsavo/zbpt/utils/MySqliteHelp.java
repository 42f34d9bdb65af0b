/*
 * Opens search_history.db at version 1; the first open creates a history table with one text
 * column, name, and onUpgrade leaves existing data as it is.
 */
package com.alsavo.zbpt.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 搜索历史数据库：history 表只有一列 */
public class MySqliteHelp extends SQLiteOpenHelper {

	public MySqliteHelp(Context context) {
		super(context, "search_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table history (name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
