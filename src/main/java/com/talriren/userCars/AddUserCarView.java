/*
 * Contract the presenter drives. Each Observable method emits user requests, and each is paired
 * with a Succeeded callback that receives that request's ApiResponse list. Failures from every
 * request go to the view's error method.
 */
package com.talriren.userCars;

import com.talriren.BaseView;
import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface AddUserCarView extends BaseView {

    /**
     * A BlankParams emission only signals that the list should be loaded.
     */
    Observable<BlankParams> getCarType();

    void getCarTypeSucceeded(ApiResponse<List<CarType>> carTypeList);

    Observable<AddUsercarModelParams> getCarMake();

    void getCarMakeSucceeded(ApiResponse<List<CarMake>> carMakeList);

    Observable<AddUsercarModelParams> getCarModel();

    void getCarModelSucceeded(ApiResponse<List<CarModel>> carModelList);

    /**
     * Add and update both emit a full UserCar, but the presenter forwards them to the model
     * differently.
     */
    Observable<UserCar> addUserCar();

    void addUserCarSucceeded(ApiResponse<List<UserCar>> userCarList);

    Observable<UserCar> updateUserCar();

    void updateUserCarSucceeded(ApiResponse<List<UserCar>> userCarList);

    Observable<BlankParams> getInsuranceCompany();

    void getInsuranceCompanySucceeded(ApiResponse<List<InsuranceCompany>> insuranceCompanyList);

    Observable<BlankParams> getInsuranceType();

    void getInsuranceTypeSucceeded(ApiResponse<List<InsuranceType>> insuranceTypeList);

}
