/*
 * Keeps a list of recorded videos in a private SQLite file under Params.databaseDir, one UserVideo
 * row per video path as kept by add, with its game, upload URL, share state and share progress.
 * The constructor creates the directory, opens the file and creates the table; every method then
 * goes through getDatabase, which reuses that handle or tries to open the file again. Lookups map
 * rows into UserVideo objects, and the mark methods move videos from one numeric share state to
 * another by listing them with findByShareState and calling updateShareState for each path. Open
 * failures in the constructor and getDatabase are swallowed.
 */
package com.alnoVo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoVo.Configs.Params;
import com.alnoVo.aidl.UserVideo;
import com.garrofen.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance owns one open handle to the video database; the Context passed to each method is
 * used only for the fallback open in getDatabase.
 */
public class UserVideoDao
{
	/**
	 * Full path of the database file under Params.databaseDir; used both by the constructor and by
	 * getDatabase.
	 */
	private String mFilePath = Params.databaseDir + "XmodUserVideo.db";

	/**
	 * Opened once in the constructor and reused by every method; nothing here closes it.
	 */
	private SQLiteDatabase database;

	public UserVideoDao(Context context)
	{
		File dir = new File(Params.databaseDir);

		// Creates the directory first so that opening the database file under it can succeed.
		if (!dir.exists())
		{
			dir.mkdirs();
		}

		try
		{
			// If opening or creating the table fails, the error is swallowed and database stays
			// null, leaving getDatabase to try again.
			database = context.openOrCreateDatabase(mFilePath, Context.MODE_PRIVATE, null);

			// IF NOT EXISTS keeps rows from earlier runs; video_share_process is REAL so it holds
			// the double passed to add and updateShareProcess.
			database.execSQL("CREATE TABLE IF NOT EXISTS UserVideo (id integer primary key autoincrement, video_name varchar(50), " + "video_forum_id integer, video_path varchar(50), video_size integer, video_length integer, video_create_time integer, "
					+ "game_name varchar(50), game_pkg_name varchar(50), video_is_hd integer, video_url varchar(100), video_share_state integer, video_share_process REAL)");
		}
		catch (Throwable e)
		{
		}
	}

	private SQLiteDatabase getDatabase(Context context)
	{
		SQLiteDatabase ret = null;
		try
		{
			// When the constructor failed, each call opens the file anew; that handle is not
			// stored and the CREATE TABLE is not repeated. A failure here returns null.
			ret = (database == null ? context.openOrCreateDatabase(mFilePath, Context.MODE_PRIVATE, null) : database);
		}
		catch (Throwable e)
		{

		}

		return ret;
	}

	/**
	 * 添加视频记录到数据库中
	 * 
	 * @return 添加成功为true
	 */
	public boolean add(Context context, String video_name, int video_forum_id, String video_path, int video_size, int video_length, int video_create_time, String game_name, String game_pkg_name, int video_is_hd, String video_url, int video_share_state,
			double video_share_process)
	{
		boolean result = false;

		// A video is added only when no row with the same video_path exists: adding one path twice
		// returns true the first time and false the second. true reports that insert was called;
		// the row id insert returns is not checked.
		SQLiteDatabase db = getDatabase(context);

		// 如果不存在，则添加
		if (db != null && db.isOpen() && findByPath(context, video_path) == null)
		{
			ContentValues cv = new ContentValues();

			cv.put("video_name", video_name);
			cv.put("video_forum_id", video_forum_id);
			cv.put("video_path", video_path);
			cv.put("video_size", video_size);
			cv.put("video_length", video_length);
			cv.put("video_create_time", video_create_time);
			cv.put("game_name", game_name);
			cv.put("game_pkg_name", game_pkg_name);
			cv.put("video_is_hd", video_is_hd);
			cv.put("video_url", video_url);
			cv.put("video_share_state", video_share_state);
			cv.put("video_share_process", video_share_process);

			db.insert("UserVideo", null, cv);
			result = true;
		}

		return result;
	}

