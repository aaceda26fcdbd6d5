/*
 * Mutable holder for one track row, filled field by field by FetchUserDBDAO.
 */
package com.talriren.rider.tracking.db;

public class UserRidePOJO {

	public int userRideID ;
	public double userRideLatitude; 
	public double userRideLongitude;
	public long userRideTime; 
	public long userDistance;
	
}
