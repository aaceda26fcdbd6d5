package com.talriren.userFeedBack;

import com.talriren.Replies;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;
import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** App feedback, through its presenter (its screen is not in the build yet). */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackTest {

    @Test
    public void feedbackIsSentForTheSignedInUser() throws Exception {
        User user = TestApp.signIn();
        PublishSubject<UserfeedbackParams> send = PublishSubject.create();
        Replies<ApiResponse> replies = new Replies<>();
        new UserFeedBackPresenter(new FeedbackView() {
            public Observable<UserfeedbackParams> userFeedback() {
                return send;
            }

            public void userFeedbackResponse(ApiResponse response) {
                replies.add(response);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceUserFeedbackModel(RestClient.service()));

        send.onNext(new UserfeedbackParams(user.getUserId(), "Drivers are on time"));
        assertTrue(replies.next().isSuccess());
        List<Store.Feedback> all = TestApp.store().feedback();
        assertEquals(user.getUserId(), all.get(all.size() - 1).getUserId());
        assertEquals("Drivers are on time", all.get(all.size() - 1).getMessage());
    }
}
