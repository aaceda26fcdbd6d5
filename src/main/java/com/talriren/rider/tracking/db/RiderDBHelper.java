/*
 * Opens the RIDER_DB SQLite database and passes schema creation and upgrades to RiderTable.
 */
package com.talriren.rider.tracking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RiderDBHelper extends SQLiteOpenHelper{

	public static final String DB_NAME = "RIDER_DB";
	/**
	 * Raising this makes onUpgrade drop and recreate the track table, so all stored points are
	 * lost.
	 */
	public static final int DB_VERSION = 1;
	
	public RiderDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public RiderDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		RiderTable.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		RiderTable.onUpgrade(database, oldVersion, newVersion);	
	}

}
