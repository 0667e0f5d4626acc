/*
 * Keeps download tasks in one SQLite table keyed by tag. Each row stores the serialized GameInfo
 * beside a package name column for lookups and a millisecond add time for ordering. add writes
 * with replace; the find methods and getAll share one private query that rebuilds MessageHolder
 * objects from the blob; the deletes remove rows by tag or by package. Every public method is
 * synchronized on the instance.
 */
package com.alnoVo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.protocol.GameInfo;
import com.alnoVo.Model.MessageHolder;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务列表: one row per download tag, holding the game's GameInfo message.
 */
public class DownloadTaskDao extends SQLiteOpenHelper
{

	private static final String TAG = "DownloadTaskDao";
	private static final String DB_NAME = "download_task.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "DownloadTask";

	public DownloadTaskDao(Context context)
	{
		// Using the application context means the helper never holds on to the caller's Activity.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ "(tag TEXT PRIMARY KEY, packageName TEXT, message BLOB, add_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops the table, so stored tasks are lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 添加下载任务; a row with the same tag is replaced.
	 */
	public synchronized void add(String tag, GameInfo info)
	{
		// An empty tag or null info writes nothing, without error.
		if (TextUtils.isEmpty(tag) || info == null)
		{
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("tag", tag);
		cv.put("packageName", getPackageName(info));
		cv.put("message", info.toByteArray());
		cv.put("add_time", System.currentTimeMillis());
		// replace deletes a row with the same tag and inserts the new one with a fresh add_time,
		// so a re-added task moves to the end of getAll.
		getWritableDatabase().replace(TABLE, null, cv);
	}

	/**
	 * Returns null when no task has this tag.
	 */
	public synchronized MessageHolder findByTag(String tag)
	{
		// String.valueOf turns a null tag into the text "null", so the lookup still runs with a
		// non-null argument.
		List<MessageHolder> list = query("tag=?", new String[] { String.valueOf(tag) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Returns null when no task is for this package.
	 */
	public synchronized MessageHolder findByPackageName(String packageName)
	{
		// When several tasks share a package, the oldest by add_time is returned.
		List<MessageHolder> list = query("packageName=?", new String[] { String.valueOf(packageName) });
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized void delete(String tag)
	{
		getWritableDatabase().delete(TABLE, "tag=?", new String[] { String.valueOf(tag) });
	}

	public synchronized void deleteByPackageName(String packageName)
	{
		getWritableDatabase().delete(TABLE, "packageName=?", new String[] { String.valueOf(packageName) });
	}

	/**
	 * All tasks, oldest first.
	 */
	public synchronized List<MessageHolder> getAll()
	{
		return query(null, null);
	}

	private List<MessageHolder> query(String selection, String[] args)
	{
		List<MessageHolder> list = new ArrayList<MessageHolder>();
		Cursor c = null;
		try
		{
			// Only tag and message are read, as cursor columns 0 and 1 in this order.
			c = getReadableDatabase().query(TABLE, new String[] { "tag", "message" }, selection, args, null, null, "add_time ASC");
			while (c.moveToNext())
			{
				MessageHolder holder = new MessageHolder();
				holder.setTag(c.getString(0));
				holder.setMessage(holder.parseMessage(c.getBlob(1)));
				// a row whose message no longer parses is skipped
				if (holder.getMessage() != null)
				{
					list.add(holder);
				}
			}
		}
		catch (Exception e)
		{
			// Any database or parse exception ends the loop and returns the rows gathered so far,
			// possibly none.
			Logger.error(TAG, e);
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

	/**
	 * The package the game installs as: the soft data's, else the message's own.
	 */
	private static String getPackageName(GameInfo info)
	{
		// Three sources are tried in turn, each used only when the previous one is null or empty.
		// The result can still be empty.
		String packageName = info.getSoftData().getPackageName();
		if (TextUtils.isEmpty(packageName))
		{
			packageName = info.getSoftData().getBaseInfo().getPackageName();
		}
		if (TextUtils.isEmpty(packageName))
		{
			packageName = info.getPackageName();
		}
		return packageName;
	}
}
