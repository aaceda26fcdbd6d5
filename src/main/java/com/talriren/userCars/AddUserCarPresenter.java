/*
 * Connects each request stream of the view to the matching model call. The constructor subscribes
 * once to each of the seven view streams. On every emission it calls the model, subscribes to the
 * returned Observable, and routes the result to the view's matching Succeeded callback or a
 * failure to view::error. The presenter keeps no fields, so each request depends only on the value
 * the view emitted.
 */
package com.talriren.userCars;

import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class AddUserCarPresenter {
    public AddUserCarPresenter(final AddUserCarView view, final AddUserCarModel model) {

        // Car type requests carry no input, so the BlankParams value is ignored.
        view.getCarType().subscribe(new Action1<BlankParams>() {
            @Override
            public void call(BlankParams params) {
                Observable<ApiResponse<List<CarType>>> observable = model.getCarType();
                // A new subscription is made for every emission, so repeated triggers each get
                // their own callback.
                observable.subscribe(view::getCarTypeSucceeded, view::error);
            }
        });

        view.getCarMake().subscribe(new Action1<AddUsercarModelParams>() {
            @Override
            public void call(AddUsercarModelParams addUserCarMakeParams) {
                // Make lookups pass only car_id; make_id is unused here. Both stay null when the
                // params came from the no-arg constructor.
                Observable<ApiResponse<List<CarMake>>> observable = model.getCarMake(addUserCarMakeParams.getCar_id());
                observable.subscribe(view::getCarMakeSucceeded, view::error);
            }
        });

        view.getCarModel().subscribe(new Action1<AddUsercarModelParams>() {
            @Override
            public void call(AddUsercarModelParams addUsercarModelParams) {
                // Model lookups need both ids, for example car_id "3" and make_id "7" from the
                // make picked earlier.
                Observable<ApiResponse<List<CarModel>>> observable = model.getCarModel(addUsercarModelParams.getCar_id(), addUsercarModelParams.getMake_id());
                observable.subscribe(view::getCarModelSucceeded, view::error);
            }
        });

        view.addUserCar().subscribe(new Action1<UserCar>() {
            @Override
            public void call(UserCar userCar) {
                // Adding a car unpacks ten UserCar fields positionally, so this order must match
                // the parameter order of model.addUserCar.
                Observable<ApiResponse<List<UserCar>>> observable = model.addUserCar(userCar.getUser_id(),
                        userCar.getCar_id(), userCar.getCar_make_id(), userCar.getCar_model_id(), userCar.getIns_no(),
                        userCar.getExp_date(), userCar.getIc_id(), userCar.getIt_id(), userCar.getIns_photo(), userCar.getCar_no());

                observable.subscribe(view::addUserCarSucceeded, view::error);
            }
        });

        view.updateUserCar().subscribe(new Action1<UserCar>() {
            @Override
            public void call(UserCar userCar) {
                // Updating passes the whole UserCar, unlike adding, so the model picks the fields
                // itself.
                Observable<ApiResponse<List<UserCar>>> observable = model.updateUserCar(userCar);
                observable.subscribe(view::updateUserCarSucceeded, view::error);
            }
        });

        view.getInsuranceCompany().subscribe(new Action1<BlankParams>() {
            @Override
            public void call(BlankParams params) {
                Observable<ApiResponse<List<InsuranceCompany>>> observable = model.getInsuranceCompany();
                observable.subscribe(view::getInsuranceCompanySucceeded, view::error);
            }
        });

        view.getInsuranceType().subscribe(new Action1<BlankParams>() {
            @Override
            public void call(BlankParams params) {
                Observable<ApiResponse<List<InsuranceType>>> observable = model.getInsuranceType();
                observable.subscribe(view::getInsuranceTypeSucceeded, view::error);
            }
        });

    }
}
