/*
 * Declares the home screen's side of a request and response contract: the methods returning rx
 * Observable emit the input for each ride request, and the void callbacks take back the matching
 * ApiResponse. Each input stream lines up by name and parameter type with a RideModel method; for
 * example, searchDriver emits SearchDriverParams, which RideModel.searchDriver takes.
 */
package com.talriren.home;

import com.talriren.BaseView;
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
import com.talriren.logout.LogoutParams;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface HomeView extends BaseView  {

    void getAllCarsSucceeded(ApiResponse<List<CarType>> response);

    /**
     * searchDriverError is the only failure callback declared here, so search results arrive
     * either through it or through searchDriverSucceeded.
     */
    void searchDriverError(final Throwable error);

    void searchDriverSucceeded(ApiResponse<List<DriverSearchResult>> response);

    void bookRideSucceeded(final ApiResponse<List<BookedDriverDetail>> response);

    void userCaneclRideSucceeded(ApiResponse<List<UserCancelRideDetails>> response);

    void eTARideCostSucceeded(ApiResponse<List<ETARideCost>> response);

    /**
     * The String emitted here has the same type as the eta_time argument of
     * RideModel.getETARideCost.
     */
    Observable<String> getETARideCost();

    void enteredcouponsucceeded(ApiResponse response);

    void updateUserLocationSucceded(ApiResponse response);

    void driverLocationSucceeded(ApiResponse response);

    void logoutUserResponce(ApiResponse response);

    Observable<BookRideParams> bookRide();

    Observable<String> getAllCars();

    Observable<SearchDriverParams> searchDriver();

    Observable<UserCanelRideParams> cancelRide();

    Observable<CouponParams> enterCoupon();

    Observable<UserLocationParams> updateUserLocation();

    Observable<DriverLocationParams> driverLocation();

    Observable<LogoutParams> logoutUser();
}
