/*
 * Declares the four operations the user car presenter calls. Each returns an Observable of
 * ApiResponse wrapping a list of UserCar, delete included, so the view's success callbacks all
 * receive the same shape.
 */
package com.talriren.userCars;

import com.talriren.UserCar;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface UserCarModel {
    Observable<ApiResponse<List<UserCar>>> getUserCars(String userId);

    Observable<ApiResponse<List<UserCar>>> deleteUserCar(UserCar userCar);

    Observable<ApiResponse<List<UserCar>>> addUserCar(UserCar userCar);

    Observable<ApiResponse<List<UserCar>>> updateUserCar(UserCar userCar);
}
