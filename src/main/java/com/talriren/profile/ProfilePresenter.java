/*
 * Connects view events to model requests: each User emitted by one of the view's three streams
 * starts the matching model call, whose result goes to the view's success callback or to error.
 * Every subscription is made in the constructor, so the view's observables must exist first.
 */
package com.talriren.profile;

public class ProfilePresenter {
    public ProfilePresenter(final ProfileView view, final ProfileModel model) {


        view.saveProfile().subscribe(user -> {
            model.saveProfile(user).subscribe(view::saveProfileSucceeded, view::error);
        });

        view.removeProfile().subscribe(user -> {
            model.removeProfile(user).subscribe(view::removeProfileSucceeded, view::error);
        });

        view.userVerification().subscribe(user -> {
            model.userVerification(user).subscribe(view::userVerificationSucceeded, view::error);
        });
    }
}
