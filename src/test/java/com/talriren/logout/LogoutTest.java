package com.talriren.logout;

import com.talriren.Replies;
import com.talriren.TestApp;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log out, through its presenter (the profile screen that starts it is not in the build yet). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutSignsTheUserOutAndAnUnknownUserIsRefused() throws Exception {
        Store.Account account = TestApp.store().addAccount("9000000021", "secret", "Kiran");
        PublishSubject<LogoutParams> logout = PublishSubject.create();
        Replies<ApiResponse> replies = new Replies<>();
        new LogoutPresenter(new LogoutView() {
            public Observable<LogoutParams> logoutUser() {
                return logout;
            }

            public void logoutUserResponce(ApiResponse response) {
                replies.add(response);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceLogoutModel(RestClient.service()));

        logout.onNext(new LogoutParams(account.getUserId()));
        assertTrue(replies.next().isSuccess());
        assertFalse(account.isSignedIn());
        logout.onNext(new LogoutParams("no such user"));
        assertEquals("User not found", replies.next().getMessage());
    }
}
