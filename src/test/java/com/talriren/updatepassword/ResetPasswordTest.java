package com.talriren.updatepassword;

import com.talriren.Replies;
import com.talriren.TestApp;
import com.talriren.forgotPassword.ForgotPasswordParams;
import com.talriren.forgotPassword.ForgotPasswordPresenter;
import com.talriren.forgotPassword.ForgotPasswordView;
import com.talriren.forgotPassword.ServiceForgotPasswordModel;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.otp.ServiceOTPModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Forgot password -> OTP -> new password, through the presenters and models of the three screens
 * (the screens are not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private final PublishSubject<ForgotPasswordParams> forgot = PublishSubject.create();
    private final PublishSubject<UpdatePasswordParams> update = PublishSubject.create();
    private final Replies<ApiResponse> replies = new Replies<>();

    @Before
    public void openScreens() {
        TestApp.startServer();
        new ForgotPasswordPresenter(new ForgotPasswordView() {
            public void forgotPasswordResponce(ApiResponse response) {
                replies.add(response);
            }

            public Observable<ForgotPasswordParams> forgotPassword() {
                return forgot;
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceForgotPasswordModel(RestClient.service()));
        new UpdatePasswordPresenter(new UpdatePasswordView() {
            public Observable<UpdatePasswordParams> updatePassword() {
                return update;
            }

            public void UpdatePasswordResponse(ApiResponse response) {
                replies.add(response);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceUpdatePasswordModel(RestClient.service()));
    }

    private ApiResponse forgot(String mobile) throws Exception {
        forgot.onNext(new ForgotPasswordParams(mobile, "10.0.2.15"));
        return replies.next();
    }

    private ApiResponse newPassword(String mobile, String password) throws Exception {
        update.onNext(new UpdatePasswordParams(mobile, password));
        return replies.next();
    }

    @Test
    public void forgottenPasswordIsResetThroughTheOtpSentToTheMobile() throws Exception {
        Store.Account account = TestApp.store().addAccount("9000000011", "old secret", "Ravi");
        assertTrue(forgot("9000000011").isSuccess());
        String otp = TestApp.store().lastOtp("9000000011");
        assertTrue(new ServiceOTPModel(RestClient.service()).userOTPDetails("9000000011", otp)
                .toBlocking().first().isSuccess());
        assertTrue(newPassword("9000000011", "new secret").isSuccess());
        assertEquals("new secret", account.getPassword());
    }

    @Test
    public void unknownMobileAndAResetWithoutTheOtpAreRefused() throws Exception {
        assertEquals("This mobile number is not registered", forgot("9000000019").getMessage());
        Store.Account account = TestApp.store().addAccount("9000000012", "old secret", "Meera");
        assertTrue(forgot("9000000012").isSuccess());
        assertFalse(newPassword("9000000012", "taken over").isSuccess());
        assertEquals("old secret", account.getPassword());
    }
}
