/*
 * Each user ID the SOS view emits triggers a model fetch, and the response or error goes back to
 * that same view.
 */
package com.talriren.sos;

public class SOSPresenter {
    //Presenter for SOS
    public SOSPresenter(SOSView view, SOSModel model) {
        view.getSOSDetails().subscribe(
                userId -> model.getSOSDetails(userId).subscribe(
                        getSOSDetails -> {
                            view.getSOSDetailsSucceeded(getSOSDetails);
                        },
                        view::error));

    }
}
