/*
 * Connects the feedback view to the model. The constructor subscribes right away, so each
 * submitted set of parameters starts a new request whose reply or error goes back to the view.
 */
package com.talriren.driverfeedback;

public class DriverFeedBackPresenter {

    public DriverFeedBackPresenter(DriverFeedBackView view, DriverFeedBackModel model) {

        view.driverFeedBack().subscribe(driverFeedBackParams -> {
            model.driverFeedBackDetails(driverFeedBackParams.getUserId(),driverFeedBackParams.getDriverId(),driverFeedBackParams.getFeedBack(),driverFeedBackParams.getRating())
                    .subscribe(view::driverFeedBackResponse, view::error);
        });


    }
}
