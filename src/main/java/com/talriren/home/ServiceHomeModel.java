/*
 * Implements RideModel by unpacking each params object into separate arguments for the matching
 * ApiService call and returning that call's Observable as it is. Its only state is the ApiService
 * given to the constructor, and every method calls through it, so it must be non-null. No
 * subscribing, caching or error handling happens in this class.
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
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceHomeModel implements RideModel {

    private ApiService service;

    public ServiceHomeModel(final ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<DriverSearchResult>>> searchDriver(final SearchDriverParams searchDriverParams) {
        // Arguments are positional: car id, start location, user id, end location, then the start
        // and end location names.
        return service.searchDriver(searchDriverParams.getCar_id(), searchDriverParams.getUser_start_location(),
                searchDriverParams.getUser_id(),searchDriverParams.getUser_end_location(),
                searchDriverParams.getStart_location_name(),searchDriverParams.getEnd_location_name());
    }

    @Override
    public Observable<ApiResponse<List<CarType>>> getAllCars(final String user_id) {
        return service.getAllCars(user_id);
    }

    @Override
    public Observable<ApiResponse<List<BookedDriverDetail>>> bookRide(final BookRideParams bookRideParams) {
        // Sends car id, user id, coupon id and payment method in that order; the coupon id comes
        // from the params object, not from a result of enterCoupon.
        return service.bookRide(bookRideParams.getCar_id(), bookRideParams.getUser_id(),bookRideParams.getCoupon_id()
        ,bookRideParams.getPayment_method());
    }

    @Override
    public Observable<ApiResponse<List<UserCancelRideDetails>>> userCanelRide(final UserCanelRideParams userCanelRideParams) {
        // Forwards only the user id and the reason from the params.
        return service.userCanelRide(userCanelRideParams.getUserId(),userCanelRideParams.getReason());
    }

    @Override
    public Observable<ApiResponse<List<ETARideCost>>> getETARideCost(final String eta_time) {
        return service.getETARideCost(eta_time);
    }

    @Override
    public Observable<ApiResponse> enterCoupon(final CouponParams couponParams) {
        return service.enterCoupon(couponParams.getUserId(),couponParams.getCouponCode(),
                couponParams.getPayment_mode());
    }

    @Override
    public Observable<ApiResponse> updateUserLocation(final UserLocationParams userLocationParams) {
        // Besides the user id and location, sends the access token and both app version values
        // with every location update.
        return service.updateUserLocation(userLocationParams.getUser_id(), userLocationParams.getLatlong(),
                userLocationParams.getAccess_token(), userLocationParams.getAppVersion(), userLocationParams.getAppVersionName());
    }

    @Override
    public Observable<ApiResponse> driverLocation(final DriverLocationParams driverLocationParams) {
        // Requests by user id and ride id only; no coordinates are sent.
        return service.driverLocation(driverLocationParams.getUser_id(), driverLocationParams.getRide_id());



    }

    @Override
    public Observable<ApiResponse> logoutUser(final  String user_id) {

        return service.logoutUser(user_id);


    }

}
