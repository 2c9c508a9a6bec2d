package com.tordatia.home.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tordatia.home.bean.Detector;
import com.tordatia.home.db.Dbhelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses one sd handle across calls; insertMessage and delectMessage open it lazily, or again
 * after insert has closed it, and never close it.
 */
public class DetectorDao {

	private Dbhelper dh;
	private SQLiteDatabase sd;
	private String name,id,state,areaType,IRCode,securityType,IsLinkage,cmdType,commandTyep,LinkTrig;
	
	public DetectorDao(Context context)
	{
		dh = new Dbhelper(context);
	}
	
	public void insert(Detector detector)
	{
		sd=dh.getWritableDatabase();
		if (sd.isOpen()) {
			Log.d("DetectorDao", "数据表已经打开｀｀｀");
			ContentValues values = new ContentValues();
			values.put("id", detector.getId());
			values.put("name", detector.getName());			
			values.put("state", detector.getState());			
			sd.insert("t_detector", null, values);
			sd.close();
		}
	}
	
	/**
	 * Returns the message column of every t_detector row in cursor order; the empty list when
	 * there are none.
	 */
	public List<String> query() {
		
		sd = dh.getReadableDatabase();
		List<String> list = new ArrayList<String>();
		String sql = "select * from t_detector";
		Cursor cursor =sd.rawQuery(sql, null);
		if (cursor != null ) {
			while (cursor.moveToNext()) {
				String message = cursor.getString(cursor.getColumnIndex("message"));
				list.add(message);
			}
		} 
		cursor.close();
		return list;
	}
	
	/**
	 * 插入探测器数据
	 * @param Message
	 */
	public void insertMessage(String Message){
		// Opens the writable handle on first use, or after insert closed it, and keeps it open.
		if (sd==null || !sd.isOpen()) {
			sd=dh.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put("message", Message);			
		sd.insert("t_detector", null, values);
	}
	
	/**
	 * 清空探测器数据
	 */
	public void delectMessage(){
		// Passing null as the where clause deletes every row in t_detector.
		if (sd==null || !sd.isOpen()) {
			sd=dh.getWritableDatabase();
		}
		sd.delete("t_detector", null, null);
	}

}
