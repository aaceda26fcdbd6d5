/*
 * Wires feedback sending in its constructor. Each UserfeedbackParams the view emits starts one
 * model request; the reply goes to userFeedbackResponse and any error goes to view.error.
 */
package com.talriren.userFeedBack;

public class UserFeedBackPresenter {

    public UserFeedBackPresenter(FeedbackView view, UserFeedbackModel model) {


        view.userFeedback()
                .subscribe(userfeedbackParams -> {
                    model.userFeedback(userfeedbackParams.getUserId(),userfeedbackParams.getFeedback())
                            .subscribe(view::userFeedbackResponse, view::error);

                });
    }
}
