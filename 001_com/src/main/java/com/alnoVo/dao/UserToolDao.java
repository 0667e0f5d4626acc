/*
 * Records helper-tool messages per package in the UserTool table, each row holding a serialized
 * GameInfo, a uid and the package name. All three methods use the shared ToolDatabaseHelper
 * instance and leave its database open.
 */
package com.alnoVo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.protocol.GameInfo;
import com.alnoVo.Model.MessageRecord;

/**
 * 用户使用辅助工具信息
 */
public class UserToolDao
{

	ToolDatabaseHelper dbHelper;

	public UserToolDao(Context context)
	{
		dbHelper = ToolDatabaseHelper.getInstance(context);
	}

	/**
	 * 添加辅助工具工具记录到数据库中
	 * 
	 * @param uid
	 * @param message
	 * @param packageName
	 */
	public void add(int uid, GameInfo message, String packageName)
	{
		// Messages for this one package are never recorded; a null packageName throws here.
		if (packageName.equals("com.alnovo.gamespeed")) {
			return;
		}
		byte[] msgByte = message.toByteArray();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen())
		{
			ContentValues cv = new ContentValues();

			cv.put("uid", uid);
			cv.put("message", msgByte);
			cv.put("packageName", packageName);

			// There is no check for an existing row, so one package can gain several rows;
			// findByPackage then returns the last one read.
			db.insert("UserTool", null, cv);
		}
	}

	/**
	 * 移除
	 * 
	 * @param packageName
	 * */
	public void removeByPackage(String packageName)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen())
		{
			db.delete("UserTool", "packageName=?", new String[] { String.valueOf(packageName) });
		}
	}

	public MessageRecord findByPackage(String packageName)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		MessageRecord record = null;
		if (db.isOpen())
		{
			Cursor c = db.query("UserTool", null, "packageName=?", new String[] { String.valueOf(packageName) }, null, null, null);

			// Each row replaces record, so the last row wins; the result is null when no row
			// matches.
			while (c.moveToNext())
			{
				record = new MessageRecord();
				GameInfo message = null;
				byte[] buffer = c.getBlob(c.getColumnIndex("message"));

				message = record.parseMessage(buffer);

				record.setMessage(message);
				// The uid column is what fills the record's count.
				record.setCount(c.getInt(c.getColumnIndex("uid")));
				record.setTag(c.getString(c.getColumnIndex("packageName")));
			}
			c.close();
		}
		return record;
	}
}
