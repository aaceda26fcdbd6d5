/*
 * Contract for the car list screen. Each request is an Observable the view emits: a user id for
 * the fetch, or a UserCar for add, update and delete. Each is paired with a callback that receives
 * the server's car list.
 */
package com.talriren.userCars;

import com.talriren.BaseView;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface UserCarsView extends BaseView {
    Observable<String> getUserCars();
    void getUserCarsSucceeded(ApiResponse<List<UserCar>> userCars);

    Observable<UserCar> addUserCar();
    void addUserCarSucceeded(ApiResponse<List<UserCar>> userCars);

    Observable<UserCar> updateUserCar();
    void updateUserCarSucceeded(ApiResponse<List<UserCar>> userCars);

    Observable<UserCar> deleteUserCar();
    void deleteUserCarsSucceeded(ApiResponse<List<UserCar>> userCars);
}
