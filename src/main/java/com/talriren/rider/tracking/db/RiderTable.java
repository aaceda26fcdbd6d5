/*
 * Holds the track table's name, column names and creation SQL. It creates or rebuilds the table
 * when RiderDBHelper asks.
 */
package com.talriren.rider.tracking.db;

import android.database.sqlite.SQLiteDatabase;

public class RiderTable {
	public static String TABLE_RIDER = "RiderLocationTrack";
	
	private static String COL_ID = "_id";
	
	public static String COL_RIDER_RIDEID = "RideID";
	public static String COL_RIDER_LATITUDE = "Latitude";
	public static String COL_RIDER_LONGITUTDE = "Longitude";
	public static String COL_RIDER_TIME = "Time";
	public static String COL_RIDER_DISTANCE= "Distance";
	
	/**
	 * Latitude and Longitude are TEXT columns, so SQLite keeps the doubles written by the service
	 * as text; FetchUserDBDAO converts them back with getDouble.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE " + TABLE_RIDER + " ('"
			+ COL_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT, '" 
			+ COL_RIDER_RIDEID + "' INTEGER,'" 
			+ COL_RIDER_LATITUDE+ "' TEXT,'" 
			+ COL_RIDER_LONGITUTDE + "' TEXT,'" 
			+ COL_RIDER_DISTANCE + "' INTEGER,'" 
			+ COL_RIDER_TIME + "' INTEGER"
			+ ");";
	
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Ignores both version numbers; any upgrade discards every existing row.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,int newVersion) {

		database.execSQL("DROP TABLE IF EXISTS " + TABLE_RIDER);
		onCreate(database);
	}
	
}
