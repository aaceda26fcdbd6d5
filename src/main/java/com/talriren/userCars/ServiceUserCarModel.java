/*
 * Backs the user car list screen. It turns UserCar objects into the flat argument lists ApiService
 * expects and returns its Observables untouched. Delete sends only the user id and getUd_id. Add
 * and update unpack the whole object, and update also sends getUd_id ahead of the car fields.
 */
package com.talriren.userCars;

import com.talriren.UserCar;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceUserCarModel implements UserCarModel {
    private ApiService service;

    public ServiceUserCarModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<UserCar>>> getUserCars(String userId) {
        return service.getUserCars(userId);
    }

    @Override
    public Observable<ApiResponse<List<UserCar>>> deleteUserCar(UserCar userCar) {
        // Only these two fields of the UserCar are sent; the rest of the object is ignored.
        return service.deleteUserCar(userCar.getUser_id(), userCar.getUd_id());
    }

    @Override
    public Observable<ApiResponse<List<UserCar>>> addUserCar(UserCar userCar) {
        // After the expiry date, this fills the insurance slots with getIns_company_name and
        // getIns_type. ServiceAddUserCarModel fills the same slots with separate ic_id and it_id
        // strings.
        return service.addUserCar(userCar.getUser_id(), userCar.getCar_id(), userCar.getCar_make_id(), userCar.getCar_model_id(),
                userCar.getIns_no(), userCar.getExp_date(), userCar.getIns_company_name(),
                userCar.getIns_type(), userCar.getIns_photo(), userCar.getCar_no());
    }

    @Override
    public Observable<ApiResponse<List<UserCar>>> updateUserCar(UserCar userCar) {
        // Expiry date comes before insurance number here, the reverse of addUserCar, matching the
        // argument order of the service's update call.
        return service.updateUserCar(userCar.getUser_id(), userCar.getUd_id(), userCar.getCar_id(), userCar.getCar_make_id(),
                userCar.getCar_model_id(), userCar.getExp_date(), userCar.getIns_no(), userCar.getIns_company_name(),
                userCar.getIns_type(), userCar.getIns_photo(), userCar.getCar_no());
    }
}
