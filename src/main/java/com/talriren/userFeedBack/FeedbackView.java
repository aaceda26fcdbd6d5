/*
 * Feedback screen contract: emits UserfeedbackParams to send and receives the server's
 * ApiResponse.
 */
package com.talriren.userFeedBack;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface FeedbackView extends BaseView {


    Observable<UserfeedbackParams> userFeedback();
    void userFeedbackResponse(ApiResponse apiResponse);
}
