/*
 * Connects the view's sign-up stream to the model and reports each result or error back to the
 * view.
 */
package com.talriren.signup;

import com.talriren.AuthModel;

public class SignUpPresenter {
    public SignUpPresenter(SignUpView view, AuthModel model) {
        view.signUp().subscribe(credential -> model.signUp(credential).subscribe(view::signUpSucceeded, view::error));
    }


}
