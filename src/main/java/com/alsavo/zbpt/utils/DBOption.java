/*
 * Wraps a writable SQLite database from MySqliteHelp for a history table: values are added one at
 * a time, cleared all at once, or read back as a list of strings. The database is opened in the
 * constructor and kept for the object's life.
 */
package com.alsavo.zbpt.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库的类
 * 
 * 
 */
public class DBOption {
	private SQLiteDatabase db;
	private List<String> arr = new ArrayList<String>();

	public DBOption(Context context) {
		MySqliteHelp help = new MySqliteHelp(context);
		db = help.getWritableDatabase();
	}

	/**
	 * 插入
	 * @param value
	 */
	public void insertData(String value) {
		String sql = "insert into history values(?)";
		// The value is bound as a parameter rather than concatenated into the SQL text.
		db.execSQL(sql, new String[] { value });
	}
	
	/**
	 * 删除全部
	 */
	public void deleteAll() {
		String sql = "delete from history";
		db.execSQL(sql);
	}

	/**
	 * 查询所有
	 * @return
	 */
	public List<String> seletAll() {
		String sql = "select * from history";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToPrevious();
		// The same list field is cleared and refilled on each call, so a list returned earlier
		// changes when seletAll runs again.
		arr.clear();
		while (cursor.moveToNext()) {
			// Only column 0 is read.
			arr.add(cursor.getString(0));
		}
		cursor.close();
		return arr;
	}
}
