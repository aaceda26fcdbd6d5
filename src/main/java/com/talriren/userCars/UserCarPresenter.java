/*
 * Wires a UserCarsView to a UserCarModel, all within its constructor. It subscribes to the view's
 * four request streams. For each user id or UserCar emitted, it subscribes to the matching model
 * call. Success goes to that operation's view callback, and any failure goes to view.error. The
 * instance keeps no fields; the lambdas capture the view and model.
 */
package com.talriren.userCars;

import com.talriren.UserCar;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public class UserCarPresenter {
    public UserCarPresenter(UserCarsView view, UserCarModel model) {
        // A new model subscription starts per emission, so two quick emissions start two requests
        // whose results reach the view in whatever order the model delivers them.
        view.getUserCars().subscribe(userId -> {
            Observable<ApiResponse<List<UserCar>>> observable = model.getUserCars(userId);
            observable.subscribe(view::getUserCarsSucceeded, view::error);
        });

        view.addUserCar().subscribe(userCar -> {
            Observable<ApiResponse<List<UserCar>>> observable = model.addUserCar(userCar);
            observable.subscribe(view::addUserCarSucceeded, view::error);
        });

        view.updateUserCar().subscribe(userCar -> {
            Observable<ApiResponse<List<UserCar>>> observable = model.updateUserCar(userCar);
            observable.subscribe(view::updateUserCarSucceeded, view::error);
        });

        view.deleteUserCar().subscribe(userCar -> {
            Observable<ApiResponse<List<UserCar>>> observable = model.deleteUserCar(userCar);
            // Delete success is routed to deleteUserCarsSucceeded, with a plural name unlike the
            // other three callbacks.
            observable.subscribe(view::deleteUserCarsSucceeded, view::error);
        });
    }
}