	/**
	 * 移除
	 * 
	 * @param path
	 */
	public void removeByPath(Context context, String path)
	{
		SQLiteDatabase db = getDatabase(context);

		if (db != null && db.isOpen())
		{
			// Removes every row with this path; nothing happens when the database is unavailable.
			db.delete("UserVideo", "video_path=?", new String[] { path });
		}
	}

	/**
	 * 根据路径查找
	 * 
	 * @param path
	 */
	public UserVideo findByPath(Context context, String path)
	{
		SQLiteDatabase db = getDatabase(context);

		UserVideo video = null;

		if (db != null && db.isOpen())
		{
			// Returns the first matching row mapped to a UserVideo, or null when none matches or
			// the database is unavailable; add relies on that null to detect a new path.
			Cursor cursor = db.query("UserVideo", null, "video_path=?", new String[] { path }, null, null, null);

			if (cursor.moveToNext())
			{
				video = new UserVideo();
				video.setVideoName(cursor.getString(cursor.getColumnIndex("video_name")));
				video.setForumId(cursor.getInt(cursor.getColumnIndex("video_forum_id")));
				video.setVideoPath(cursor.getString(cursor.getColumnIndex("video_path")));
				video.setVideoSize(cursor.getInt(cursor.getColumnIndex("video_size")));
				video.setVideoLength(cursor.getInt(cursor.getColumnIndex("video_length")));
				video.setCreateTime(cursor.getInt(cursor.getColumnIndex("video_create_time")));
				video.setGameName(cursor.getString(cursor.getColumnIndex("game_name")));
				video.setGamePkgName(cursor.getString(cursor.getColumnIndex("game_pkg_name")));
				video.setIsHd(cursor.getInt(cursor.getColumnIndex("video_is_hd")));

				video.setIsHd(cursor.getInt(cursor.getColumnIndex("video_is_hd")));
				video.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
				video.setShareState(cursor.getInt(cursor.getColumnIndex("video_share_state")));

				// Share progress is read back as a double from the REAL column.
				video.setShareProcess(cursor.getDouble(cursor.getColumnIndex("video_share_process")));

			}
			cursor.close();
		}

		return video;
	}

	public UserVideo findByUrl(Context context, String video_url)
	{
		SQLiteDatabase db = getDatabase(context);

		UserVideo video = null;

		if (db != null && db.isOpen())
		{
			// Same mapping as findByPath but matched on video_url; only the first match is
			// returned.
			Cursor cursor = db.query("UserVideo", null, "video_url=?", new String[] { video_url }, null, null, null);

			if (cursor.moveToNext())
			{
				video = new UserVideo();
				video.setVideoName(cursor.getString(cursor.getColumnIndex("video_name")));
				video.setForumId(cursor.getInt(cursor.getColumnIndex("video_forum_id")));
				video.setVideoPath(cursor.getString(cursor.getColumnIndex("video_path")));
				video.setVideoSize(cursor.getInt(cursor.getColumnIndex("video_size")));
				video.setVideoLength(cursor.getInt(cursor.getColumnIndex("video_length")));
				video.setCreateTime(cursor.getInt(cursor.getColumnIndex("video_create_time")));
				video.setGameName(cursor.getString(cursor.getColumnIndex("game_name")));
				video.setGamePkgName(cursor.getString(cursor.getColumnIndex("game_pkg_name")));
				video.setIsHd(cursor.getInt(cursor.getColumnIndex("video_is_hd")));

				video.setIsHd(cursor.getInt(cursor.getColumnIndex("video_is_hd")));
				video.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
				video.setShareState(cursor.getInt(cursor.getColumnIndex("video_share_state")));

				video.setShareProcess(cursor.getDouble(cursor.getColumnIndex("video_share_process")));

			}
			cursor.close();
		}

		return video;
	}

