/*
 * Connects nine request streams from the home screen's view to matching calls on the ride model,
 * and sends each result back to the view. Every flow has the same shape. When the view's
 * observable emits parameters, the handler starts a new model request. It subscribes to that
 * request with two actions: one passes the ApiResponse to the view's matching success method, and
 * the other passes any Throwable to the shared view.error. No scheduler is set here, so the
 * callbacks run on whatever threads the model's observables use.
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
import com.talriren.logout.LogoutParams;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.functions.Action1;

/**
 * Holds no fields. The wiring lives in closures over the constructor's parameters, and those
 * parameters are final so the anonymous Action1 classes can capture them.
 */
public class HomePresenter {
    /**
     * Every view stream is subscribed once, right here. The view must return its observables
     * before or while it constructs this presenter, and emissions made before construction are not
     * seen. The returned Subscriptions are not kept, so nothing in this class unsubscribes.
     */
    public HomePresenter(final HomeView view, final RideModel rideModel ){

        // Each emitted SearchDriverParams starts its own request. Earlier requests are not
        // cancelled, so overlapping searches reach searchDriverSucceeded in the order they
        // complete.
        view.searchDriver().subscribe(new Action1<SearchDriverParams>() {
            @Override
            public void call(SearchDriverParams searchDriverParams) {

                // The outer subscribe passes only an onNext action. An error from the view's own
                // stream is therefore not routed to view.error; only errors from the model's
                // request are.
                rideModel.searchDriver(searchDriverParams)
                        .subscribe(new Action1<ApiResponse<List<DriverSearchResult>>>() {
                            @Override
                            public void call(ApiResponse<List<DriverSearchResult>> listApiResponse) {
                                view.searchDriverSucceeded(listApiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // All nine flows send their failures to the same view.error, so
                                // the Throwable is the only clue to which request failed.
                                view.error(throwable);
                            }
                        });
            }
        });

        view.getAllCars().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The emitted string goes to getAllCars unchanged; this code does not check or
                // convert it.
                rideModel.getAllCars(s)
                        .subscribe(new Action1<ApiResponse<List<CarType>>>() {
                            @Override
                            public void call(ApiResponse<List<CarType>> listApiResponse) {

                                view.getAllCarsSucceeded(listApiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                view.error(throwable);
                            }
                        });
            }
        });

        view.bookRide().subscribe(new Action1<BookRideParams>() {
            @Override
            public void call(BookRideParams bookRideParams) {
                // A successful booking reaches the view as a list of BookedDriverDetail wrapped in
                // ApiResponse. Any check that the list holds a driver is left to
                // bookRideSucceeded.
                rideModel.bookRide(bookRideParams)
                        .subscribe(new Action1<ApiResponse<List<BookedDriverDetail>>>() {
                            @Override
                            public void call(ApiResponse<List<BookedDriverDetail>> listApiResponse) {
                                view.bookRideSucceeded(listApiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.error(throwable);
                            }
                        });
            }
        });

        view.cancelRide().subscribe(new Action1<UserCanelRideParams>() {
            @Override
            public void call(UserCanelRideParams userCanelRideParams) {

                // The cancel flow keeps the model's and view's own method names as written. The
                // response type is a list of UserCancelRideDetails.
                rideModel.userCanelRide(userCanelRideParams)
                        .subscribe(new Action1<ApiResponse<List<UserCancelRideDetails>>>() {
                            @Override
                            public void call(ApiResponse<List<UserCancelRideDetails>> listApiResponse) {

                                view.userCaneclRideSucceeded(listApiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                view.error(throwable);
                            }
                        });
            }
        });

        view.getETARideCost()
                .subscribe(new Action1<String>() {
            @Override
            public void call(String eta_time) {


                // The emitted eta_time string is passed unchanged as the only input to the ETA and
                // cost request.
                rideModel.getETARideCost(eta_time)
                        .subscribe(new Action1<ApiResponse<List<ETARideCost>>>() {
                            @Override
                            public void call(ApiResponse<List<ETARideCost>> listApiResponse) {
                                view.eTARideCostSucceeded(listApiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.error(throwable);
                            }
                        });
            }
        });

        view.updateUserLocation()
                .subscribe(new Action1<UserLocationParams>() {
            @Override
            public void call(UserLocationParams userLocationParams) {
                // Unlike the list-returning flows above, the location update uses a raw
                // ApiResponse, so the payload is untyped when it reaches
                // updateUserLocationSucceded.
                rideModel.updateUserLocation(userLocationParams)
                        .subscribe(new Action1<ApiResponse>() {
                            @Override
                            public void call(ApiResponse apiResponse) {
                                view.updateUserLocationSucceded(apiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.error(throwable);
                            }
                        });
            }
        });

        view.enterCoupon()
                .subscribe(new Action1<CouponParams>() {
            @Override
            public void call(CouponParams couponParams) {


                // Coupon entry also uses a raw ApiResponse. Whether the coupon was accepted or
                // rejected is read by enteredcouponsucceeded, not here.
                rideModel.enterCoupon(couponParams)
                        .subscribe(new Action1<ApiResponse>() {
                            @Override
                            public void call(ApiResponse apiResponse) {
                                view.enteredcouponsucceeded(apiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                view.error(throwable);
                            }
                        });
            }
        });

        view.driverLocation()
                .subscribe(new Action1<DriverLocationParams>() {
            @Override
            public void call(DriverLocationParams driverLocationParams) {
                // Each emitted DriverLocationParams triggers a separate lookup. If the view emits
                // repeatedly, for example while polling, each response reaches
                // driverLocationSucceeded separately.
                rideModel.driverLocation(driverLocationParams)
                        .subscribe(new Action1<ApiResponse>() {
                            @Override
                            public void call(ApiResponse apiResponse) {
                                view.driverLocationSucceeded(apiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                view.error(throwable);
                            }
                        });
            }
        });

        view.logoutUser()
                .subscribe(new Action1<LogoutParams>() {
            @Override
            public void call(LogoutParams logoutUserParam) {
                // Only the user id is taken from LogoutParams. No other field of the parameter
                // object reaches the model, and a null userId is passed through as is.
                rideModel.logoutUser(logoutUserParam.getUserId())
                        .subscribe(new Action1<ApiResponse>() {
                            @Override
                            public void call(ApiResponse apiResponse) {
                                // The logout result goes to logoutUserResponce, named as the view
                                // declares it. A failed logout reaches view.error like every other
                                // flow.
                                view.logoutUserResponce(apiResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.error(throwable);
                            }
                        });
            }
        });
    }
}
