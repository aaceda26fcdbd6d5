/*
 * Drives a two-step phone sign-in screen: the user enters a mobile number, which is emitted on a
 * subject for a presenter to request a one-time code, and once that succeeds four single-digit
 * boxes appear and the typed code is emitted for validation. Whether the submit button requests or
 * validates a code depends only on whether the code container is visible. phoneNumber carries the
 * number from the first step to validation and on to the sign-up screen. Results come back through
 * otpGenerated, otpValidated and tcValidated on the UI thread, and a code can also arrive from the
 * event bus. Key, focus and text listeners on the boxes move the cursor forward as digits are
 * typed and back on delete.
 */
package com.talriren.mobileVerification;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.BusProvider;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.OTPRecievedEvent;
import com.talriren.R;
import com.talriren.TermsAlertDialog;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.talriren.signup.SignUpActivity_;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Implements the view side of a presenter contract: the presenter pulls observables from
 * generateOtp, validateOtp and validateTC and pushes API results back into the callbacks below.
 */
@EFragment(R.layout.fragment_mobile_verification_otp)
public class MobileVerificationFragment extends BaseFragment implements MobileVerificationView {


    /*
    @declare AfterView { some work that can be used to implement after view is ready like initialise ui elements } init() method as annotated.
    @declare Click { these annotations are used to bind a method or event to corresponding ui elements} methods are implemented as annotated.
    */


    public PublishSubject generate = PublishSubject.create();
    /**
     * A PublishSubject delivers only to observers subscribed at the moment of onNext and replays
     * nothing, so an emission made before the presenter subscribes is not seen.
     */
    public PublishSubject validate = PublishSubject.create();
    /**
     * Exposed to the presenter through validateTC.
     */
    public PublishSubject tcvalidate = PublishSubject.create();
    @ViewById(R.id.text_generate)
    TextView textGenerate;

    //fields
    @ViewById(R.id.button_submit)
    Button buttonSubmit;
    /**
     * Set from editNumber when a code is requested, reused for validation and for the sign-up
     * intent, and cleared when the user goes back to generate again.
     */
    String phoneNumber = "";
    @ViewById(R.id.otp1)
    EditText OTP1;

    @ViewById(R.id.otp2)
    EditText OTP2;

    @ViewById(R.id.otp3)
    EditText OTP3;

    @ViewById(R.id.otp4)
    EditText OTP4;

    @ViewById(R.id.tv_terms_condition)
    TextView tv_terms_condition;

    @ViewById(R.id.edit_number)
    EditText editNumber;

    @ViewById(R.id.rl_otp_container)
    RelativeLayout rl_otp_container;
    /**
     * Holds the last assembled or received code; both onSubmitClick and otpReceived overwrite it.
     */
    private String OTP;

