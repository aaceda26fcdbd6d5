package com.talriren.rsaPackages.BuyRSA.AddCarInRSA;

import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;
import com.talriren.userCars.InsuranceCompany;
import com.talriren.userCars.InsuranceType;

import java.util.List;

import rx.Observable;

/**
 * Thin model that forwards each call to ApiService unchanged, with no validation or caching here.
 */
public class ServiceAddCarInRSA implements AddCarInRSAModel {

    private ApiService service;

    public ServiceAddCarInRSA(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<CarType>>> getCarType() {
        return service.getCarType();
    }

    @Override
    public Observable<ApiResponse<List<CarMake>>> getCarMake(String car_id) {
        return service.getCarMake(car_id);
    }

    @Override
    public Observable<ApiResponse<List<CarModel>>> getCarModel(String car_id, String car_make_id) {
        return service.getCarModel(car_id, car_make_id);
    }

    /**
     * All ten parameters are Strings passed straight through, so swapping two still compiles but
     * sends the wrong fields.
     */
    @Override
    public Observable<ApiResponse<List<UserCar>>> addUserCar(String user_id, String car_id, String car_make_id, String car_model_id, String ins_no, String exp_date, String ins_company_name, String ins_type, String ins_photo, String car_no) {
        return service.addUserCar(user_id, car_id, car_make_id, car_model_id, ins_no, exp_date, ins_company_name, ins_type, ins_photo, car_no);
    }

    @Override
    public Observable<ApiResponse<List<InsuranceCompany>>> getInsuranceCompany() {
        return service.getInsuranceCompany();
    }

    @Override
    public Observable<ApiResponse<List<InsuranceType>>> getInsuranceType() {
        return service.getInsuranceType();
    }

    /**
     * Unpacks the car into separate arguments, and carParams must not be null. Unlike addUserCar,
     * this also passes ud_id and puts exp_date before ins_no, so the order must match
     * ApiService.updateUserCar exactly. As in addUserCar, the insurance company and type go as
     * the ids the forms set (ic_id, it_id).
     */
    @Override
    public Observable<ApiResponse<List<UserCar>>> updateUserCar(UserCar carParams) {
        return service.updateUserCar(carParams.getUser_id(), carParams.getUd_id(), carParams.getCar_id(), carParams.getCar_make_id(), carParams.getCar_model_id(), carParams.getExp_date(), carParams.getIns_no(), carParams.getIc_id(), carParams.getIt_id(), carParams.getIns_photo(), carParams.getCar_no());
    }
}
