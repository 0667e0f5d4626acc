/*
 * Records installed plugins in a SQLite table keyed by plugin id, storing the serialized
 * PluginInfo beside package, version, level, use count and install time columns. add and update
 * both build rows with values and stamp the current time in ms; they differ only in how an
 * existing row is handled. Lookups go through the private query, which rebuilds ProgressInfo from
 * the message blob and the level, count and time columns, newest install first.
 * isInstalled(PluginInfo) compares the version in the parsed message, not the version column.
 * Public methods are synchronized on the instance.
 */
package com.alnoVo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.protocol.PluginInfo;
import com.alnoVo.Model.ProgressInfo;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装的辅助插件: one row per plugin id, holding its PluginInfo message and its install time.
 */
public class GameInstallChecker extends SQLiteOpenHelper
{

	private static final String TAG = "GameInstallChecker";
	private static final String DB_NAME = "installed_plugin.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "InstalledPlugin";

	public GameInstallChecker(Context context)
	{
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ "(id INTEGER PRIMARY KEY, packageName TEXT, version TEXT, level INTEGER, use_count INTEGER,"
				+ " install_time INTEGER, message BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops the table and its records.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * Records an installed plugin (a row of the same id is replaced).
	 */
	public synchronized void add(PluginInfo plugin)
	{
		if (plugin == null)
		{
			return;
		}
		ContentValues cv = values(plugin);
		// install_time is in milliseconds and comes back as the ProgressInfo timestamp.
		cv.put("install_time", System.currentTimeMillis());
		try
		{
			// A row with the same id is replaced as a whole.
			getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		}
		catch (Exception e)
		{
			Logger.error(TAG, "add " + plugin.getId() + " failed: " + e);
		}
	}

	/**
	 * Replaces the stored info of an installed plugin (after an update); adds it when missing.
	 */
	public synchronized void update(PluginInfo plugin)
	{
		if (plugin == null)
		{
			return;
		}
		ContentValues cv = values(plugin);
		cv.put("install_time", System.currentTimeMillis());
		try
		{
			SQLiteDatabase db = getWritableDatabase();
			// If no row has this id, the update changes nothing and an insert follows, so this
			// behaves as an upsert.
			if (db.update(TABLE, cv, "id = ?", new String[] { String.valueOf(plugin.getId()) }) == 0)
			{
				db.insert(TABLE, null, cv);
			}
		}
		catch (Exception e)
		{
			Logger.error(TAG, "update " + plugin.getId() + " failed: " + e);
		}
	}

	public synchronized void delete(int id)
	{
		try
		{
			getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
		}
		catch (Exception e)
		{
			Logger.error(TAG, "delete " + id + " failed: " + e);
		}
	}

	/**
	 * True when a plugin of this id is installed (in any version).
	 */
	public synchronized boolean exists(int id)
	{
		// Any version counts; isInstalled(PluginInfo) is the check that compares versions.
		return getProgressInfo(id) != null;
	}

	/**
	 * True when a plugin of this package is installed.
	 */
	public synchronized boolean isInstalled(String packageName)
	{
		return getInstalled(packageName) != null;
	}

	/**
	 * True when this plugin is installed in this very version.
	 */
	public synchronized boolean isInstalled(PluginInfo plugin)
	{
		if (plugin == null)
		{
			return false;
		}
		// The id is looked up first, then the package, so a record stored under another id but the
		// same package still matches.
		ProgressInfo info = getProgressInfo(plugin.getId());
		if (info == null)
		{
			info = getInstalled(plugin.getPackageName());
		}
		// TextUtils.equals treats two null versions as equal, and a null against a value as
		// different.
		return info != null && info.getSource() != null
				&& TextUtils.equals(info.getSource().getVersion(), plugin.getVersion());
	}

	/**
	 * The installed plugin of this id, or null.
	 */
	public synchronized ProgressInfo getProgressInfo(int id)
	{
		List<ProgressInfo> list = query("id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The installed plugin of this package, or null.
	 */
	public synchronized ProgressInfo getInstalled(String packageName)
	{
		if (TextUtils.isEmpty(packageName))
		{
			return null;
		}
		List<ProgressInfo> list = query("packageName = ?", new String[] { packageName });
		// When several rows share a package, the most recently installed one is returned,
		// following the DESC order in query.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * All installed plugins, newest install first.
	 */
	public synchronized List<ProgressInfo> getGameList()
	{
		return query(null, null);
	}

	private static ContentValues values(PluginInfo plugin)
	{
		ContentValues cv = new ContentValues();
		cv.put("id", plugin.getId());
		cv.put("packageName", plugin.getPackageName());
		cv.put("version", plugin.getVersion());
		cv.put("level", plugin.getLevel());
		cv.put("use_count", plugin.getUseCount());
		// The whole message is stored as well; query rebuilds the source from it, not from the
		// separate columns.
		cv.put("message", plugin.toByteArray());
		return cv;
	}

	private List<ProgressInfo> query(String selection, String[] args)
	{
		List<ProgressInfo> list = new ArrayList<ProgressInfo>();
		Cursor c = null;
		try
		{
			c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "install_time DESC");
			while (c.moveToNext())
			{
				ProgressInfo info = new ProgressInfo();
				// Rows are not skipped when parsing yields no source; isInstalled(PluginInfo)
				// checks getSource for null itself.
				info.setSource(info.parseSource(c.getBlob(c.getColumnIndex("message"))));
				info.setLevel(c.getInt(c.getColumnIndex("level")));
				info.setCount(c.getInt(c.getColumnIndex("use_count")));
				info.setTimestamp(c.getLong(c.getColumnIndex("install_time")));
				list.add(info);
			}
		}
		catch (Exception e)
		{
			// An error ends the read and returns what was gathered so far.
			Logger.error(TAG, "query failed: " + e);
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return list;
	}
}
