/*
 * Contract for the SOS form: it emits UserSOS values to add or update and receives the ApiResponse
 * for each kind of request.
 */
package com.talriren.addSos;

import com.talriren.BaseView;
import com.talriren.UserSOS;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface AddSOSView extends BaseView
{
    Observable<UserSOS> addSOSDetails();

    void addSOSDetailsSucceeded(ApiResponse<List<UserSOS>> apiResponse);

    Observable<UserSOS> updateSOSDetails();

    void updateSOSDetailsSucceeded(ApiResponse<List<UserSOS>> apiResponse);
}
