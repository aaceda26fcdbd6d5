/*
 * Collects the user's Citrus wallet email and phone, prefilled from the stored app user, and runs
 * the Citrus SDK login for them. The check-member panel feeds checkCitrusUser, which validates the
 * fields and asks the client whether someone is signed in; if not, doSignIn builds a
 * CitrusLoginApi and starts doLogin with a LoginProcessor. When the SDK reports an existing
 * account, onShowLoginScreen stores the FindUserResponse in a static field and swaps to the
 * sign-in panel. Signing in then passes that response to proceed, whose listener saves the Citrus
 * email, fetches a prepaid token with its expiry and hides the Citrus screen on the host activity.
 * The host must implement UserManagementInteractionListener, or onAttach throws.
 */
package com.talriren.citrus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.AccessToken;
import com.citrus.sdk.login.AccessType;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.login.FindUserResponse;
import com.citrus.sdk.login.PasswordType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.talriren.DriveMeApplication;
import com.talriren.FontUtils;
import com.talriren.MainActivity;
import com.talriren.R;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.profile.ProfileActivity;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CitrusSignInFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CitrusSignInFragment extends Fragment implements View.OnClickListener {

    /**
     * Set to the host activity in onAttach and cleared in onDetach.
     */
    private UserManagementInteractionListener mListener = null;
    private Button btn_is_citrus_member, btn_signin, btn_signup;
    /**
     * Three panels in one layout; the flow switches between them only by visibility, so the
     * hide/show calls must stay paired.
     */
    private LinearLayout linearLayoutSignIn, linearLayoutIsCitrusMember, linearLayoutSignUp;
    private EditText edit_email_id_sign_in, edit_password_sign_in, edit_mobile_no_sign_up,
            edit_email_id_sign_up, edit_email_id_is_citrus_member, edit_mobile_no_is_citrus_member,
            edit_password_sign_up;
    private TextView txt_cancel_signup, txt_reset_password, txt_cancel_signin, textMessage, txt_skip_citrus_user;
    /**
     * Starts as CitrusClient.getInstance on the application context and is replaced by
     * DriveMeApplication.citrusClient once doSignIn runs.
     */
    private CitrusClient citrusClient = null;
    /**
     * The host activity; doSignIn casts it to Activity for the login builder.
     */
    private Context context = null;
    private TextView verifyText;

    private InputMethodManager inputManager;
    /**
     * Spinner owned by showProgressDialog and dismissed by hideProgressDialog; it is a different
     * dialog from pd.
     */
    ProgressDialog dialog;
    /**
     * Built by doSignIn and reused by proceed, so proceed can run only after doSignIn has assigned
     * it.
     */
    private CitrusLoginApi citrusLoginApi;
    private User user;
    /**
     * Static, so it is shared by every instance of this fragment; onShowLoginScreen writes it and
     * signIn reads it.
     */
    private static FindUserResponse findUserResponse;
    /**
     * Progress dialog created anew by each proceed call and dismissed by its listener callbacks or
     * by onLoginError.
     */
    private ProgressDialog pd;
    /**
     * emailId starts as the stored user's email and is overwritten by doSignIn with the typed
     * value; onLoginSuccess saves it as the Citrus email.
     */
    String signInOrSignUp, mobileNo, emailId;
    View rootView;



    public CitrusSignInFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fresh fragment; all setup happens later in onCreateView.
     */
    public static CitrusSignInFragment newInstance(Context context) {
        CitrusSignInFragment fragment = new CitrusSignInFragment();
        return fragment;
    }

    /**
     * Reads the stored user before binding views, since its phone and email prefill the
     * check-member fields; both must be non-null because trim() is called on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_citrus_user_management, container, false);
        // Keeps the soft keyboard closed when the screen opens, even though the check-member
        // fields are prefilled.
        getActivity().getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = getActivity();
        user = Util.getUser(getActivity());
        // Uses the application context so the client is not bound to this activity's lifetime.
        citrusClient = CitrusClient.getInstance(context.getApplicationContext());
        mobileNo = user.getPhone();
        emailId = user.getEmailid();


        linearLayoutSignIn = (LinearLayout) rootView.findViewById(R.id.linear_layout_sign_in);
        linearLayoutIsCitrusMember = (LinearLayout) rootView.findViewById(R.id.linear_layout_is_citrus_member);
        linearLayoutSignUp = (LinearLayout) rootView.findViewById(R.id.linear_layout_sign_up);
        edit_email_id_sign_in = (EditText) rootView.findViewById(R.id.edit_email_id_sign_in);
        edit_password_sign_in = (EditText) rootView.findViewById(R.id.edit_password_sign_in);
        edit_mobile_no_is_citrus_member = (EditText) rootView.findViewById(R.id.edit_mobile_no_is_citrus_member);
        edit_email_id_is_citrus_member = (EditText) rootView.findViewById(R.id.edit_email_id_is_citrus_member);
        edit_email_id_sign_up = (EditText) rootView.findViewById(R.id.edit_email_id_sign_up);
        edit_mobile_no_sign_up = (EditText) rootView.findViewById(R.id.edit_mobile_no_sign_up);
        edit_password_sign_up = (EditText) rootView.findViewById(R.id.edit_password_sign_up);
        txt_cancel_signup = (TextView) rootView.findViewById(R.id.txt_cancel_signup);
        txt_reset_password = (TextView) rootView.findViewById(R.id.txt_reset_password);
        txt_cancel_signin = (TextView) rootView.findViewById(R.id.txt_cancel_signin);
        textMessage = (TextView) rootView.findViewById(R.id.txt_user_mgmt_message);
        txt_skip_citrus_user = (TextView) rootView.findViewById(R.id.txt_skip_citrus_user);
        verifyText = (TextView) rootView.findViewById(R.id.verify);
        btn_signin = (Button) rootView.findViewById(R.id.btn_signin);
        btn_is_citrus_member = (Button) rootView.findViewById(R.id.btn_is_citrus_member);
        btn_signup = (Button) rootView.findViewById(R.id.btn_signup);
        txt_cancel_signup.setOnClickListener(this);
        txt_reset_password.setOnClickListener(this);
        txt_cancel_signin.setOnClickListener(this);
        txt_skip_citrus_user.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        btn_is_citrus_member.setOnClickListener(this);
        btn_signup.setOnClickListener(this);

        // Initial state: only the check-member panel is visible.
        linearLayoutSignIn.setVisibility(View.GONE);
        linearLayoutIsCitrusMember.setVisibility(View.VISIBLE);
        linearLayoutSignUp.setVisibility(View.GONE);
        edit_email_id_is_citrus_member.setText(emailId.trim());
        edit_mobile_no_is_citrus_member.setText(mobileNo.trim());
        // Kept so every action can hide the keyboard afterwards through the view's window token.
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run after the fields are looked up, since it attaches listeners to them.
        setImeListener();
        FontUtils.setDefaultFont(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (UserManagementInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement UserManagementInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Gives the keyboard's Done key on three fields the same effect as the matching button in
     * onClick: sign-up password, check-member phone and sign-in password.
     */
    private void setImeListener() {
        edit_password_sign_up.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signUp();
                    // getView() is only non-null while the view exists, so this relies on the
                    // fragment still being shown.
                    inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        edit_mobile_no_is_citrus_member.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkCitrusUser();
                    inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        edit_password_sign_in.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Returning true consumes the Done action without signing in, so the keyboard
                    // stays up for the user to type a password.
                    if (edit_password_sign_in.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please enter password", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    signIn();
                    inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Dispatches by view id; the three buttons hide the keyboard after acting, while the text
     * links do not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signin:
                // An empty password stops here with a toast, so proceed is never reached with no
                // password typed.
                if (edit_password_sign_in.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter password", Toast.LENGTH_SHORT).show();
                    return;
                }
                signIn();
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                break;

            case R.id.btn_is_citrus_member:
                checkCitrusUser();
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                break;

            case R.id.btn_signup:
                signUp();
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                break;

            // Both cancel links return to the check-member panel, leaving the typed text in place.
            case R.id.txt_cancel_signin:
            case R.id.txt_cancel_signup:
                linearLayoutSignIn.setVisibility(View.GONE);
                linearLayoutIsCitrusMember.setVisibility(View.VISIBLE);
                linearLayoutSignUp.setVisibility(View.GONE);
                break;

            case R.id.txt_reset_password:
                resetPassword();
                break;

            // Only MainActivity and ProfileActivity hosts are handled; in any other host this
            // click does nothing.
            case R.id.txt_skip_citrus_user:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideCitrusScreen();
                }
                if (getActivity() instanceof ProfileActivity) {
                    ((ProfileActivity) getActivity()).hideCitrusScreen();
                }
                break;
        }
    }

    /**
     * Uses the email typed in the sign-in panel; the server's reply, success or error, goes both
     * to a toast and to textMessage.
     */
    private void resetPassword() {
        String emailId = edit_email_id_sign_in.getText().toString();
        if (emailId != null && !Util.textIsEmpty(emailId)) {
            citrusClient.resetPassword(emailId, new Callback<CitrusResponse>() {
                @Override
                public void success(CitrusResponse citrusResponse) {
                    // Utils.showToast shows the toast through the application context.
                    Utils.showToast(context, citrusResponse.getMessage());
                    textMessage.setText(citrusResponse.getMessage());
                }

                @Override
                public void error(CitrusError citrusError) {
                    Utils.showToast(context, citrusError.getMessage());
                    textMessage.setText(citrusError.getMessage());
                }
            });
        } else {
            Utils.showToast(context, "Please enter EmailId");
        }
    }

    /**
     * Contract the host activity must fulfil; onAttach enforces it with a cast.
     */
    public interface UserManagementInteractionListener {
        void onShowWalletScreen();
    }

    /**
     * Indeterminate spinner that stays up when the user taps outside it.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void hideProgressDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Hands the response stored by onShowLoginScreen to proceed; the sign-in panel becomes visible
     * only in that callback, so the field is set by the time this runs.
     */
    private void signIn() {
        proceed(findUserResponse);
    }

    private boolean isSignInCredentialsValid() {
        boolean isValidCredentials = true;

        return isValidCredentials;
    }

    private void signUp() {
        String emailId = edit_email_id_sign_up.getText().toString();
        String mobileNumber = edit_mobile_no_sign_up.getText().toString();
        String password = edit_email_id_sign_up.getText().toString();
        if (isSignUpCredentialsValid()) {
        }
    }

    private boolean isSignUpCredentialsValid() {
        boolean isValidCredentials = true;

        return isValidCredentials;
    }

    /**
     * Validates the typed email and phone first. The login flow starts only when no Citrus user is
     * signed in; if one is signed in, nothing happens, and if the check fails, its error is shown.
     */
    private void checkCitrusUser() {
        // Captured as final so the callback can pass them on; the untrimmed text is passed, while
        // validation checks the trimmed text.
        final String emailId = edit_email_id_is_citrus_member.getText().toString();
        final String mobileNo = edit_mobile_no_is_citrus_member.getText().toString();
        if (isCitrusUserCredentialsValid()) {
            citrusClient.isUserSignedIn(new Callback<Boolean>() {
                @Override
                public void success(Boolean signedIn) {
                    // Start the Citrus login flow only when no user is signed in yet
                    if (!signedIn.booleanValue()) {
                        doSignIn(emailId, mobileNo);
                    }
                }

                @Override
                public void error(CitrusError error) {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Checks the email first and the phone only if the email passes, so at most one message is
     * shown. Example: an invalid email with an empty phone shows only "Please Enter Valid Email!"
     * and returns false.
     */
    private boolean isCitrusUserCredentialsValid() {
        boolean isValidCredentials = true;
        String msg = "";

        if (!Util.isValidEmail(edit_email_id_is_citrus_member.getText().toString().trim())) {
            msg = "Please Enter Valid Email!";
        } else if (Util.textIsEmpty(edit_mobile_no_is_citrus_member.getText().toString().trim())) {
            msg = "Please Enter Phone Number!";
        }


        // An empty message means both checks passed.
        if (!msg.equalsIgnoreCase(""))
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        if (msg.length() != 0) {
            isValidCredentials = false;
        }

        return isValidCredentials;
    }

    /**
     * Builds the login request from the given email and mobile with full access and the client's
     * environment, then checks sign-in state again before starting the login.
     */
    public boolean doSignIn(final String emailId, final String mobileNo) {
        // Switches to the application-wide client, whose environment the builder copies.
        citrusClient = DriveMeApplication.citrusClient;
        this.emailId = emailId;
        AccessType accessType = AccessType.FULL;

        citrusLoginApi = new CitrusLoginApi.Builder((Activity) context)
                .mobile(mobileNo)
                .email(emailId)
                .accessType(accessType)
                .environment(citrusClient.getEnvironment())
                .build();

        citrusClient.isUserSignedIn(new Callback<Boolean>() {
            @Override
            public void success(Boolean signedIn) {
                // Already signed in: only a toast is shown and no login starts.
                if (signedIn.booleanValue()) {
                    Toast.makeText(context, "Citrus Logged In", Toast.LENGTH_SHORT).show();
                } else {
                    // The processor is the SDK's channel back into this screen: it asks for the
                    // password and reports an existing account or a login error.
                    citrusLoginApi.setLoginProcessor(new CitrusLoginApi.LoginProcessor(context) {
                        @Override
                        public void onShowLoginScreen(FindUserResponse findUserResponse,
                                                      CitrusLoginApi citrusLoginApi) {
                            // Kept in the static field so the later sign-in tap can hand it to
                            // proceed.
                            CitrusSignInFragment.findUserResponse= findUserResponse;
                            Utils.showToast(context, "User is already a Citrus Member. Please Sign In the user.");
                            textMessage.setText("User is already a Citrus Member. Please Sign In the user.");
                            linearLayoutSignIn.setVisibility(View.VISIBLE);
                            verifyText.setText("SignIn To Your Citrus Account");
                            verifyText.setTextSize(22);
                            linearLayoutIsCitrusMember.setVisibility(View.GONE);
                            linearLayoutSignUp.setVisibility(View.GONE);
                            // Prefills the sign-in email, and saves the mobile to the user and
                            // persists it before the user signs in.
                            edit_email_id_sign_in.setText(emailId.trim());
                            edit_mobile_no_sign_up.setText(mobileNo.trim());
                            user.setCitrusMobile(mobileNo);
                            Util.setUser(context,user);
                        }

                        @Override
                        public void onLoginError(PasswordType passwordType, CitrusError citrusError) {
                            // pd exists only if proceed has already run, hence the null check.
                            if (pd != null)
                                pd.dismiss();
                            Toast.makeText(context, citrusError.getMessage()+"ACbdsf", Toast.LENGTH_SHORT).show();
                        }

                        // Reads the sign-in password field and returns PASSWORD when it holds
                        // text, otherwise null.
                        @Override
                        public PasswordType getPasswordType() {
                            PasswordType passwordType = null;
                            Log.d("CitrusLogin","GetPasswordTyp");
                            String mOtpString = "";
                            String passwordString = "";
                            passwordString = edit_password_sign_in.getText().toString();
                            if (mOtpString.length() > 0)
                                passwordType = PasswordType.MOTP;
                            else if (passwordString.length() > 0)
                                passwordType = PasswordType.PASSWORD;

                            return passwordType;
                        }

                        // Returns the text of the sign-in password field, or null when it is
                        // empty.
                        @Override
                        public String getPasswordOrOTP() {
                            Log.d("CitrusLogin","GetPasswordorOTP");
                            String passwordorMOTP = null;
                            String mOtpString = "";
                            String passwordString = "";
                            passwordString = edit_password_sign_in.getText().toString();
                            if (mOtpString.length() > 0)
                                passwordorMOTP = mOtpString;
                            else if (passwordString.length() > 0)
                                passwordorMOTP = passwordString;

                            return passwordorMOTP;
                        }
                    });

                    // Starts the SDK login; from here on, results arrive through the processor
                    // callbacks above.
                    citrusClient.doLogin(citrusLoginApi);
                }
            }

            @Override
            public void error(CitrusError citrusError) {
                Toast.makeText(context, "Citrus Logged In Error", Toast.LENGTH_SHORT).show();
                Log.d("CitrusResutl", "Connection error: " + citrusError.toString());
            }
        });

        return false;
    }

    /**
     * Continues the login begun in doSignIn with the SDK's find-user response and shows a progress
     * dialog until the listener reports success, error or cancel.
     */
    public void proceed(FindUserResponse fur) {
        // A new dialog on each call, so each attempt has its own spinner.
        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.show();
        citrusLoginApi.proceed(fur);
        citrusLoginApi.setListener(new CitrusLoginApi.CitrusLoginApiListener() {
            public void onLoginSuccess() {
                pd.dismiss();
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Analytics event sent through the application's appsFlyerLib; it needs
                // getActivity() non-null, so the fragment must still be attached.
                eventValue.put("af_param_6", "Citrus SignIn");
                ((DriveMeApplication)getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Citrus SignIn", eventValue);
                // Saves the email that the login was started with.
                user.setCitrusEmail(emailId);
                // Persists the user with the Citrus email set from emailId, the value doSignIn
                // stored.
                Util.setUser(getActivity(),user);
                hideProgressDialog();
                // Fetched asynchronously; the screen is hidden and the success toast shown without
                // waiting for the token.
                citrusClient.getPrepaidToken(new Callback<AccessToken>() {
                @Override
                public void success(AccessToken accessToken) {
                    if (accessToken != null) {
                        // Stores the token as JSON produced by Gson.
                        Util.setCitrusAccessToken(context, new Gson().toJson(accessToken));
                    }
                    // Expiry is the current time plus expiresIn seconds; for example, expiresIn
                    // 3600 saves a time one hour after now in milliseconds.
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    if (accessToken != null) {
                        cal.add(Calendar.SECOND, (int) accessToken.getExpiresIn());
                        Util.saveCitrusExpireTime(context, cal.getTimeInMillis());
                    }
                }

                @Override
                public void error(CitrusError citrusError) {
                    Log.d("CitrusResult", "Access Token error: " + citrusError.toString());
                }
            });
                // Same host handling as the skip link: only MainActivity and ProfileActivity hide
                // the Citrus screen.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideCitrusScreen();
                }
                if (getActivity() instanceof ProfileActivity) {
                    ((ProfileActivity) getActivity()).hideCitrusScreen();
                }
                Toast.makeText(context, "Login success", Toast.LENGTH_SHORT).show();
            }

            // Dismisses the spinner and logs the error data; the user stays on the sign-in panel.
            public void onError(CitrusError error) {
                pd.dismiss();
                Toast.makeText(context, "Login Error", Toast.LENGTH_SHORT).show();
                Log.d("CitrusResutl", "Login Error: " + error.getErrorData());
            }

            // Dismisses the spinner and only shows a toast.
            public void onLoginCancelled() {
                pd.dismiss();
                Toast.makeText(context, "Login Canceled", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
