// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.login.CitrusLoginApi.
package com.citrus.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.Environment;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;

/**
 * One login attempt for an email and mobile. Started by CitrusClient.doLogin: the user lookup
 * always finds the user. With a {@link LoginProcessor} the processor is shown the lookup result and
 * {@link #proceed} signs in with the password or OTP it supplies (any non-empty one is accepted);
 * without one the user is signed in straight away. Outcomes reach the listener on the main thread.
 */
public class CitrusLoginApi {

    private final String email;
    private final String mobile;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CitrusLoginApiListener listener;
    private LoginProcessor loginProcessor;
    private Callback<CitrusUser> signIn;

    private CitrusLoginApi(Builder builder) {
        this.email = builder.email;
        this.mobile = builder.mobile;
    }

    public void setListener(CitrusLoginApiListener listener) {
        this.listener = listener;
    }

    public void setLoginProcessor(LoginProcessor loginProcessor) {
        this.loginProcessor = loginProcessor;
    }

    /** Stand-in plumbing, used by CitrusClient.doLogin: runs the lookup, reporting a signed-in user to signIn. */
    public void start(Callback<CitrusUser> signIn) {
        this.signIn = signIn;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (loginProcessor != null) {
                    loginProcessor.onShowLoginScreen(new FindUserResponse(), CitrusLoginApi.this);
                } else {
                    signedIn();
                }
            }
        });
    }

    /** Signs in the looked-up user with the password or OTP the processor supplies. */
    public void proceed(FindUserResponse findUserResponse) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (loginProcessor == null) {
                    signedIn();
                    return;
                }
                PasswordType type = loginProcessor.getPasswordType();
                String secret = loginProcessor.getPasswordOrOTP();
                if (type == null || TextUtils.isEmpty(secret)) {
                    loginProcessor.onLoginError(type, new CitrusError("Bad credentials", CitrusResponse.Status.FAILED));
                } else {
                    signedIn();
                }
            }
        });
    }

    private void signedIn() {
        if (signIn != null) {
            signIn.success(new CitrusUser(email, mobile, null, null, null));
        }
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    /** Builds a login attempt. */
    public static class Builder {

        private String email;
        private String mobile;

        public Builder(Activity activity) {
        }

        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder accessType(AccessType accessType) {
            return this;
        }

        public Builder showLoginDialog(boolean showLoginDialog) {
            return this;
        }

        public Builder environment(Environment environment) {
            return this;
        }

        public CitrusLoginApi build() {
            return new CitrusLoginApi(this);
        }
    }

    /** Told how a login ended. */
    public interface CitrusLoginApiListener {

        void onLoginSuccess();

        void onLoginCancelled();

        void onError(CitrusError error);
    }

    /** The app's own login screen: shown the lookup result, asked for the password or OTP. */
    public abstract static class LoginProcessor {

        public LoginProcessor(Context context) {
        }

        public abstract void onShowLoginScreen(FindUserResponse findUserResponse, CitrusLoginApi citrusLoginApi);

        public abstract void onLoginError(PasswordType passwordType, CitrusError error);

        public abstract PasswordType getPasswordType();

        public abstract String getPasswordOrOTP();
    }
}
