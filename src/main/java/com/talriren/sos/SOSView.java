/*
 * Contract for the SOS screen: it emits user IDs to fetch for and receives the fetched SOS
 * response.
 */
package com.talriren.sos;

import com.talriren.BaseView;
import com.talriren.UserSOS;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface SOSView extends BaseView {

    public Observable<String> getSOSDetails();

    public void getSOSDetailsSucceeded(ApiResponse<List<UserSOS>> sosDetails);
}
