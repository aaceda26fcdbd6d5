package com.talriren.mobileVerification;

import com.talriren.Replies;
import com.talriren.ServiceAuthModel;
import com.talriren.TestApp;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sign-up mobile verification, through its presenter (its screen is not in the build yet). */
@RunWith(RobolectricTestRunner.class)
public class MobileVerificationTest {
    private final PublishSubject<GenerateOptParams> generate = PublishSubject.create();
    private final PublishSubject<OTPCredential> validate = PublishSubject.create();
    private final Replies<ApiResponse> replies = new Replies<>();

    @Before
    public void openScreen() {
        TestApp.startServer();
        new MobileVerificationPresenter(new MobileVerificationView() {
            public Observable<GenerateOptParams> generateOtp() {
                return generate;
            }

            public void otpGenerated(ApiResponse response) {
                replies.add(response);
            }

            public Observable<OTPCredential> validateOtp() {
                return validate;
            }

            public void otpValidated(ApiResponse response) {
                replies.add(response);
            }

            public Observable<TCParams> validateTC() {
                return Observable.never();
            }

            public void tcValidated(ApiResponse response) {
                replies.add(response);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceAuthModel(RestClient.service()));
    }

    private ApiResponse requestOtp(String mobile) throws Exception {
        GenerateOptParams params = new GenerateOptParams();
        params.setMobile(mobile);
        params.setIpAdress("10.0.2.15");
        params.setPos("");
        generate.onNext(params);
        return replies.next();
    }

    private ApiResponse submitOtp(String mobile, String otp) throws Exception {
        validate.onNext(new OTPCredential(mobile, otp));
        return replies.next();
    }

    @Test
    public void newMobileIsVerifiedByTheOtpSentToItAndGoesToSignUp() throws Exception {
        assertTrue(requestOtp("9000000001").isSuccess());
        ApiResponse verified = submitOtp("9000000001", TestApp.store().lastOtp("9000000001"));
        assertTrue(verified.isSuccess());
        assertEquals("204", verified.getStatusCode());
    }

    @Test
    public void badNumberAndWrongOtpAreRefusedAndAKnownMobileIsNotNew() throws Exception {
        assertFalse(requestOtp("90000").isSuccess());
        TestApp.store().addAccount("9000000002", "secret", "Asha");
        requestOtp("9000000002");
        String otp = TestApp.store().lastOtp("9000000002");
        ApiResponse wrong = submitOtp("9000000002", String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
        assertFalse(wrong.isSuccess());
        assertEquals("Invalid OTP", wrong.getMessage());
        ApiResponse verified = submitOtp("9000000002", otp);
        assertTrue(verified.isSuccess());
        assertEquals("200", verified.getStatusCode());
    }
}
