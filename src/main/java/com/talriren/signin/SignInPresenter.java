/*
 * Wires the view's sign-in credential stream to the model and sends each result or error back to
 * the view.
 */
package com.talriren.signin;

import com.talriren.AuthModel;

public class SignInPresenter {
    public SignInPresenter(SignInView view, AuthModel model) {
        view.signIn().subscribe(signInCredential -> {
            model.signIn(signInCredential).subscribe(view::signInSucceeded, view::error);
        });
    }
}
