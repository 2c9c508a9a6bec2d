/*
 * Opens the local smart.db SQLite file at schema version 1 and, when the file is first created,
 * builds a light table and an outlet table with the same six columns: an autoincrementing _id plus
 * text columns for device id, type, name, area and state. The public constants give callers the
 * table and column names to use in queries.
 */
package com.tordatia.home.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SmartDBHelper extends SQLiteOpenHelper{
	private static final int VERSION = 1;
	private static final String NAME = "smart.db";
	//照明灯
	public static final String TABLE_LIGHT_NAME = "light";
	
	/**
	 * The light, outlet and generic column constants hold the same strings, so a column name taken
	 * from any of these sets matches both tables.
	 */
	public static final String TABLE_LIGHT_DEVICE_ID = "device_id"; 
	public static final String TABLE_LIGHT_DEVICE_NAME = "device_name"; 
	public static final String TABLE_LIGHT_DEVICE_TYPE = "device_type";
	public static final String TABLE_LIGHT_DEVICE_STATE = "device_state"; 
	public static final String TABLE_LIGHT_DEVICE_AREA = "device_area"; 
	
	public static final String TABLE_ID = "_id"; 
	public static final String TABLE_DEVICE_ID = "device_id"; 
	public static final String TABLE_DEVICE_NAME = "device_name"; 
	public static final String TABLE_DEVICE_TYPE = "device_type"; 
	public static final String TABLE_DEVICE_STATE = "device_state"; 
	public static final String TABLE_DEVICE_AREA = "device_area"; 
	//智能插座
	public static final String TABLE_OUTLET_NAME = "outlet";
	
	public static final String TABLE_OUTLET_DEVICE_ID = "device_id"; 
	public static final String TABLE_OUTLET_DEVICE_NAME = "device_name"; 
	public static final String TABLE_OUTLET_DEVICE_TYPE = "device_type";
	public static final String TABLE_OUTLET_DEVICE_STATE = "device_state"; 
	public static final String TABLE_OUTLET_DEVICE_AREA = "device_area"; 
	
	public static final String TABLE_ALL_DEVICE = "device";

		

	public SmartDBHelper(Context context) {
		// SQLiteOpenHelper opens the file lazily, so onCreate runs on the first
		// getReadableDatabase or getWritableDatabase call, not here.
		super(context, NAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建灯表
		db.execSQL("CREATE TABLE "+TABLE_LIGHT_NAME+"(" 
				+TABLE_ID+" integer primary key autoincrement,"
				+TABLE_LIGHT_DEVICE_ID + " varchar(50)," 
				+TABLE_LIGHT_DEVICE_TYPE + " varchar(50)," 
				+TABLE_LIGHT_DEVICE_NAME + " varchar(80)," 
				+TABLE_LIGHT_DEVICE_AREA+ " varchar(50),"
				+TABLE_LIGHT_DEVICE_STATE + " varchar(50))");
		//创建智能插座表
		db.execSQL("CREATE TABLE "+TABLE_OUTLET_NAME+"("+TABLE_ID+" integer primary key autoincrement,"
				+TABLE_OUTLET_DEVICE_ID+" varchar(50),"
				+TABLE_OUTLET_DEVICE_TYPE+" varchar(50)," 
				+TABLE_OUTLET_DEVICE_NAME + " varchar(80)," 
				+TABLE_OUTLET_DEVICE_AREA+" varchar(50),"
				+TABLE_OUTLET_DEVICE_STATE+" varchar(50))");			
	}

	/**
	 * Does nothing, so raising VERSION leaves the tables already on a device as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newversion) {
	}
	
	
}
