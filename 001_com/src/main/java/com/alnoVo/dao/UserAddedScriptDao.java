/*
 * Keeps the scripts a user has added in the UserScript table, keyed by sid, with the ScriptInfo
 * serialized into script_info and an optional backup ScriptInfo in new_script_info. Each public
 * method takes a fresh handle from ScriptDatabaseHelper, runs one insert, update, delete or query,
 * and closes the handle in a finally block, so no connection outlives a call. add and the
 * two-argument update send the scriptChangeAction broadcast when a row changes. Failed inserts and
 * SQLite errors while listing call rebuildDatabase, and reads turn rows back into ScriptItem
 * objects by parsing the stored blobs.
 */
package com.alnoVo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.app.protocol.ScriptInfo;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Model.ScriptItem;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * UserAddedScriptDao 用户加入的脚本的dao
 */
public class UserAddedScriptDao
{
	private static String TAG = "UserAddedScriptDao";

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * Source of every database handle in this class; each method closes the handle it gets before
	 * returning.
	 */
	private ScriptDatabaseHelper dbHelper;

	public UserAddedScriptDao(Context context)
	{
		this.context = context;
		dbHelper = new ScriptDatabaseHelper(context);
	}

	/**
	 * 添加脚本记录到数据库中
	 * 
	 * @param item
	 * @return 成功为true
	 */
	public boolean add(ScriptItem item)
	{
		SQLiteDatabase db = null;

		boolean rel = false;

		// A null item returns false without opening the database.
		if (item != null)
		{
			try
			{
				db = dbHelper.getWritableDatabase();
				if (db.isOpen())
				{

					ContentValues cv = new ContentValues();
					// sid is the key that remove, update, getBySid and existsBySid later match on.
					cv.put("sid", item.getInfo().getId());
					cv.put("script_info", item.getInfo().toByteArray());
					cv.put("save_path", (item.getSavePath() == null ? "" : item.getSavePath()));
					// Wall-clock milliseconds; getAllSorted orders rows by this value.
					cv.put("update_time", System.currentTimeMillis());

					// insert returns -1 on failure, so any id above 0 means a new row; for example
					// -1 skips the broadcast, rebuilds the database and leaves rel false.
					long dbId = db.insert("UserScript", null, cv);

					if (dbId > 0)
					{
						context.sendBroadcast(new Intent(BroadcastActions.scriptChangeAction));
					}
					else
					{
						dbHelper.rebuildDatabase();
					}

					if (dbId > 0)
					{
						rel = true;
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// Any exception, including one from getInfo or toByteArray, also rebuilds the
				// database, and the method returns false.
				dbHelper.rebuildDatabase();
			}
			finally
			{
				if (db != null)
				{
					db.close();
				}
			}
		}

		return rel;
	}

	/**
	 * 移除
	 * 
	 * @param scriptInfo
	 * @return 成功为true
	 */
	public boolean remove(ScriptInfo scriptInfo)
	{
		SQLiteDatabase db = null;
		boolean rel = false;

		try
		{
			db = dbHelper.getWritableDatabase();
			// A null scriptInfo throws here, inside the try, so the method logs it and returns
			// false.
			int sid = scriptInfo.getId();
			if (db.isOpen())
			{
				int delId = db.delete("UserScript", "sid = " + sid, null);

				// delete returns the number of removed rows; true only when at least one row with
				// this sid existed.
				rel = delId > 0;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}

		return rel;
	}

	/**
	 * 更新数据库中的信息
	 * 
	 * @param item
	 * @return 成功为true
	 */
	public boolean update(ScriptItem item)
	{
		return update(item, true);
	}

	/**
	 * 更新数据库中的信息
	 * 
	 * @param item
	 * @param willChangeTime
	 * @return 成功为true
	 */
	public boolean update(ScriptItem item, boolean willChangeTime)
	{
		Logger.debug(TAG, "update " + item.getBackup() + " " + willChangeTime);
		SQLiteDatabase db = null;
		boolean rel = false;

		if (item != null)
		{
			try
			{
				db = dbHelper.getWritableDatabase();
				int sid = item.getInfo().getId();
				if (db.isOpen())
				{
					ContentValues cv = new ContentValues();

					cv.put("sid", item.getInfo().getId());
					// With false the stored update_time is kept, so the script keeps its place in
					// the time-ordered lists from getAllSorted.
					if (willChangeTime)
					{
						cv.put("update_time", System.currentTimeMillis());
					}
					cv.put("script_info", item.getInfo().toByteArray());
					
					byte[] new_script_info = null;
					if (item.getBackup() != null)
					{
						new_script_info = item.getBackup().toByteArray();
					}
					// When there is no backup this writes NULL, clearing any backup stored
					// earlier.
					cv.put("new_script_info", new_script_info);
					cv.put("save_path", (item.getSavePath() == null ? "" : item.getSavePath()));
					
					String whereClause = "sid = ?";
					String[] whereArgs = { "" + sid };

					// update only changes existing rows; a sid with no row gives 0, no broadcast
					// and false, and nothing is inserted.
					int rsId = db.update("UserScript", cv, whereClause, whereArgs);
					
					if (rsId > 0)
					{
						context.sendBroadcast(new Intent(BroadcastActions.scriptChangeAction));
					}
					rel = rsId > 0;

				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				if (db != null)
				{
					db.close();
				}
			}
		}

		return rel;
	}

	/**
	 * 更新数据库中的保存的new_scriptInfo
	 * 
	 * @param item
	 * @return 成功为true
	 */
	public boolean updateNewScriptInfo(ScriptItem item)
	{
		SQLiteDatabase db = null;
		boolean rel = false;

		// Both the item and its backup must be non-null; otherwise the method returns false
		// without opening the database.
		if (item != null && item.getBackup() != null)
		{
			try
			{
				db = dbHelper.getWritableDatabase();
				// The row is matched by the backup's id, not by getInfo().getId().
				int sid = item.getBackup().getId();
				if (db.isOpen())
				{
					ContentValues cv = new ContentValues();

					cv.put("sid", item.getBackup().getId());
					cv.put("new_script_info", item.getBackup().toByteArray());

					String whereClause = "sid = ?";
					String[] whereArgs = { "" + sid };

					// Unlike update, no broadcast is sent and update_time and script_info are left
					// untouched; exceptions are swallowed and give false.
					int rsId = db.update("UserScript", cv, whereClause, whereArgs);

					rel = rsId > 0;

				}
			}
			catch (Exception ex)
			{

			}
			finally
			{
				if (db != null)
				{
					db.close();
				}
			}
		}

		return rel;
	}

	/**
	 * 获取所有脚本，按更新时间倒序
	 */
	public List getAll()
	{
		return getAllSorted(true);
	}

	/**
	 * 获取所有脚本
	 * 
	 * @param rsBytByDataDesc 为true时按更新时间倒序
	 */
	public List getAllSorted(boolean rsBytByDataDesc)
	{
		SQLiteDatabase db = null;
		Cursor rel = null;
		// id breaks ties between equal update_time values: for rows with ids 3 and 5 at the same
		// time, DESC lists 5 first and ASC lists 3 first.
		String ordString = "update_time ASC, id ASC";

		if (rsBytByDataDesc)
		{
			ordString = "update_time DESC, id DESC";
		}

		List news = new ArrayList();
		try
		{
			try
			{
				db = dbHelper.getReadableDatabase();

				rel = db.rawQuery("SELECT * FROM UserScript ORDER BY " + ordString, null);

				if (rel != null)
				{
					if (rel.moveToFirst())
					{
						do
						{
							ScriptItem item = new ScriptItem();
							item.setSavePath(rel.getString(rel.getColumnIndex("save_path")));
							item.setTime(rel.getLong(rel.getColumnIndex("update_time")));

							try{
								// getColumnIndex returns -1 when the table has no new_script_info
								// column; that case or a parse error leaves the backup unset
								// without dropping the row.
								if (rel.getColumnIndex("new_script_info") == -1){
									
								}else{
									item.setBackup(ScriptInfo.parseFrom(rel.getBlob(rel.getColumnIndex("new_script_info"))));
								}
							}catch(Exception  ex){
								
							}
							
							try
							{
								// A row whose script_info cannot be parsed is left out of the
								// returned list.
								item.setInfo(ScriptInfo.parseFrom(rel.getBlob(rel.getColumnIndex("script_info"))));
								news.add(item);
							}
							catch (Exception ex)
							{

							}
						}
						while (rel.moveToNext());
					}

					rel.close();
				}

				// The finally block closes the cursor and database again, which also covers paths
				// where an exception skipped these calls.
				db.close();
			}
			catch (SQLiteException e)
			{
				// in case open failed
				e.printStackTrace();
				// Only SQLiteException is caught here; it rebuilds the database, and the list
				// built so far, possibly empty, is still returned.
				dbHelper.rebuildDatabase();
			}
		}
		finally
		{
			if (rel != null)
			{
				rel.close();
			}

			if (db != null)
			{
				db.close();
			}
		}

		return news;
	}

	public ScriptItem getBySid(int sid)
	{
		Cursor rel = null;
		// Always returns this item, never null; when no row matches or an error occurs it stays
		// empty, with no info set.
		ScriptItem item = new ScriptItem();
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getReadableDatabase();

			rel = db.rawQuery("SELECT * FROM UserScript WHERE sid=?", new String[] { "" + sid });

			if (rel != null)
			{
				if (rel.moveToFirst())
				{
					item.setSavePath(rel.getString(rel.getColumnIndex("save_path")));
					item.setTime(rel.getLong(rel.getColumnIndex("update_time")));
					byte[] ob = rel.getBlob(rel.getColumnIndex("script_info"));
					try
					{
						// A parse failure leaves info unset, but the backup is still read below.
						item.setInfo(ScriptInfo.parseFrom(ob));
					}
					catch (Exception ex)
					{

					}
					
					try{
						if (rel.getColumnIndex("new_script_info") == -1){
							
						}else{
							item.setBackup(ScriptInfo.parseFrom(rel.getBlob(rel.getColumnIndex("new_script_info"))));
						}
					}catch(Exception  ex){
						
					}
				}

				rel.close();
			}

			db.close();
		}
		catch (Exception e)
		{

		}
		finally
		{
			if (null != rel)
			{
				rel.close();
			}

			if (null != db)
			{
				db.close();
			}
		}

		return item;
	}

	/**
	 * 查询是否存在
	 * 
	 * @param sid
	 * @return 存在为true
	 */
	public boolean existsBySid(int sid)
	{
		return existsByColumn("sid", String.valueOf(sid));
	}

	/**
	 * 根据某一个字段来查找是否存在
	 * 
	 * @param columnName
	 * @param value
	 * @return 存在为true
	 */
	private boolean existsByColumn(String columnName, String value)
	{
		boolean hasEmulator = false;
		Cursor rel = null;
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getReadableDatabase();

			if (db.isOpen())
			{
				rel = db.rawQuery("SELECT * FROM UserScript WHERE " + columnName + " = " + value, null);
				Logger.debug(TAG, "data count is : " + rel.getCount());
				// Any matching row counts; errors, including a failed open, give false.
				if (rel.getCount() > 0)
				{
					hasEmulator = true;
				}

				rel.close();
				db.close();
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			if (null != rel)
			{
				rel.close();
			}

			if (null != db)
			{
				db.close();
			}
		}

		return hasEmulator;
	}

}