    /**
     * Runs after the views are injected, so the bound fields are usable here; the bus registration
     * made here is undone in onDestroyView, giving one registration per view lifetime.
     */
    @AfterViews
    void init() {
        // Stays hidden until a code has been generated, since it leads back to number entry.
        textGenerate.setVisibility(View.GONE);

        //register bus
        BusProvider.instance().register(this);

        // The keyboard's Done action on the number field acts like tapping submit; returning true
        // consumes only that action and lets others pass through.
        editNumber.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmitClick();
                handled = true;
            }
            return handled;
        });
        OTPListners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The typeface is loaded from assets again on every resume and applied to the submit
        // button only.
        buttonSubmit.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Xoxoxa.ttf"));
        Log.e("FONTUTILS", "rESUME fONT");
    }

    @Click(R.id.button_submit)
    void onSubmitClick() {


        // Container visibility is the only step flag: GONE means request a code, anything else
        // means validate the typed one.
        if (rl_otp_container.getVisibility() == View.GONE) {

            phoneNumber = editNumber.getText().toString().trim();

            // A blank or whitespace-only number never reaches the presenter; trim turns "  " into
            // "" and the toast is shown instead.
            if (!phoneNumber.equalsIgnoreCase("")) {
                showLoader();

                GenerateOptParams generateOptParams = new GenerateOptParams();
                generateOptParams.setIpAdress(Utility.getLocalIpv4Address());
                generateOptParams.setMobile(phoneNumber);

                // With IS_LOCAL unset the default "" comes back, which like "local" in any letter
                // case gives an empty pos; any other stored value, such as "prod", gives "Mobile".
                String is_local = AppSettings.getValue(getActivity(), "IS_LOCAL", "");

                String pos = "";
                if (is_local.equalsIgnoreCase("local") || is_local.equalsIgnoreCase("")) {
                    pos = "";
                } else {
                    pos = "Mobile";
                }

                generateOptParams.setPos(pos);

                // Hands the params to whoever subscribed through generateOtp; the loader stays up
                // until otpGenerated hides it.
                generate.onNext(generateOptParams);
            } else {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, Error_Messages_Hash_Map.MOBILE_NUMBER_VALIDATION_ERROR);

            }

        } else {
            // The four boxes are joined in order; with one digit per box, "1","2","3","4" gives
            // "1234", while an empty box such as "1","","3","4" gives length 3 and the validation
            // toast.
            OTP = OTP1.getText().toString() + OTP2.getText().toString() + OTP3.getText().toString() + OTP4.getText().toString();
            if (OTP.length() == 4) {
                showLoader();
                // Pairs the code with the number saved in step one, so phoneNumber must still hold
                // it here.
                validate.onNext(new OTPCredential(phoneNumber, OTP));
            } else {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, Error_Messages_Hash_Map.OTP_VALIDATION_MESSAGE);
            }
        }
    }

    @Click(R.id.text_generate)
    void onClickTextGenerate() {

        textGenerate.setVisibility(View.GONE);
        // The saved number is put back in the field before phoneNumber is cleared, so the user can
        // edit it; the next submit reads it again from editNumber.
        editNumber.setText(phoneNumber);
        phoneNumber = "";


        editNumber.setOnEditorActionListener(null);
        editNumber.setClickable(true);
        buttonSubmit.setText("GENERATE OTP");
        OTP1.setText("");
        OTP2.setText("");
        OTP3.setText("");
        OTP4.setText("");
        // Hiding the container returns onSubmitClick to its request-a-code branch.
        rl_otp_container.setVisibility(View.GONE);
    }

    /**
     * @return observable of otp generation params to be handled by presenter.
     * @Implies on generate otp event
     */
    @Override
    public Observable<GenerateOptParams> generateOtp() {
        return bindObservable(generate.asObservable());
    }

    /**
     * @return observable of otp credentials to be handled by presenter.
     * @implies on validate otp event
     */
    @Override
    public Observable<OTPCredential> validateOtp() {
        return bindObservable(validate.asObservable());
    }

    /**
     * @param response
     * @implies handles success and error response of api to update view.
     */
    @Override
    @IgnoredWhenDetached
    @UiThread
    public void otpGenerated(ApiResponse response) {
        // @UiThread moves this onto the main thread and @IgnoredWhenDetached drops the call once
        // the fragment is detached; the loader started in onSubmitClick is hidden on both
        // outcomes.
        hideLoader();
        if (response.isSuccess()) {
            editNumber.setClickable(false);

            // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
            // single-argument form for the same bold and line-break tags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_terms_condition.setText(Html.fromHtml("By Continuing, you agree to our<br><b> Terms and Condition</b> and <b>Privact Policy</b>", Html.FROM_HTML_MODE_COMPACT));
            } else {
                tv_terms_condition.setText(Html.fromHtml("By Continuing, you agree to our<br><b> Terms and Condition</b> and <b>Privact Policy</b>"));
            }

            textGenerate.setVisibility(View.VISIBLE);
            buttonSubmit.setText("GET STARTED");
            // Showing the container switches the next submit to validation.
            rl_otp_container.setVisibility(View.VISIBLE);

        } else {
            Utility.showToast(getActivity(), "Error", response.getMessage());
        }
    }

    /**
     * @param response
     * @implies handles success and error response of api to update view.
     */
    @Override
    @IgnoredWhenDetached
    @UiThread
    public void otpValidated(ApiResponse response) {
        hideLoader();
        if (response.isSuccess()) {
            // A successful validation with status code "204" goes straight to sign-up with the
            // verified number; any other successful status opens the terms dialog instead.
            if (response.getStatusCode().equalsIgnoreCase("204")) {

                SignUpActivity_.intent(getActivity()).mobile(phoneNumber).start();

                //goto activity and remove this activtity
                getActivity().finish();
            } else {
                termsAndCond();
            }

        } else {

            Utility.showToast(getActivity(), Error_Messages_Hash_Map.OTP_ERROR_TITLE, response.getMessage());
        }
    }


    //bus receiver
    @Subscribe
    public void otpReceived(OTPRecievedEvent otpRecievedEvent) {

        // Only events whose sender, lower-cased, contains the marker text are used; the code must
        // have at least four characters, since charAt(0) through charAt(3) throw
        // StringIndexOutOfBoundsException on a shorter one.
        if (otpRecievedEvent.getRefer_from().toLowerCase().contains("drvify")) {
            OTP = otpRecievedEvent.getOtp();
            // Setting each box's text fires its TextWatcher, which pushes focus forward box by box
            // as the digits land.
            OTP1.setText(String.valueOf(OTP.charAt(0)));
            OTP2.setText(String.valueOf(OTP.charAt(1)));
            OTP3.setText(String.valueOf(OTP.charAt(2)));
            OTP4.setText(String.valueOf(OTP.charAt(3)));

            // This submits the filled code straight away only if the OTP container is already
            // visible; otherwise the code waits in the boxes for the submit button.
            if (rl_otp_container.getVisibility() == View.VISIBLE) {
                onSubmitClick();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in init, so bus events stop reaching this
        // fragment once its bound views are gone.
        super.onDestroyView();

        //unregister bus
        BusProvider.instance().unregister(this);
    }

    private void termsAndCond() {

        // Opened when validation succeeds with a status other than "204".
        TermsAlertDialog mDialog = new TermsAlertDialog(getActivity());
        mDialog.show();
    }


    @Override
    public Observable<TCParams> validateTC() {
        return bindObservable(tcvalidate.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void tcValidated(ApiResponse response) {
        hideLoader();
        // Either outcome finishes the activity; only success first starts sign-up with the saved
        // number.
        if (response.isSuccess()) {

            SignUpActivity_.intent(getActivity()).mobile(phoneNumber).start();

            //goto activity and remove this activtity
            getActivity().finish();

        } else {
            getActivity().finish();

        }
    }

    /**
     * Ties the four boxes into one code field: typing advances, deleting steps back, and focus is
     * redirected so the cursor lands on the first box that still needs a digit.
     */
    public void OTPListners() {

        OTP1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The first box acts on key release, while the other three act on key press.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (OTP1.getText().toString().length() == 0) {
                            OTP1.setText("");
                            OTP1.requestFocus();
                        } else {
                            OTP1.setText("");
                        }
                    } else {
                        if (OTP1.getText().toString().length() == 1) {
                            OTP2.requestFocus();
                        }
                    }

                }
                // Returning false lets the EditText still handle the key, so typed characters are
                // inserted as usual.
                return false;
            }
        });

        OTP2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Delete on an empty box clears the box before it and moves there; on a filled box
                // it clears only this one. With "5","" pressing delete in box two empties box one
                // and focuses it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (OTP2.getText().toString().length() == 0) {
                        OTP1.setText("");
                        OTP1.requestFocus();
                    } else {
                        OTP2.setText("");
                    }
                } else {
                    // Any other event, including key release, advances when this box already holds
                    // one character.
                    if (OTP2.getText().toString().length() == 1) {
                        OTP3.requestFocus();
                    }
                }
                return false;
            }
        });

        OTP3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (OTP3.getText().toString().length() == 0) {
                        OTP2.setText("");
                        OTP2.requestFocus();
                    } else {
                        OTP3.setText("");
                    }
                } else {
                    if (OTP3.getText().toString().length() == 1) {
                        OTP4.requestFocus();
                    }
                }
                return false;
            }
        });

        OTP4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (OTP4.getText().toString().length() == 0) {
                        OTP3.setText("");
                        OTP3.requestFocus();
                    } else {
                        OTP4.setText("");
                    }
                } else {
                    if (OTP4.getText().toString().length() == 1) {

                    }
                }
                return false;
            }
        });

        /*Focus Listners*/
        OTP1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus landing on box one is passed to box two when either box is filled;
                // otherwise the soft keyboard opens for box one.
                if (hasFocus) {
                    if (OTP2.getText().length() == 1 || OTP1.getText().length() == 1) {
                        OTP2.requestFocus();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
                        imm.showSoftInput(OTP1, 1);
                    }

                }

            }
        });

        OTP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // Redirects chain through the other listeners: with all boxes empty, touching
                    // box two sends focus to box one, which then opens the keyboard; with
                    // "7","","","" box two keeps focus and opens it.
                    if (OTP1.getText().toString().length() != 1) {
                        OTP1.requestFocus();
                    } else if (OTP3.getText().length() == 1 || OTP2.getText().length() == 1) {
                        OTP3.requestFocus();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(OTP2, 1);
                    }


                }
            }
        });


        OTP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Same rule one box further on: an unfilled box two pulls focus back, a filled
                    // box three or four pushes it to box four.
                    if (OTP2.getText().toString().length() != 1) {
                        OTP2.requestFocus();
                    } else if (OTP4.getText().length() == 1 || OTP3.getText().length() == 1) {
                        OTP4.requestFocus();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(OTP3, 1);
                    }

                }
            }
        });

        OTP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Box four checks only that box three is non-empty, so with "1","2","","" a
                    // tap on box four moves to box three, whose own listener then checks box two.
                    if (OTP3.getText().toString().length() == 0) {
                        OTP3.requestFocus();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(OTP4, 1);
                    }

                }

            }
        });


        /*Text change Listners*/
        OTP1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching one character moves focus forward; the next box's focus listener may
                // then move it further if that box is already filled.
                if (OTP1.getText().toString().length() == 1) {
                    OTP2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        OTP2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (OTP2.getText().toString().length() == 1) {
                    OTP3.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        OTP3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (OTP3.getText().toString().length() == 1) {
                    OTP4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        OTP4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The last box has no forward move; submission is left to the button or to
            // otpReceived.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
