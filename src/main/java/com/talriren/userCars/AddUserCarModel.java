/*
 * Defines the data calls the car presenter can make. Each method returns an RxJava Observable that
 * emits an ApiResponse wrapping a list. Lookups cover insurance companies and types, car makes,
 * models and types. Saving covers adding or updating a user car. The activity supplies
 * ServiceAddUserCarModel, built on the REST client service, as the implementation.
 */
package com.talriren.userCars;

import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface AddUserCarModel {
    Observable<ApiResponse<List<InsuranceCompany>>> getInsuranceCompany();

    Observable<ApiResponse<List<InsuranceType>>> getInsuranceType();

    Observable<ApiResponse<List<UserCar>>> updateUserCar(UserCar userCar);

    Observable<ApiResponse<List<CarMake>>> getCarMake(String filter);

    Observable<ApiResponse<List<CarModel>>> getCarModel(String carId, String filter);

    Observable<ApiResponse<List<CarType>>> getCarType();

    /**
     * All ten parameters are Strings, including the value and the expiry date. Callers must
     * therefore keep this exact order, because swapping two arguments still compiles.
     */
    Observable<ApiResponse<List<UserCar>>> addUserCar(String carId, String carMakeId, String carModelId,
                                                      String carTypeId, String insuranceTypeID, String companyId,
                                                      String IDVvalue, String imageUrl, String policyNo,
                                                      String policyExpiryDate);
}