	/**
	 * 根据分享状态查找
	 * 
	 * @param shareState
	 */
	public List findByShareState(Context context, int shareState)
	{
		Logger.debug("UserVideoDao", "findTaskList shareState :" + shareState);
		Logger.debug("UserVideoDao", "context :" + context);
		Logger.debug("UserVideoDao", "mDataBaseName :" + mFilePath);

		SQLiteDatabase db = getDatabase(context);

		List videos = new ArrayList();

		Logger.debug("UserVideoDao", "database isOpen:" + db.isOpen());

		if (db != null && db.isOpen())
		{
			// The state is bound as text; the column's integer affinity converts it for the
			// comparison, so "3" matches a stored 3. The list is empty, not null, when nothing
			// matches.
			Cursor cursor = db.query("UserVideo", null, "video_share_state=?", new String[] { shareState + "" }, null, null, null);

			while (cursor.moveToNext())
			{
				UserVideo video = new UserVideo();
				video.setVideoName(cursor.getString(cursor.getColumnIndex("video_name")));
				video.setForumId(cursor.getInt(cursor.getColumnIndex("video_forum_id")));
				video.setVideoPath(cursor.getString(cursor.getColumnIndex("video_path")));
				video.setVideoSize(cursor.getInt(cursor.getColumnIndex("video_size")));
				video.setVideoLength(cursor.getInt(cursor.getColumnIndex("video_length")));
				video.setCreateTime(cursor.getInt(cursor.getColumnIndex("video_create_time")));
				video.setGameName(cursor.getString(cursor.getColumnIndex("game_name")));
				video.setGamePkgName(cursor.getString(cursor.getColumnIndex("game_pkg_name")));
				video.setIsHd(cursor.getInt(cursor.getColumnIndex("video_is_hd")));

				video.setIsHd(cursor.getInt(cursor.getColumnIndex("video_is_hd")));
				video.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
				video.setShareState(cursor.getInt(cursor.getColumnIndex("video_share_state")));

				video.setShareProcess(cursor.getDouble(cursor.getColumnIndex("video_share_process")));

				videos.add(video);
			}
			cursor.close();
		}
		Logger.debug("UserVideoDao", "videos:" + videos);
		return videos;
	}

	/**
	 * 获取所有视频，按创建时间倒序；数据库不可用时返回null
	 */
	public ArrayList getAll(Context context)
	{
		UserVideo video;

		SQLiteDatabase db = getDatabase(context);

		ArrayList videos = null;

		if (db != null && db.isOpen())
		{
			// Newest video_create_time first. Returns null when the database is unavailable and an
			// empty list when the table is empty, so callers must handle both.
			Cursor cursor = db.query("UserVideo", null, null, null, null, null, "video_create_time DESC");

			videos = new ArrayList();

			while (cursor.moveToNext())
			{
				// Same column-to-field mapping as findByPath, repeated for each row.
				video = new UserVideo();
				video.setVideoName(cursor.getString(cursor.getColumnIndex("video_name")));
				video.setForumId(cursor.getInt(cursor.getColumnIndex("video_forum_id")));
				video.setVideoPath(cursor.getString(cursor.getColumnIndex("video_path")));
				video.setVideoSize(cursor.getInt(cursor.getColumnIndex("video_size")));
				video.setVideoLength(cursor.getInt(cursor.getColumnIndex("video_length")));
				video.setCreateTime(cursor.getInt(cursor.getColumnIndex("video_create_time")));
				video.setGameName(cursor.getString(cursor.getColumnIndex("game_name")));
				video.setGamePkgName(cursor.getString(cursor.getColumnIndex("game_pkg_name")));
				video.setIsHd(cursor.getInt(cursor.getColumnIndex("video_is_hd")));
				video.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
				video.setShareState(cursor.getInt(cursor.getColumnIndex("video_share_state")));

				video.setShareProcess(cursor.getDouble(cursor.getColumnIndex("video_share_process")));

				videos.add(video);
			}
			cursor.close();
		}

		return videos;
	}

