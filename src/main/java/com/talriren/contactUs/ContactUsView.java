/*
 * Screen side of the contact flow: it emits submitted params and receives the server reply.
 */
package com.talriren.contactUs;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface ContactUsView extends BaseView{
    Observable<ContactUsParams> contactUsUser();
    void contactUsUserResponse(ApiResponse messageObj);
}
