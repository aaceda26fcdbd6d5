/*
 * Ride operations returned as rx Observables of ApiResponse, implemented by ServiceHomeModel
 * through ApiService. Calls that take a params object forward its fields, while getAllCars,
 * getETARideCost and logoutUser take a single string.
 */
package com.talriren.home;

import com.talriren.BookRideParams;
import com.talriren.BookedDriverDetail;
import com.talriren.CarType;
import com.talriren.DriverLocationParams;
import com.talriren.ETARideCost;
import com.talriren.UserCancelRideDetails;
import com.talriren.UserCanelRideParams;
import com.talriren.UserLocationParams;
import com.talriren.driverObjects.DriverSearchResult;
import com.talriren.driverObjects.SearchDriverParams;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface RideModel  {
    Observable<ApiResponse<List<DriverSearchResult>>> searchDriver(final SearchDriverParams searchDriverParams);

    Observable<ApiResponse<List<CarType>>> getAllCars(String user_id);

    Observable<ApiResponse<List<BookedDriverDetail>>> bookRide(final BookRideParams bookRideParams);

    Observable<ApiResponse<List<UserCancelRideDetails>>> userCanelRide(UserCanelRideParams params);

    /**
     * Takes only an eta_time string, with no user id, unlike getAllCars and logoutUser.
     */
    Observable<ApiResponse<List<ETARideCost>>> getETARideCost(String eta_time);

    /**
     * This method and the three after it return a raw ApiResponse with no typed list payload.
     */
    Observable<ApiResponse> enterCoupon(CouponParams couponParams);

    Observable<ApiResponse> updateUserLocation(UserLocationParams userLocationParams);

    Observable<ApiResponse> driverLocation(DriverLocationParams driverLocationParams);

    Observable<ApiResponse> logoutUser(String user_id);

}
