/*
 * Stores the user's games in one SQLite table keyed by package name; the quick launch bar is the
 * selected flag plus launch_order. Every read goes through the private query, which rebuilds
 * UserGame objects and parses each stored message into them. Writes go through createGameInfo
 * (adds to the bar), the public update (an upsert that leaves bar state alone) and the private
 * update for single columns. loadSoftData fetches server data and writes it back later through
 * that private update. Public methods are synchronized on the instance.
 */
package com.alnoVo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.protocol.GameInfo;
import com.app.protocol.SoftDataResponse;
import com.alnoVo.Model.UserGame;
import com.alnoVo.request.SoftDataRequest2;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地游戏库: one row per game package, holding its name, version, the id of its assist plugin
 * (score), whether it is on the quick launch bar (selected, in launch_order), its install time and
 * its GameInfo message.
 */
public class GameInfoManager extends SQLiteOpenHelper
{

	private static final String TAG = "GameInfoManager";
	private static final String DB_NAME = "game_info.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "GameInfo";

	public GameInfoManager(Context context)
	{
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ "(packageName TEXT PRIMARY KEY, name TEXT, version TEXT, versionCode INTEGER, score INTEGER,"
				+ " selected INTEGER, launch_order INTEGER, install_time INTEGER, message BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops the table and its games.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 所有游戏, most recently installed first.
	 */
	public synchronized List<UserGame> getAllGames()
	{
		return query(null, null, "install_time DESC");
	}

	/**
	 * The games on the quick launch bar (onlySelected) or all games.
	 */
	public synchronized List<UserGame> queryGames(boolean onlySelected)
	{
		if (onlySelected)
		{
			return query("selected = 1", null, "launch_order ASC");
		}
		return getAllGames();
	}

	/**
	 * 快速启动栏的游戏, in bar order.
	 */
	public synchronized ArrayList<UserGame> getLaunchGames()
	{
		// Returns the private query's ArrayList directly; createGameInfo uses its size to place a
		// new game.
		return query("selected = 1", null, "launch_order ASC");
	}

	/**
	 * The GameInfo messages of all games that have one.
	 */
	public synchronized List<GameInfo> getGameList()
	{
		List<GameInfo> list = new ArrayList<GameInfo>();
		for (UserGame game : getAllGames())
		{
			// Games whose UserGame carries no message are left out.
			if (game.getMessage() != null)
			{
				list.add(game.getMessage());
			}
		}
		return list;
	}

	/**
	 * The game of this package, or null.
	 */
	public synchronized UserGame getGameInfo(String packageName)
	{
		// A null or empty package returns null without querying.
		if (TextUtils.isEmpty(packageName))
		{
			return null;
		}
		List<UserGame> list = query("packageName = ?", new String[] { packageName }, null);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The id of the assist plugin stored for the package key, or -1.
	 */
	public synchronized int getPluginIdByKey(String key)
	{
		UserGame game = getGameInfo(key);
		// The score column holds the plugin id. createGameInfo stores -1 there, and it stays so
		// until the public update sets it.
		return game == null ? -1 : game.getScore();
	}

	/**
	 * Adds a game to the end of the quick launch bar (replacing a row of the same package) and
	 * returns it.
	 */
	public synchronized UserGame createGameInfo(String name, String packageName, String version, byte[] message)
	{
		// The new game's order is the current bar size: e.g. with 3 games on the bar it gets 3,
		// the last place. If this package is already on the bar, its own row is included in that
		// count.
		int order = getLaunchGames().size();
		ContentValues cv = new ContentValues();
		cv.put("packageName", packageName);
		cv.put("name", name);
		cv.put("version", version);
		cv.put("versionCode", 0);
		cv.put("score", -1);
		cv.put("selected", 1);
		cv.put("launch_order", order);
		// install_time here is in seconds, the same unit as updateInstallTime.
		cv.put("install_time", (int) (System.currentTimeMillis() / 1000));
		cv.put("message", message);
		try
		{
			// CONFLICT_REPLACE overwrites every column of an existing row for this package,
			// resetting versionCode to 0 and score to -1.
			getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		}
		catch (Exception e)
		{
			Logger.error(TAG, "create " + packageName + " failed: " + e);
		}
		// The returned game is built from the arguments even when the write failed.
		UserGame game = new UserGame().setName(name).setPackageName(packageName).setVersion(version)
				.setScore(-1).setOrder(order);
		game.setSelected(true);
		if (message != null)
		{
			game.parseWidgets(message);
		}
		return game;
	}

	/**
	 * Adds or updates a game's record; its quick launch state and install time are kept.
	 */
	public synchronized void update(String name, String packageName, String version, int versionCode, int score, byte[] message)
	{
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("version", version);
		cv.put("versionCode", versionCode);
		cv.put("score", score);
		cv.put("message", message);
		try
		{
			SQLiteDatabase db = getWritableDatabase();
			// update returns the number of changed rows. 0 means there is no row for this package
			// yet, so the remaining columns are added and a row is inserted off the bar.
			if (db.update(TABLE, cv, "packageName = ?", new String[] { packageName }) == 0)
			{
				cv.put("packageName", packageName);
				cv.put("selected", 0);
				cv.put("launch_order", 0);
				cv.put("install_time", (int) (System.currentTimeMillis() / 1000));
				db.insert(TABLE, null, cv);
			}
		}
		catch (Exception e)
		{
			Logger.error(TAG, "update " + packageName + " failed: " + e);
		}
	}

	/**
	 * Asks the server for the data of an added game's package (REQUEST_SOFTDATA_BYPKGNAME) and keeps
	 * it as the game's message; a package that the server does not know keeps its message.
	 */
	public void loadSoftData(Context context, final String packageName)
	{
		// The request returns at once and onSuccess writes later. Failures and network errors
		// leave the row unchanged.
		SoftDataRequest2.requestSoftDataByPkg(context, packageName, new ResultCallback()
		{
			@Override
			public void onSuccess(int code, Object data)
			{
				SoftDataResponse reply = (SoftDataResponse) data;
				// Only result 0 with soft data present writes, and only the message column
				// changes.
				if (reply.getResult() == 0 && reply.hasSoftData())
				{
					ContentValues cv = new ContentValues();
					cv.put("message", reply.getSoftData().toByteArray());
					update(cv, packageName);
				}
			}

			@Override
			public void onFailure(int code, Object data)
			{
			}

			@Override
			public void onNetError()
			{
			}
		});
	}

	/**
	 * Takes the game off the quick launch bar.
	 */
	public synchronized void unselectGame(String packageName)
	{
		ContentValues cv = new ContentValues();
		cv.put("selected", 0);
		update(cv, packageName);
	}

	/**
	 * True when a record of the package was updated. time is in seconds.
	 */
	public synchronized boolean updateInstallTime(String packageName, int time)
	{
		ContentValues cv = new ContentValues();
		cv.put("install_time", time);
		// False also for an empty package or a failed write.
		return update(cv, packageName) > 0;
	}

	public synchronized void delete(String packageName)
	{
		try
		{
			getWritableDatabase().delete(TABLE, "packageName = ?", new String[] { packageName });
		}
		catch (Exception e)
		{
			Logger.error(TAG, "delete " + packageName + " failed: " + e);
		}
	}

	private int update(ContentValues cv, String packageName)
	{
		// An empty package updates nothing and reports 0 rows.
		if (TextUtils.isEmpty(packageName))
		{
			return 0;
		}
		try
		{
			return getWritableDatabase().update(TABLE, cv, "packageName = ?", new String[] { packageName });
		}
		catch (Exception e)
		{
			Logger.error(TAG, "update " + packageName + " failed: " + e);
			return 0;
		}
	}

	private ArrayList<UserGame> query(String selection, String[] args, String orderBy)
	{
		ArrayList<UserGame> list = new ArrayList<UserGame>();
		Cursor c = null;
		try
		{
			// All columns are read by name, so their order in the CREATE statement does not matter
			// here.
			c = getReadableDatabase().query(TABLE, null, selection, args, null, null, orderBy);
			while (c.moveToNext())
			{
				UserGame game = new UserGame()
						.setPackageName(c.getString(c.getColumnIndex("packageName")))
						.setName(c.getString(c.getColumnIndex("name")))
						.setVersion(c.getString(c.getColumnIndex("version")))
						.setVersionCode(c.getInt(c.getColumnIndex("versionCode")))
						.setScore(c.getInt(c.getColumnIndex("score")))
						.setOrder(c.getInt(c.getColumnIndex("launch_order")));
				game.setSelected(c.getInt(c.getColumnIndex("selected")) == 1);
				byte[] message = c.getBlob(c.getColumnIndex("message"));
				if (message != null)
				{
					// A null message leaves the game without parsed widgets.
					game.parseWidgets(message);
				}
				list.add(game);
			}
		}
		catch (Exception e)
		{
			// A failure part way through returns the games read so far.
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
