/*
 * Implements AddUserCarModel by forwarding each call to the ApiService it was built with. It
 * returns the service's Observable unchanged, with no schedulers, mapping or error handling added.
 * It covers the lookups an add-car form needs: car types, makes filtered by a type id, and models
 * filtered by type and make. It also fetches insurance companies and types, and sends the add and
 * update calls. The Observables come back unsubscribed, so the caller decides when each request is
 * subscribed.
 */
package com.talriren.userCars;

import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceAddUserCarModel implements AddUserCarModel {
    /**
     * Only assigned in the constructor; every method delegates to this client.
     */
    private ApiService service;

    public ServiceAddUserCarModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<CarType>>> getCarType() {
        return service.getCarType();
    }

    @Override
    public Observable<ApiResponse<List<CarMake>>> getCarMake(String car_type_id) {
        // Makes depend on the chosen type, so a type id must be known before this is called.
        return service.getCarMake(car_type_id);
    }

    @Override
    public Observable<ApiResponse<List<CarModel>>> getCarModel(String carTypeId, String carMakeId) {
        return service.getCarModel(carTypeId, carMakeId);
    }

    @Override
    public Observable<ApiResponse<List<UserCar>>> addUserCar(String user_id, String car_type_id, String car_make_id,
                                       String car_model_id, String ins_no,
                                                             String exp_date, String ic_id, String it_id,
                                                             String ins_photo, String car_no) {
        // Passes the ten strings through in the order they arrive, with insurance number before
        // expiry date.
        return service.addUserCar(user_id, car_type_id, car_make_id, car_model_id, ins_no, exp_date, ic_id, it_id, ins_photo, car_no);
    }

    @Override
    public Observable<ApiResponse<List<UserCar>>> updateUserCar(UserCar userCar) {
        // Unpacks the UserCar into separate arguments, including getUd_id. Here the expiry date
        // comes before the insurance number, the reverse of addUserCar's order, so a change to
        // either service signature must keep its own call site in step.
        return service.updateUserCar(userCar.getUser_id(), userCar.getUd_id(), userCar.getCar_id(), userCar.getCar_make_id(),
                userCar.getCar_model_id(), userCar.getExp_date(), userCar.getIns_no(), userCar.getIc_id(), userCar.getIt_id(),
                userCar.getIns_photo(), userCar.getCar_no());
    }

    @Override
    public Observable<ApiResponse<List<InsuranceCompany>>> getInsuranceCompany() {
        return service.getInsuranceCompany();
    }

    @Override
    public Observable<ApiResponse<List<InsuranceType>>> getInsuranceType() {
        return service.getInsuranceType();
    }
}
