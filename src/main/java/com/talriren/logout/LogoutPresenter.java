/*
 * Connects each logout request the view emits to the model and sends the reply or error back to
 * the view.
 */
package com.talriren.logout;

public class LogoutPresenter {
    public LogoutPresenter(LogoutView view, LogoutModel model) {
        // Every emitted params object starts its own request.
        view.logoutUser()
                .subscribe(logoutUserParam -> model.logoutUser(logoutUserParam.getUserId())
                        .subscribe(view::logoutUserResponce, view::error));
    }
}
