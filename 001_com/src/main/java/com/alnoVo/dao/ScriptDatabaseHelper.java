/*
 * Creates and owns the UserScript SQLite table; onCreate and rebuildDatabase share one CREATE
 * statement. Any version change drops the table and creates it again.
 */
package com.alnoVo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the user's added scripts (UserAddedScriptDao): table UserScript with the
 * script's id, its ScriptInfo and the newer (update/backup) ScriptInfo as protobuf blobs, the
 * saved file's path and the time of the last change (ms).
 */
class ScriptDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "UserScript.db";
	private static final int DB_VERSION = 1;

	/**
	 * The AUTOINCREMENT id is the row key; sid, the script's own id, has no unique constraint.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS UserScript (id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "sid INTEGER, script_info BLOB, new_script_info BLOB, save_path TEXT, update_time INTEGER)";

	ScriptDatabaseHelper(Context context) {
		// The caller's context is passed straight through, not its application context.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS UserScript");
		onCreate(db);
	}

	/**
	 * Drops and re-creates the table after a failed write or an unreadable row; the stored scripts
	 * are lost.
	 */
	void rebuildDatabase() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS UserScript");
			db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// The database is closed after the rebuild; the next getWritableDatabase call
				// opens it again.
				db.close();
			}
		}
	}
}
