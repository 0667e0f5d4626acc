/*
 * Opens the UserTool SQLite database through one process-wide helper. getInstance is the only way
 * in, since the constructor is private, and the helper keeps the application context rather than
 * an activity. The table has an autoincrement id plus uid, message blob and packageName columns.
 * Any schema version change drops the table with all its rows and then recreates it empty.
 */
package com.alnoVo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of installed tools (UserToolDao): table UserTool with a count (uid), the game's
 * GameInfo as a protobuf blob and its package name. One shared instance.
 */
class ToolDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "UserTool.db";
	private static final int DB_VERSION = 1;

	private static ToolDatabaseHelper instance;

	private ToolDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	static synchronized ToolDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ToolDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS UserTool (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, message BLOB, packageName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS UserTool");
		onCreate(db);
	}
}
