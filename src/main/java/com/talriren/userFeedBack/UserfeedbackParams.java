package com.talriren.userFeedBack;

/**
 * One feedback message about the app and the user who sends it.
 */
public class UserfeedbackParams {
    private String userId;
    private String feedback;

    public UserfeedbackParams(String userId, String feedback) {
        this.userId = userId;
        this.feedback = feedback;
    }

    public String getUserId() {
        return userId;
    }

    public String getFeedback() {
        return feedback;
    }
}
