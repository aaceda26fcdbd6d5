/*
 * Joins view and model: each params object the view emits starts a model call, whose reply goes to
 * forgotPasswordResponce and whose failure goes to error.
 */
package com.talriren.forgotPassword;

public class ForgotPasswordPresenter {
    public ForgotPasswordPresenter(ForgotPasswordView view, ForgotPasswordModel model) {
        view.forgotPassword().subscribe(forgotPasswordParams -> {
            model.
                    forgotPassword(forgotPasswordParams.getMobile(),forgotPasswordParams.getIpAddress()).
                    subscribe(view::forgotPasswordResponce,
                            view::error);
        });
    }
}
