/*
 * Bundles one rider's rating of one driver for sending: the user and driver ids, the free-text
 * comment and the rating, all text and fixed at construction with no setters.
 */
package com.talriren.driverfeedback;

/**
 * One rating of a driver, with the rider's comment.
 */
public class DriverFeedBackParams {
    private String userId;
    private String driverId;
    private String feedBack;
    private String rating;

    /**
     * The rating arrives as text, so no numeric range is enforced here.
     */
    public DriverFeedBackParams(String userId, String driverId, String feedBack, String rating) {
        this.userId = userId;
        this.driverId = driverId;
        this.feedBack = feedBack;
        this.rating = rating;
    }

    public String getUserId() {
        return userId;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public String getRating() {
        return rating;
    }
}
