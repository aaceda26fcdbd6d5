/*
 * Exposes the rider track table through content URIs, using a UriMatcher to map each URI to a
 * table operation. The base path addresses the whole table, a numeric suffix addresses rows by
 * their Time value, and the raw path runs SQL supplied by the caller. Each write goes through
 * RiderDBHelper's writable database and then notifies observers of the given URI, so cursors from
 * query, which are registered on that URI, can refresh.
 */
package com.talriren.rider.tracking.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DriveMeRiderContentProvider extends ContentProvider {

	private RiderDBHelper database;
	
	/**
	 * Match codes returned by sURIMatcher; the switches in query, insert, delete and update branch
	 * on them.
	 */
	private static final int USERTRACK = 1;
	private static final int USERTRACK_ID = 2;
	private static final int RAW_QUERY = 3;
	
	private static final String RAW_Query_BASE_PATH = "raw_query";
	private static final String USERTRACK_BASE_PATH = "usertracklocation";
	
	
	
	public static final String AUTHORITY = "com.driveme.rider.tracking.db.DriveMeRiderContentProvider";
	public static final Uri CONTENT_URI_RIDERTRACK = Uri.parse("content://"+AUTHORITY + "/" + USERTRACK_BASE_PATH);
	public static final Uri RAW_QUERY_URI = Uri.parse("content://"+AUTHORITY + "/" + RAW_Query_BASE_PATH);
	
	private static final UriMatcher sURIMatcher = new UriMatcher(
	        UriMatcher.NO_MATCH);
	
	static {
		sURIMatcher.addURI(AUTHORITY, USERTRACK_BASE_PATH, USERTRACK);
		// '#' matches only a numeric segment, so usertracklocation/123 gives USERTRACK_ID, while a
		// non-numeric suffix matches nothing.
		sURIMatcher.addURI(AUTHORITY, USERTRACK_BASE_PATH + "/#", USERTRACK_ID);
		sURIMatcher.addURI(AUTHORITY, RAW_Query_BASE_PATH, RAW_QUERY);
	}
	
	
	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened or created on the first
		// getWritableDatabase call.
		database = new RiderDBHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		Cursor cur = null;
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = database.getWritableDatabase();
		
		int uriType = sURIMatcher.match(uri);
		switch(uriType)
		{
		case USERTRACK:
			queryBuilder.setTables(RiderTable.TABLE_RIDER);
			cur = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case USERTRACK_ID:
			queryBuilder.setTables(RiderTable.TABLE_RIDER);
			// The numeric suffix is compared with the Time column, not _id, so
			// .../usertracklocation/1700 selects rows whose Time equals 1700. The caller's
			// selection is ANDed with this clause.
			queryBuilder.appendWhere(RiderTable.COL_RIDER_TIME + " = " + uri.getLastPathSegment());
			cur = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case RAW_QUERY:
			// The selection holds the complete SQL statement
			cur =  db.rawQuery(selection, selectionArgs);
			
		}
        // Registers the cursor on the queried URI, so the notifyChange calls made by insert,
        // delete and update on that URI prompt observers to requery.
        cur.setNotificationUri(getContext().getContentResolver(), uri);
		return cur;

	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		 int uriType = sURIMatcher.match(uri);
		    SQLiteDatabase sqlDB = database.getWritableDatabase();
		    Uri insertedUri = null;
		    long id = 0;
		    switch (uriType) 
		    {
		    	case USERTRACK:	    		
		    		// The returned ID is the AUTOINCREMENT _id of the new row, or -1 if the insert
		    		// fails, and it is appended to the table URI either way.
		    		id 	= sqlDB.insert(RiderTable.TABLE_RIDER, null, values);
		    		insertedUri = Uri.parse(CONTENT_URI_RIDERTRACK + "/" + id);
		    		break;
	    		// A row URI inserts the same way as the table URI, and its numeric suffix is
	    		// ignored.
	    		case USERTRACK_ID:
		    		id 	= sqlDB.insert(RiderTable.TABLE_RIDER, null, values);
		    		insertedUri = Uri.parse(CONTENT_URI_RIDERTRACK + "/" + id);
		    		break;
	    	
		    	// Unmatched URIs insert nothing and return null, but observers are still notified.
		    	default:
		    		break;
		    }
		    getContext().getContentResolver().notifyChange(uri, null);
		    return insertedUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		int uriType = sURIMatcher.match(uri);
	    SQLiteDatabase sqlDB = database.getWritableDatabase();
	    int rowsDeleted = 0;
	    
	    switch (uriType)
	    {
		    case USERTRACK:
		    	rowsDeleted = sqlDB.delete(RiderTable.TABLE_RIDER, selection,
			          selectionArgs);
		    	break;
		    	
		    case USERTRACK_ID:
			    
		    	// As in query, the suffix is matched against Time, so every row with that
		    	// timestamp is deleted; selection and selectionArgs are ignored here.
		    	String mPartnumber = uri.getLastPathSegment();
		    	
		    	rowsDeleted = sqlDB.delete(RiderTable.TABLE_RIDER,
						RiderTable.COL_RIDER_TIME + "="
								+ mPartnumber, null);
				
			break;
			
		    default:
			    break;
	    
	    }
	    
	    getContext().getContentResolver().notifyChange(uri, null);
	    return rowsDeleted;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		int uriType = sURIMatcher.match(uri);
	    SQLiteDatabase sqlDB = database.getWritableDatabase();
	    int rowsUpdated = 0;
	    switch (uriType)
	    {
		    case USERTRACK:
		    	rowsUpdated = sqlDB.update(RiderTable.TABLE_RIDER, values, selection,
			          selectionArgs);
		    	break;
		    	
		    case USERTRACK_ID:
			    String partnumberId = uri.getLastPathSegment();
			    
			    // Updates every row whose Time equals the suffix, ignoring the caller's selection
			    // and selectionArgs.
			    rowsUpdated = sqlDB.update(RiderTable.TABLE_RIDER, values, RiderTable.COL_RIDER_TIME + "=" + partnumberId, null);
			    break;
			default:
			    break;
	    
	    }
	    
	getContext().getContentResolver().notifyChange(uri, null);
	return rowsUpdated;

	}

}
