/*
 * Reads rider track rows through the provider's table URI and copies each row into a UserRidePOJO.
 * The cursor is closed in every case. An exception while reading is printed, and the rows already
 * read are returned; a null cursor fails on getCount and yields an empty list.
 */
package com.talriren.rider.tracking.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FetchUserDBDAO {
	
	public static List<UserRidePOJO> getUserDrivenData(Context mContext, String[] projections, String whereClause,
			String[] whereArgs, String sortOder) {

		List<UserRidePOJO> listOfFDFR;
		
		Cursor cur = mContext.getContentResolver().query(DriveMeRiderContentProvider.CONTENT_URI_RIDERTRACK, projections, whereClause, whereArgs, sortOder);    
		listOfFDFR = new ArrayList<UserRidePOJO>();
		
		try {
			if (cur.getCount() > 0) {
				
				cur.moveToFirst();
				for (int i = 0; i < cur.getCount(); i++) 
				{
					UserRidePOJO obj = new UserRidePOJO();
					// The projection must include all five columns. A missing column gives index
					// -1, so the read throws and the loop stops at that row.
					obj.userRideID = cur.getInt((cur.getColumnIndex(RiderTable.COL_RIDER_RIDEID))); 
					obj.userRideLatitude = cur.getDouble((cur.getColumnIndex(RiderTable.COL_RIDER_LATITUDE)));
					obj.userRideLongitude = cur.getDouble((cur.getColumnIndex(RiderTable.COL_RIDER_LONGITUTDE)));
					obj.userRideTime = cur.getLong((cur.getColumnIndex(RiderTable.COL_RIDER_TIME)));
					obj.userDistance = cur.getLong((cur.getColumnIndex(RiderTable.COL_RIDER_DISTANCE)));
					
					listOfFDFR.add(obj);
					cur.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return listOfFDFR;
	}

}
