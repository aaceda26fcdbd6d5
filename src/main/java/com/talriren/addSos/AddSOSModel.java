/*
 * Declares the add and update SOS-contact calls; each returns an Observable of an ApiResponse that
 * holds a list of UserSOS.
 */
package com.talriren.addSos;

import com.talriren.UserSOS;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface AddSOSModel
{
    Observable<ApiResponse<List<UserSOS>>> addSOSDetails(UserSOS userSOS);

    Observable<ApiResponse<List<UserSOS>>> updateSOSDetails(UserSOS userSOS);
}
