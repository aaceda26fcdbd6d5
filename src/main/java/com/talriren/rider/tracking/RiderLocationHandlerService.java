/*
 * Stores each location delivered by intent as one row of the rider track table through the content
 * provider. IntentService runs each intent on its worker thread, one at a time, so the insert
 * stays off the main thread.
 */
package com.talriren.rider.tracking;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;

import com.talriren.rider.tracking.db.DriveMeRiderContentProvider;
import com.talriren.rider.tracking.db.RiderTable;

public class RiderLocationHandlerService extends IntentService {

	public static final double START_LATITUDE = 18.59451;
	public static final double START_LONGITUDE = 73.72589;
	
	public RiderLocationHandlerService()
	{
		super("somestring");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Location startPoint = new Location("START_POINT");		
		startPoint.setLatitude(START_LATITUDE);
		startPoint.setLongitude(START_LONGITUDE);
		startPoint.setTime(System.currentTimeMillis());
		
		
		Location location = intent.getParcelableExtra("com.google.android.location.LOCATION");
		
		if(location != null)
		{
			System.out.println("LOCATION BG->"+location.getLatitude() + " - "+ location.getLongitude());
			
			ContentValues cvRiderLocation = new ContentValues();
			
			// Every row written here gets ride ID 7; the column's INTEGER affinity makes SQLite
			// store the string as the integer 7.
			cvRiderLocation.put(RiderTable.COL_RIDER_RIDEID, "7");
			cvRiderLocation.put(RiderTable.COL_RIDER_LATITUDE, location.getLatitude());
			cvRiderLocation.put(RiderTable.COL_RIDER_LONGITUTDE, location.getLongitude());
			// Time is when this handler ran, not the Location's own fix time.
			cvRiderLocation.put(RiderTable.COL_RIDER_TIME, System.currentTimeMillis());
			
			getContentResolver().insert(DriveMeRiderContentProvider.CONTENT_URI_RIDERTRACK, cvRiderLocation);
		}
		
	}

}
