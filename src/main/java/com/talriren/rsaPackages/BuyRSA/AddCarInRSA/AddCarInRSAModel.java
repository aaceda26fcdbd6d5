/*
 * Declares the calls that back adding or updating a user's car. Each returns an rx Observable of
 * an ApiResponse wrapping a list, so callers subscribe for results rather than block.
 */
package com.talriren.rsaPackages.BuyRSA.AddCarInRSA;

import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.InsuranceCompany;
import com.talriren.userCars.InsuranceType;

import java.util.List;

import rx.Observable;

public interface AddCarInRSAModel {

    Observable<ApiResponse<List<CarMake>>> getCarMake(String makeId);

    /**
     * The make id is passed with the model id, which scopes the model lookup to that make.
     */
    Observable<ApiResponse<List<CarModel>>> getCarModel(String makeId, String modelId);

    Observable<ApiResponse<List<CarType>>> getCarType();

    Observable<ApiResponse<List<InsuranceCompany>>> getInsuranceCompany();

    Observable<ApiResponse<List<InsuranceType>>> getInsuranceType();

    Observable<ApiResponse<List<UserCar>>> updateUserCar(UserCar userCar);

    /**
     * All car and insurance fields, including year and end date, are passed as plain strings.
     */
    Observable<ApiResponse<List<UserCar>>> addUserCar(String make, String model, String type,
                                                      String year, String regNo, String nickname,
                                                      String chassisNo, String insCompnay,
                                                      String insType, String insEndDate);

}
