/*
 * Holds the database file name, its schema version and the SQL text for the tables used by the
 * data-access classes. Db carries the file name and version number. DbSql carries CREATE TABLE IF
 * NOT EXISTS statements, which do nothing when the table already exists, and plain select-all
 * queries. t_device and t_light share one column layout, and t_area1 to t_area4 share another, so
 * code written for one of each pair works on its twin.
 */
package com.tordatia.home.constants;

public class DbConstant {
	public static class Db{
		public static final String dbDetector="detector.db"; 
		/**
		 * Schema version number kept alongside the file name.
		 */
		public static final int dbversion=1;
	}
	public static class DbSql{

		/**
		 * When concatenated this reads "CREATE TABLE  IF NOT EXISTS t_device(_id integer primary
		 * key , ID varchar(40), ...". The doubled space is harmless. _id has no autoincrement, so
		 * SQLite picks a rowid only when the insert leaves _id unset.
		 */
		public static final String CREATE_DeviceTABLE="CREATE TABLE "+" IF NOT EXISTS "+
		"t_device"+"(_id"+
				" integer primary key , " +"ID" +" varchar(40), "+
				"AreaID"+" varchar(40) , "+"DeviceName"+" varchar(40), "+"DeviceTypeID"+" varchar(40), "+
				"state"+" varchar(8))";
		/**
		 * t_detector is the only table with a message text column. Its _id autoincrements, so
		 * inserts here never set it.
		 */
		public static final String GREATE_DETECTORTABLE="CREATE TABLE IF NOT EXISTS "+"t_detector"+"(_id"+" integer primary key autoincrement, id"+" varchar(40), name"+" varchar(80), message"+" text, state"+" varchar(8))";
		public static final String query_Detectortable = "select * from "+"t_detector";
		public static final String GREATE_MUSICTABLE="CREATE TABLE "+" IF NOT EXISTS "+"t_music"+"(_id"+
				" integer primary key , " +"name" +" varchar(60)) ";
		public static final String query_Musictable = "select * from "+"t_music";
		/**
		 * Same columns as t_device. Its _id has no autoincrement, and the light DAOs fill it
		 * themselves with max(_id)+1.
		 */
		public static final String CREATE_LIGHTTABLE="CREATE TABLE "+" IF NOT EXISTS "+
				"t_light"+"(_id"+
						" integer primary key, " +"ID" +" varchar(40), "+
						"AreaID"+" varchar(40) , "+"DeviceName"+" varchar(40), "+"DeviceTypeID"+" varchar(40), "+
						"state"+" varchar(8))";
		public static final String query_Devicetable = "select * from "+"t_device";
		public static final String query_Lighttable = "select * from "+"t_light";
		/**
		 * The four area tables differ only in name. Their column names (Id, areaID, deviceName)
		 * differ in case from the keys the DAOs use (ID, AreaID). SQLite matches column names
		 * without regard to case, so those keys still land in these columns.
		 */
		public static final String GREATE_AREATABLE_1 = "CREATE TABLE IF NOT EXISTS "+"t_area1"+"(_id"+
				" integer primary key autoincrement, " +"Id" +" varchar(40), "+
				"areaID"+" varchar(80), "+"deviceName"+" varchar(80),"+"deviceTypeID"+" varchar(80),"+
				"state"+" varchar(80))";
		public static final String GREATE_AREATABLE_2 = "CREATE TABLE IF NOT EXISTS "+"t_area2"+"(_id"+
				" integer primary key autoincrement, " +"Id" +" varchar(40), "+
				"areaID"+" varchar(80), "+"deviceName"+" varchar(80),"+"deviceTypeID"+" varchar(80),"+
				"state"+" varchar(80))";
		public static final String GREATE_AREATABLE_3 = "CREATE TABLE IF NOT EXISTS "+"t_area3"+"(_id"+
				" integer primary key autoincrement, " +"Id" +" varchar(40), "+
				"areaID"+" varchar(80), "+"deviceName"+" varchar(80),"+"deviceTypeID"+" varchar(80),"+
				"state"+" varchar(80))";
		public static final String GREATE_AREATABLE_4 = "CREATE TABLE IF NOT EXISTS "+"t_area4"+"(_id"+
				" integer primary key autoincrement, " +"Id" +" varchar(40), "+
				"areaID"+" varchar(80), "+"deviceName"+" varchar(80),"+"deviceTypeID"+" varchar(80),"+
				"state"+" varchar(80))";
	}
}
