/*
 * Declares the screen contract for adding or editing a car. Each Observable method supplies
 * request values for one lookup or save, and the matching Succeeded method receives that call's
 * ApiResponse list.
 */
package com.talriren.rsaPackages.BuyRSA.AddCarInRSA;

import com.talriren.BaseView;
import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;
import com.talriren.userCars.InsuranceCompany;
import com.talriren.userCars.InsuranceType;

import java.util.List;

import rx.Observable;

public interface AddCarInRSAView extends BaseView {

    Observable<BlankParams> getCarType();

    void getCarTypeSucceeded(ApiResponse<List<CarType>> carTypes);

    /**
     * Make and model lookups both emit AddCarInRSAModelParams, since the model's calls need a car
     * id and, for models, a make id as well.
     */
    Observable<AddCarInRSAModelParams> getCarMake();

    void getCarMakeSucceeded(ApiResponse<List<CarMake>> carMakes);

    Observable<AddCarInRSAModelParams> getCarModel();

    void getCarModelSucceeded(ApiResponse<List<CarModel>> carModels);

    /**
     * Add and update both emit a whole UserCar, and updateUserCarSucceeded receives the same
     * UserCar list type as addUserCarSucceeded.
     */
    Observable<UserCar> addUserCar();

    void addUserCarSucceeded(ApiResponse<List<UserCar>> userCars);

    Observable<BlankParams> getInsuranceCompany();

    void getInsuranceCompanySucceeded(ApiResponse<List<InsuranceCompany>> insuranceCompanies);

    Observable<BlankParams> getInsuranceType();

    void getInsuranceTypeSucceeded(ApiResponse<List<InsuranceType>> insuranceTypes);

    Observable<UserCar> updateUserCar();

    void updateUserCarSucceeded(ApiResponse<List<UserCar>> carTypes);

}
