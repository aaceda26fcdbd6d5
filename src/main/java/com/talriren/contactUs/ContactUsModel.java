/*
 * Contract for sending one contact request, returning the server reply as an Observable.
 */
package com.talriren.contactUs;

import com.talriren.network.ApiResponse;

import rx.Observable;

public interface ContactUsModel {

    Observable<ApiResponse> contactUsUser(String userId,String name,String emailId,String contactNumber, String message,String ipAddress);
}
