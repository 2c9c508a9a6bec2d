/*
 * Reads and writes light rows in t_light and adds name-only rows to t_detector. Every method
 * reassigns the shared sd field. insert calls findid after opening its writable handle, so the
 * insert goes through whatever handle findid leaves in sd. Most methods close sd before returning.
 * findid and findLightLocation leave it open.
 */
package com.tordatia.home.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordatia.home.bean.Detector;
import com.tordatia.home.bean.Device;
import com.tordatia.home.bean.LightBean;
import com.tordatia.home.db.Dbhelper;

import java.util.ArrayList;
import java.util.List;

public class AreaShowBroadDao {

	private Dbhelper dh;
	private SQLiteDatabase sd;

	public AreaShowBroadDao(Context context)
	{
		dh = new Dbhelper(context);
	}
	
	/**
	 * The key is one above the current largest _id, for example a table holding _id 1 to 5 gets 6.
	 * The deviceName key fills the DeviceName column because SQLite ignores case in column names.
	 */
	public void insert(Device device)
	{
		sd=dh.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", findid()+1);
		values.put("ID", device.getID());
		values.put("AreaID", device.getAreaID());
		values.put("deviceName", device.getDeviceName());
		values.put("DeviceTypeID", device.getDeviceTypeID());
		values.put("state", device.getState());
		sd.insert("t_light", null, values);
		sd.close();
	}
	
	/**
	 * max(_id) is an aggregate, so the query yields exactly one row and the loop returns on its
	 * first pass. The cursor is closed on that path, but the database is not.
	 */
	public int findid() {
		sd = dh.getReadableDatabase();
		Cursor cursor = sd.rawQuery("select max(_id) from t_light", null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			cursor.close();
			return id;
		}
		return 0;
	}
	/**
	 * The argument is not used. On the first t_device row the cursor position is 0, so this reads
	 * column 0, which is _id, from that row. An empty table gives -1.
	 */
	public int findLightLocation(String loaction)
	{
		sd=dh.getReadableDatabase();
		Cursor cursor=sd.rawQuery("select * from t_device ",null);

		while (cursor.moveToNext()) {
			return cursor.getInt(cursor.getPosition());
		}
		return -1;
	}
	/**
	 * The int id parameter is not used, and the lookup matches loaction against the ID column.
	 * Columns are read by position: 0 is _id, 1 ID, 2 AreaID, 4 DeviceTypeID and 5 state. Column
	 * 3, DeviceName, is skipped and passed as null. Only the first matching row is returned, and
	 * the method returns null when nothing matches.
	 */
	public LightBean findLightByID(int id,String loaction) {
		
		sd=dh.getReadableDatabase();
		if (sd.isOpen()) {
			// a null ID matches no row
			Cursor cursor=loaction==null ? null
					: sd.rawQuery("select * from t_light where ID=?",new String[]{loaction});
			if (cursor!=null && cursor.moveToFirst()) {
				int _id = cursor.getInt(0);
				String ID=cursor.getString(1);
				String AreaID=cursor.getString(2);
				String DeviceTypeID=cursor.getString(4);
				String state=cursor.getString(5);
				cursor.close();
				sd.close();
				LightBean lightbean=new LightBean(_id, ID, AreaID, null, DeviceTypeID, state);
				System.out.println("======================\ufffd\ufffd\u046f\ufffd\ufffd\ufffd\ufffd\ufffd\u0135\ufffd"+lightbean.toString());
				return lightbean;
			}else{
				if (cursor!=null) {
					cursor.close();
				}
				sd.close();
			}
		}
		System.out.println("======================\ufffd\ufffd\u046f\ufffd\ufffd\ufffd\ufffd\ufffd\u0135\ufffd : \u0276\ufffd\ufffd\u00fb\ufffd\ufffd\u04f4\ufffd\ufffd\ufffd\ufffd");
		return null;
	}
	/**
	 * Deletes every t_light row whose ID equals id, so duplicates of that ID all go.
	 */
	public void delete(String id) {
		sd = dh.getWritableDatabase();
		sd.delete("t_light", "ID=?", new String[] { id });
		sd.close();
	}
	public void update(LightBean ub){
	}
	/**
	 * Builds one LightBean per row in query order, reading columns by name through the five-string
	 * constructor, so _id is not carried over. An empty table gives an empty list.
	 */
	public List<LightBean> findall() {
		List<LightBean> light = new ArrayList<LightBean>();
		sd = dh.getReadableDatabase();
		Cursor cursor = sd.rawQuery("select * from t_light", null);
		while (cursor.moveToNext()) {
			LightBean ub = new LightBean(cursor.getString(cursor
					.getColumnIndex("ID")), cursor.getString(cursor
					.getColumnIndex("AreaID")), cursor.getString(cursor
					.getColumnIndex("DeviceName")), cursor.getString(cursor
					.getColumnIndex("DeviceTypeID")), cursor.getString(cursor
					.getColumnIndex("state")));
			light.add(ub);
		}
		cursor.close();
		sd.close();
		return light;
	}

	/**
	 * Only name is set. _id autoincrements, and id, message and state stay null.
	 */
	public void insertDetector(Detector detector){
		sd=dh.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", detector.getName());			
		sd.insert("t_detector", null, values);
		sd.close();
	}
}
