/*
 * Connects a car-entry form to its data source. The constructor subscribes once to each request
 * stream the view exposes. Each emission starts the matching model call, and that call's result or
 * error goes back to a view callback. The presenter keeps no state of its own.
 */
package com.talriren.rsaPackages.BuyRSA.AddCarInRSA;

import com.talriren.UserCar;
import com.talriren.userCars.BlankParams;

import rx.functions.Action1;

public class AddCarInRSAPresenter {
    /**
     * All wiring happens at construction, so a view emission is handled only if it comes after
     * this constructor has subscribed. Each emission starts a new, independent model call, so
     * rapid repeats can return responses in any order.
     */
    public AddCarInRSAPresenter(AddCarInRSAView view, final AddCarInRSAModel model) {
        view.getCarType().subscribe(new Action1<BlankParams>() {
            @Override
            public void call(BlankParams blankParams) {
                // The BlankParams value is ignored; an emission only signals that the car types
                // should be loaded.
                model.getCarType().subscribe(
                        view::getCarTypeSucceeded,
                        view::error
                );
            }
        });
        view.getCarMake().subscribe(new Action1<AddCarInRSAModelParams>() {
            @Override
            public void call(AddCarInRSAModelParams param) {
                // The make list is looked up by the car type id carried in the request.
                model.getCarMake(param.getCar_id()).subscribe(
                        view::getCarMakeSucceeded,
                        view::error
                );
            }
        });
        view.getCarModel().subscribe(new Action1<AddCarInRSAModelParams>() {
            @Override
            public void call(AddCarInRSAModelParams param) {
                // The model list needs both the type id and the make id, so the view must send
                // both selections.
                model.getCarModel(param.getCar_id(), param.getMake_id()).subscribe(
                        view::getCarModelSucceeded,
                        view::error
                );
            }
        });
        view.addUserCar().subscribe(new Action1<UserCar>() {
            @Override
            public void call(UserCar param) {
                // The UserCar fields are passed by position, so this argument order must match the
                // model's parameter order.
                model.addUserCar(
                        param.getUser_id(),
                        param.getCar_id(),
                        param.getCar_make_id(),
                        param.getCar_model_id(),
                        param.getIns_no(),
                        param.getExp_date(),
                        param.getIc_id(),
                        param.getIt_id(),
                        param.getIns_photo(),
                        param.getCar_no()
                ).subscribe(
                        view::addUserCarSucceeded,
                        view::error
                );
            }
        });
        view.updateUserCar().subscribe(new Action1<UserCar>() {
            @Override
            public void call(UserCar userCar) {
                // Unlike adding, updating hands the whole UserCar object to the model.
                model.updateUserCar(userCar).subscribe(
                        view::updateUserCarSucceeded,
                        view::error
                );
            }
        });
        view.getInsuranceCompany().subscribe(new Action1<BlankParams>() {
            @Override
            public void call(BlankParams blankParams) {
                // As with car types, the BlankParams value is only a trigger.
                model.getInsuranceCompany().subscribe(
                        view::getInsuranceCompanySucceeded,
                        view::error
                );
            }
        });
        view.getInsuranceType().subscribe(new Action1<BlankParams>() {
            @Override
            public void call(BlankParams blankParams) {
                model.getInsuranceType().subscribe(
                        view::getInsuranceTypeSucceeded,
                        view::error
                );
            }
        });
    }
}
