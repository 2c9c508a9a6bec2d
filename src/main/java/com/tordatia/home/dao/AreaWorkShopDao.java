/*
 * Writes Device rows into t_area3, finds a device's area by its ID, and clears the table. Each
 * method takes its own database from Dbhelper and closes it before returning. The lookup scans the
 * whole table and compares each Id in Java.
 */
package com.tordatia.home.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tordatia.home.bean.Device;
import com.tordatia.home.db.Dbhelper;

public class AreaWorkShopDao {

	private Dbhelper dh;
	private String TAG="AreaWorkShopDao";
	public AreaWorkShopDao(Context context) {
		dh = new Dbhelper(context);
	}

	/**
	 * _id is left unset, so t_area3's autoincrement key supplies it.
	 */
	public void insert(Device device) {
		SQLiteDatabase sd = dh.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", device.getID());
		values.put("AreaID", device.getAreaID());
		values.put("deviceName", device.getDeviceName());
		values.put("DeviceTypeID", device.getDeviceTypeID());
		values.put("state", device.getState());
		sd.insert("t_area3", null, values);
		sd.close();
	}

	/**
	 * Returns the areaID of the first row whose Id equals id, or null when rows exist but none
	 * match. It returns the fixed message string when the table is empty or the database did not
	 * open. A null id fails at id.equals as soon as a row is read.
	 */
	public String query(String id) {

		SQLiteDatabase sd = dh.getReadableDatabase();
		String sql = "select * from t_area3;";
		String result = null;
		if (sd.isOpen()) {
			Cursor cursor = sd.rawQuery(sql, null);
			Log.d(TAG, "cursor大小 ： " + cursor.getCount());
			// An empty t_area3 skips the scan and ends at the fixed-message return.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String ID = cursor
							.getString(cursor.getColumnIndex("Id"));
					Log.d(TAG, "ID ： " + ID);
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
		Log.d(TAG, "啥都没有 ！");
		return "没有打开数据库";
	}

	/**
	 * Deletes every row in t_area3, leaving the table in place.
	 */
	public void delete() {
		SQLiteDatabase sd = dh.getReadableDatabase();
		String sql = "delete from t_area3";
		sd.execSQL(sql);
		sd.close();
		Log.d(TAG, "delete()调用 ！然并卵");
	}
}
