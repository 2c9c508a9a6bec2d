/*
 * Writes Device rows into t_area2, finds a device's area by its ID, and clears the table. Each
 * method opens its own database from Dbhelper and closes it before returning, so no handle is
 * shared between calls. The lookup reads every row and compares IDs in Java rather than in SQL.
 */
package com.tordatia.home.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tordatia.home.bean.Device;
import com.tordatia.home.db.Dbhelper;

public class AreaOfficeDao {

	private Dbhelper dh;

	public AreaOfficeDao(Context context) {
		dh = new Dbhelper(context);
		Log.d("AreaOfficeDao", "DbHelper 创建 ");
	}

	/**
	 * No _id is put, so t_area2's autoincrement key assigns it.
	 */
	public void insert(Device device) {
		SQLiteDatabase sd = dh.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", device.getID());
		values.put("AreaID", device.getAreaID());
		values.put("deviceName", device.getDeviceName());
		values.put("DeviceTypeID", device.getDeviceTypeID());
		values.put("state", device.getState());
		sd.insert("t_area2", null, values);
		sd.close();
	}

	/**
	 * Returns the areaID of the first row whose Id equals id. It returns null when rows exist but
	 * none match, and the fixed message string when the table is empty or the database is not
	 * open. id must be non-null whenever the table has rows, because id.equals is called on it.
	 */
	public String query(String id) {

		SQLiteDatabase sd = dh.getReadableDatabase();
		String sql = "select * from t_area2;";
		String result = null;
		if (sd.isOpen()) {
			Cursor cursor = sd.rawQuery(sql, null);
			Log.d("AreaOfficeDao", "cursor大小 ： " + cursor.getCount());
			// An empty table falls through to the cursor close below and the fixed-message return.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String ID = cursor
							.getString(cursor.getColumnIndex("Id"));
					Log.d("AreaOfficeDao", "ID ： " + ID);
					if (id.equals(ID)) {
						result = cursor.getString(cursor
								.getColumnIndex("areaID"));
						break;
					}
				}
				cursor.close();
				sd.close();
				return result;
			}
			cursor.close();
		}
		sd.close();
		Log.d("AreaOfficeDao", "啥都没有 ！");
		return "没有打开数据库";
	}

	/**
	 * Removes every row of t_area2 and keeps the table.
	 */
	public void delete() {
		SQLiteDatabase sd = dh.getReadableDatabase();
		String sql = "delete from t_area2";
		sd.execSQL(sql);
		sd.close();
	}
}