	/**
	 * 将分享状态为3的视频改为4
	 */
	public void markUploadingAsFailed(Context context)
	{
		Logger.debug("UserVideoDao", "mdfUploadingToFailed");
		try
		{
			// Each video in state 3 is moved to 4 one at a time, matched by its path, so all rows
			// sharing that path are updated together. An exception is logged and stops the loop.
			List videos = findByShareState(context, 3);
			Logger.debug("UserVideoDao", "mdfUploadingToFailed videos: " + videos);
			for (Iterator iterator = videos.iterator(); iterator.hasNext();)
			{
				UserVideo userVideo = (UserVideo) iterator.next();
				if (userVideo != null)
				{
					updateShareState(context, userVideo.getVideoPath(), 4);
				}
			}
		}
		catch (Exception ex)
		{
			Logger.error("UserVideoDao", ex.getMessage());
		}
	}

	/**
	 * 将分享状态为1的视频改为5
	 */
	public void markPendingAsUploading(Context context)
	{
		try
		{
			// Same pattern as markUploadingAsFailed, moving state 1 to 5.
			List videos = findByShareState(context, 1);

			for (Iterator iterator = videos.iterator(); iterator.hasNext();)
			{
				UserVideo userVideo = (UserVideo) iterator.next();
				if (userVideo != null)
				{
					updateShareState(context, userVideo.getVideoPath(), 5);
				}
			}
		}
		catch (Exception ex)
		{
			Logger.error("UserVideoDao", ex.getMessage());
		}
	}

	
	/**
	 * 将分享状态为6的视频改为8
	 */
	public void markFailedAsDeleted(Context context)
	{
		try
		{
			// Same pattern, moving state 6 to 8.
			List videos = findByShareState(context, 6);

			for (Iterator iterator = videos.iterator(); iterator.hasNext();)
			{
				UserVideo userVideo = (UserVideo) iterator.next();
				if (userVideo != null)
				{
					updateShareState(context, userVideo.getVideoPath(), 8);
				}
			}
		}
		catch (Exception ex)
		{
			Logger.error("UserVideoDao", ex.getMessage());
		}
	}
	
	
	public void updateUrl(Context context, String video_path, String video_url)
	{
		SQLiteDatabase db = getDatabase(context);

		if (db != null && db.isOpen())
		{
			ContentValues cv = new ContentValues();
			cv.put("video_url", video_url);
			// Updates every row with this path; an unknown path changes nothing and no result is
			// reported.
			db.update("UserVideo", cv, "video_path=?", new String[] { video_path });
		}
	}

	public void updateName(Context context, String video_path, String video_name)
	{
		SQLiteDatabase db = getDatabase(context);

		if (db != null && db.isOpen())
		{
			ContentValues cv = new ContentValues();
			cv.put("video_name", video_name);
			// Only video_name changes; other columns keep their values.
			db.update("UserVideo", cv, "video_path=?", new String[] { video_path });
		}
	}

	public void updateShareState(Context context, String video_path, int video_share_state)
	{
		SQLiteDatabase db = getDatabase(context);

		if (db != null && db.isOpen())
		{
			ContentValues cv = new ContentValues();
			cv.put("video_share_state", video_share_state);
			// Called by the mark methods for each matched video; the new state is written to every
			// row with this path.
			db.update("UserVideo", cv, "video_path=?", new String[] { video_path });
		}
	}

	public void updateShareProcess(Context context, String video_path, double video_share_process)
	{
		SQLiteDatabase db = getDatabase(context);

		if (db != null && db.isOpen())
		{
			ContentValues cv = new ContentValues();
			cv.put("video_share_process", video_share_process);
			// Stores the progress as REAL; no range check is applied here.
			db.update("UserVideo", cv, "video_path=?", new String[] { video_path });
		}
	}

}
