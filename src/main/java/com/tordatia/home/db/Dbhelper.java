/*
 * Creates and opens an SQLite file, named by DbConstant.Db.dbDetector unless the caller supplies a
 * name. On creation it adds a detector table, four area tables t_area1 to t_area4 with identical
 * columns, and three further tables whose SQL is defined in DbConstant. The inline statements use
 * IF NOT EXISTS, so running onCreate again does not fail on tables that are already present.
 */
package com.tordatia.home.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tordatia.home.constants.DbConstant;

public class Dbhelper extends SQLiteOpenHelper {
	private static final int CURRENT_VERSION = 1;
	private static final int NEW_VERSION = 2;
	private String TAG = "Dbhelper";
	/**
	 * SQLite matches column names without regard to case, so ID and State also address the Id and
	 * state columns of the area tables.
	 */
	public static final String TABLE_ID = "_id"; 
	public static final String TABLE_DEVICE_ID = "ID"; 
	public static final String TABLE_STATE = "State"; 
	public static final String TABLE_DEVICE_TYPE_ID = "DeviceTypeID";
	public static final String TABLE_DEVICE_NAME = "DeviceName"; 
	public static final String TABLE_AREA_ID = "AreaID"; 
	public Dbhelper(Context context) {
		super(context, DbConstant.Db.dbDetector, null, CURRENT_VERSION);
	}

	/**
	 * Same schema and version, but stored in a file the caller names, so several databases can
	 * share this layout.
	 */
	public Dbhelper(Context context, String dbname){
		super(context, dbname, null, CURRENT_VERSION);	
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS t_detector(_id integer primary key autoincrement, id varchar(40), name varchar(80), message text, state varchar(8))");
		Log.d(TAG, "DETECTORTABLE CREATE ");
		// The four area tables share one column set; only the table name differs.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_area1(_id integer primary key autoincrement, Id varchar(40), areaID varchar(80), deviceName varchar(80),deviceTypeID varchar(80),state varchar(80))");
		Log.d(TAG, "AREATABLE_1 CREATE ");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_area2(_id integer primary key autoincrement, Id varchar(40), areaID varchar(80), deviceName varchar(80),deviceTypeID varchar(80),state varchar(80))");
		Log.d(TAG, "GREATE_AREATABLE_2 CREATE ");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_area3(_id integer primary key autoincrement, Id varchar(40), areaID varchar(80), deviceName varchar(80),deviceTypeID varchar(80),state varchar(80))");
		Log.d(TAG, "GREATE_AREATABLE_3 CREATE ");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_area4(_id integer primary key autoincrement, Id varchar(40), areaID varchar(80), deviceName varchar(80),deviceTypeID varchar(80),state varchar(80))");
		Log.d(TAG, "GREATE_AREATABLE_4 CREATE ");
		db.execSQL(DbConstant.DbSql.CREATE_DeviceTABLE);
		db.execSQL(DbConstant.DbSql.CREATE_LIGHTTABLE);
		db.execSQL(DbConstant.DbSql.GREATE_MUSICTABLE);
		Log.d(TAG, "DEVICE LIGHT MUSIC TABLE CREATE ");

	}

	//升级时删除旧表并重建
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newversion) {
		// Tables are dropped before onCreate runs again, so their rows are lost rather than
		// carried over.
		db.execSQL("DROP TABLE IF EXIST t_detector");
		db.execSQL("DROP TABLE IF EXIST t_area1");
		db.execSQL("DROP TABLE IF EXISTS t_area2");
		db.execSQL("DROP TABLE IF EXISTS t_area2");
		db.execSQL("DROP TABLE IF EXISTS t_area3");
		this.onCreate(db);
	}

}
