/*
 * Fragment that links the user's Citrus wallet through a mobile OTP login. It prefills email and
 * mobile from the stored user; the first submit validates them and, if Citrus reports nobody
 * signed in, builds a CitrusLoginApi and starts the login. The SDK's login screen callback stores
 * the FindUserResponse, locks the inputs, shows four OTP boxes and relabels the button "Proceed".
 * The OTP can be typed or arrive as a bus event, and each path ends in signIn, whose `running`
 * counter lets only one proceed call through at a time. proceed needs the citrusLoginApi and fur
 * set by doSignIn; on success it saves the email, token and expiry, posts SendCitrusTokenEvent,
 * then checks the balance and updates the host activity.
 */
package com.talriren.citrus.New;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.AccessToken;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.login.AccessType;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.login.FindUserResponse;
import com.citrus.sdk.login.PasswordType;
import com.citrus.sdk.response.CitrusError;
import com.talriren.BackAwareEditText;
import com.talriren.BusProvider;
import com.talriren.DriveMeApplication;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.MainActivity;
import com.talriren.OTPRecievedEvent;
import com.talriren.R;
import com.talriren.SendCitrusTokenEvent;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.driverfeedback.DriverFeedBackActivity;
import com.talriren.pendingBill.PendingBillActivity;
import com.talriren.profile.ProfileActivity;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own submit button clicks, and requires its host activity to implement
 * UserManagementInteractionListener.
 */
public class Citrus_Main extends Fragment implements View.OnClickListener {

	ProgressDialog dialog;
	/**
	 * Static and written only by newInstance; every other method uses the instance field context,
	 * which onCreateView takes from getActivity.
	 */
	private static Context ctx;
	View rootView;
	EditText email, mobile, password;
	RelativeLayout rl_main_signin, rl_otp;
	BackAwareEditText OTP1, OTP2, OTP3, OTP4;
	/**
	 * Holds either the OTP from a bus event or the four box values joined in getPasswordOrOTP.
	 */
	String OTP;
	private LinearLayout ll_password_container, ll_otp_container;
	private TextView tv_use_password, tv_use_otp;
	TextView tv_citrus_account;
	private User user;

	/**
	 * Set only in onShowLoginScreen; while it is null, otpReceived ignores events, so an OTP
	 * cannot be filled in before the login screen stage.
	 */
	private FindUserResponse fur;
	private CitrusLoginApi citrusLoginApi;
	public static Citrus_Main newInstance(Context context) {
		ctx = context;
		return new Citrus_Main();
	}

	/**
	 * Assigned in onAttach and cleared in onDetach.
	 */
	private UserManagementInteractionListener mListener = null;
	private ProgressDialog pd;
	private CitrusClient citrusClient = null;
	Button submit;
	/**
	 * Email captured by doSignIn; after a successful login it is saved as the Citrus email and
	 * sent in SendCitrusTokenEvent.
	 */
	String emailId;
	private Context context = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_citrus_wall, container, false);
		context = getActivity();

		// Stored user, used to prefill the form and later updated with the Citrus mobile and
		// email.
		user = Util.getUser(getActivity());
		// Replaced by DriveMeApplication.citrusClient when doSignIn runs, so later calls go
		// through that client.
		citrusClient = CitrusClient.getInstance(context.getApplicationContext());
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		tv_citrus_account = (TextView) rootView.findViewById(R.id.tv_citrus_account);
		tv_citrus_account.setTypeface(tv_citrus_account.getTypeface(),
				Typeface.BOLD);
		email = (EditText) rootView.findViewById(R.id.edit_email_id_sign_up);
		mobile = (EditText) rootView.findViewById(R.id.edit_mobile_no_sign_up);
		rl_otp = (RelativeLayout) rootView.findViewById(R.id.rl_otp_container_citrus);
		rl_main_signin = (RelativeLayout) rootView.findViewById(R.id.rl_main_signin);
		mobile.setText(user.getPhone());
		email.setText(user.getEmailid());
		// Reset on each view creation so a rebuilt view is not blocked by an attempt counted on an
		// earlier one.
		running=0;
		OTP1 = (BackAwareEditText) rootView.findViewById(R.id.otp1);
		OTP2 = (BackAwareEditText) rootView.findViewById(R.id.otp2);
		OTP3 = (BackAwareEditText) rootView.findViewById(R.id.otp3);
		OTP4 = (BackAwareEditText) rootView.findViewById(R.id.otp4);
		
		
		
		
		submit = (Button) rootView.findViewById(R.id.btn_submit);
		submit.setOnClickListener(this);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// setImeListener is empty; OTPListners installs the key, editor action, focus and text
		// listeners on the four OTP boxes.
		setImeListener();
		OTPListners();
		// Pressing back while the keyboard is up restores the zero top margin and hides the
		// keyboard through resize_view(0).
		OTP1.setBackPressedListener(new BackAwareEditText.BackPressedListener() {
			@Override
			public void onImeBack(BackAwareEditText editText) {
				resize_view(0);
			}
		});
		OTP2.setBackPressedListener(new BackAwareEditText.BackPressedListener() {
			@Override
			public void onImeBack(BackAwareEditText editText) {
				resize_view(0);
			}
		});
		OTP3.setBackPressedListener(new BackAwareEditText.BackPressedListener() {
			@Override
			public void onImeBack(BackAwareEditText editText) {
				resize_view(0);
			}
		});
		OTP4.setBackPressedListener(new BackAwareEditText.BackPressedListener() {
			@Override
			public void onImeBack(BackAwareEditText editText) {
				resize_view(0);
			}
		});
		// Tapping any OTP box shifts the form up with a top margin of -125 dp.
		OTP1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resize_view(-125);
			}
		});
		OTP2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resize_view(-125);
			}
		});
		OTP3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resize_view(-125);
			}
		});
		OTP4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resize_view(-125);
			}
		});
		// These replace the focus listeners set in OTPListners()
		OTP1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (hasfocus) {
					resize_view(-125);
				}
			}
		});
		OTP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (hasfocus) {
					resize_view(-125);
				}
			}
		});
		OTP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (hasfocus) {
					resize_view(-125);
				}
			}
		});
		// Unlike the other three, this box also moves the form back down and hides the keyboard
		// when it loses focus.
		OTP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (hasfocus) {
					resize_view(-125);
				} else if (!hasfocus) {
					resize_view(0);
				}
			}
		});
		// Registration lets otpReceived get OTPRecievedEvent posts; onDestroyView unregisters, so
		// events arrive only while the view exists.
		BusProvider.instance().register(this);
		FontUtils.setDefaultFont(getActivity(), rootView);
		// The default font is applied to the activity content and to a container from the host
		// layout as well as this fragment's view.
		FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(android.R.id.content));
		FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(R.id.ll_rsa_packages_conatainer));
		return rootView;
	}


	@Override
	public void onPause() {

		super.onPause();

	}

	private void setImeListener() {
	}




	 /**
	  * A host that does not implement the listener fails here at attach time, with a message
	  * naming the activity.
	  */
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
	 * Dismisses only the `dialog` field; the "Please wait" dialog from proceed is held in `pd` and
	 * dismissed separately.
	 */
	private void hideProgressDialog() {
		if (dialog != null)
			dialog.dismiss();
	}




	/**
	 * Always returns true.
	 */
	private boolean isSignUpCredentialsValid() {
		return true;
	}

	private void signUp() {
		String emailId = email.getText().toString();
		String mobile = this.mobile.getText().toString();
		String password = this.password.getText().toString();
		if (isSignUpCredentialsValid()) {
		}
	}
	/**
	 * Zero means no login attempt is in flight. signIn raises it and it is not lowered on success.
	 * Each failure path sets it back to 0: a failed isUserSignedIn check, onLoginError, onError,
	 * onLoginCancelled or a token error.
	 */
	public int running = 0;
	// Only one login attempt at a time; reset to 0 when an attempt fails
	private void signIn() {
		// Several triggers can fire for one OTP: the OTP4 text watcher, the Enter key, IME Done
		// and the bus event. Only the first one calls proceed while running is 0.
		if (running==0) {
			proceed(fur);
			running++;
		}
	}

	/**
	 * Accepts only events whose referrer contains "citrus", compared case-insensitively, and needs
	 * an OTP of at least four characters, or substring throws. For example "4821" fills the boxes
	 * with 4, 8, 2 and 1. Setting OTP4 fires its text watcher, which already calls signIn, so the
	 * explicit call below finds running at 1 and does nothing.
	 */
	@Subscribe
	public void otpReceived(OTPRecievedEvent event) {
		if(fur != null && event.getRefer_from().toLowerCase().contains("citrus")){
			OTP=event.getOtp();
			Log.i("OTPLOADER","Citrus main fragment"+OTP);
			OTP1.setText(OTP.substring(0,1));
			OTP2.setText(OTP.substring(1,2));
			OTP3.setText(OTP.substring(2,3));
			OTP4.setText(OTP.substring(3,4));
			signIn();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		BusProvider.instance().unregister(this);
	}

	/**
	 * First step of the flow, reached while the button does not read "Proceed". If Citrus reports
	 * a user already signed in, nothing further happens.
	 */
	private void checkCitrusUser() {
		final String emailId = email.getText().toString();
		final String mobile = this.mobile.getText().toString();

		if (isCitrusUserCredentialsValid()) {
			citrusClient.isUserSignedIn(new Callback<Boolean>() {
				@Override
				public void success(Boolean aBoolean) {
					if (!aBoolean) {
						doSignIn(emailId, mobile);
					}
				}

				@Override
				public void error(CitrusError error) {
					running = 0;
				}
			});
		}
	}

	/**
	 * Email is checked first, and the mobile number only if the email passes, so at most one toast
	 * is shown. An empty response means valid.
	 */
	private boolean isCitrusUserCredentialsValid() {
		String response = "";
		if (!Util.isValidEmail(email.getText().toString().trim())) {
			response = "Please enter valid email!";
		} else if (Util.textIsEmpty(mobile.getText().toString().trim())) {
			response = "Please enter valid phone number!";
		}
		if (!response.equalsIgnoreCase("")) {
			Utility.showToast(getActivity(),
					Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, response);
		}
		// Valid only when no error message was set.
		return response.length() == 0 ? true : false;
	}


	/**
	 * Builds a full-access login API for the given mobile and email in the client's environment,
	 * then starts doLogin only if no user is signed in. The processor supplies MOTP as the
	 * password type and reads the OTP from the four boxes when the SDK asks for it. The boolean
	 * result is always false, because the outcome arrives later through callbacks.
	 */
	public boolean doSignIn(String emailId, final String mobileNo) {
		citrusClient = DriveMeApplication.citrusClient;
		this.emailId =emailId;

		AccessType accessType = AccessType.FULL;

		citrusLoginApi = new CitrusLoginApi.Builder(
				(Activity) context)
				.mobile(mobileNo)
				.email(emailId)
				.accessType(accessType)
				.environment(
						citrusClient.getEnvironment())
				.build();
		citrusClient.isUserSignedIn(new Callback<Boolean>() {
			@Override
			public void success(Boolean loggedIn) {
				if (!loggedIn) {
					citrusLoginApi
							.setLoginProcessor(new CitrusLoginApi.LoginProcessor(
									context) {
								@Override
								public void onShowLoginScreen(
										FindUserResponse response,
										CitrusLoginApi api) {
									// Saving the response here is what later lets proceed and
									// otpReceived act, since both rely on fur.
									fur = response;
									mobile.setEnabled(false);
									email.setEnabled(false);
									// onClick compares against this label to send later taps to
									// signIn instead of checkCitrusUser.
									submit.setText("Proceed");
									rl_otp.setVisibility(View.VISIBLE);
									user.setCitrusMobile(mobileNo);
									Util.setUser(context ,user);
								}

								@Override
								public void onLoginError(
										PasswordType source,
										CitrusError error) {
									if (pd != null) {
										pd.dismiss();
									}
									running=0;
									// The SDK's "Bad credentials" text is shown to the user as
									// "Invalid OTP!".
									Utility.showToast(getContext(),"Error",error.getMessage().replaceAll("Bad credentials","Invalid OTP!"));
								}

								@Override
								public PasswordType getPasswordType() {
									Log.d("CitrusLogin", "GetPasswordTyp");
									Log.e("TYPE","OTP");
									return PasswordType.MOTP;
								}

								@Override
								public String getPasswordOrOTP() {
									Log.d("CitrusLogin", "GetPasswordorOTP");
									// Concatenates the boxes in order; an empty box simply
									// shortens the string, for example "48" + "" + "2" + "1" gives
									// "4821" minus one digit.
									OTP= OTP1.getText().toString()+OTP2.getText().toString()+OTP3.getText().toString()+OTP4.getText().toString();
									return OTP;
								}
							});
					citrusClient.doLogin(citrusLoginApi);
				}
			}

			@Override
			public void error(CitrusError citrusError) {
									// Resetting the counter lets the user retry after a connection
									// error.
									running=0;
				Log.d("CitrusResutl", "Connection error: "+citrusError.toString());

			}
		});


		return false;
	}




	/**
	 * Sets the top margin of the form to i dp converted to pixels; -125 lifts it, and 0 restores
	 * it and also hides the keyboard for the focused view. The form's layout params must be
	 * FrameLayout.LayoutParams or the cast fails.
	 */
	private void resize_view(int i) {
		FrameLayout.LayoutParams relativeParams = (FrameLayout.LayoutParams) rl_main_signin.getLayoutParams();
		relativeParams.setMargins(0, Util.dp2px(getActivity(), i), 0, 0);
		rl_main_signin.setLayoutParams(relativeParams);
		if (i==0){
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Contract the host activity must implement for this fragment to attach.
	 */
	public interface UserManagementInteractionListener {
		public void onShowWalletScreen();
	}

	/**
	 * Shows a progress dialog, resets the layout and asks the login API to continue with the given
	 * FindUserResponse. The listener is registered on the same API object, and its callbacks
	 * dismiss the dialog and either fetch the token or reset `running`.
	 */
	public void proceed(FindUserResponse fur)
	{
		pd = new ProgressDialog(context);
		pd.setMessage("Please wait...");
		pd.show();
		resize_view(0);
		citrusLoginApi.proceed(fur);
		citrusLoginApi.setListener(new CitrusLoginApi.CitrusLoginApiListener() {
			@Override
			public void onLoginSuccess() {
				// On success the login is logged as an AppsFlyer event and the email is stored on
				// the user before the prepaid token is requested.
				pd.dismiss();
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_param_6", "Citrus SignIn");
				((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(),"Citrus SignIn",eventValue);
				user.setCitrusEmail(emailId);
				Util.setUser(getActivity(),user);
				resize_view(0);
				hideProgressDialog();
				citrusClient.getPrepaidToken(new Callback<AccessToken>() {
					@Override
					public void success(AccessToken accessToken) {
						Log.d("CitrusResult", "Access Token received");
						if(accessToken != null) {
							// The token is persisted as Gson JSON.
							Util.setCitrusAccessToken(context, new Gson().toJson(accessToken));
							// The host screens send the wallet link to the server on this event.
							BusProvider.instance().post(new SendCitrusTokenEvent(emailId, mobile.getText().toString()));
						}
						// Expiry is now plus expiresIn seconds; for example, expiresIn 3600 saves
						// the current time in milliseconds plus one hour.
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(System.currentTimeMillis());
						if (accessToken != null) {
							c.add(Calendar.SECOND, (int) accessToken.getExpiresIn());
							Util.saveCitrusExpireTime(context, c.getTimeInMillis());
						}



						// The host activity type decides what happens next; each check is
						// independent, so only a matching host does anything.
						if (getActivity() instanceof MainActivity) {
							citrusClient.getBalance(new Callback<Amount>() {
								@Override
								public void success(Amount amount) {
									// The balance string is parsed as a float; for example "0.00"
									// gives 0, which sends the user to the load money screen
									// instead of refreshing the home amount.
									float f_amount = Float.parseFloat(amount.getValue());
									((MainActivity) getActivity()).hideCitrusScreen();
									if (f_amount > 0) {
										((MainActivity) getActivity()).homeFragment.get_citrus_amount();
									} else {
										((MainActivity) getActivity()).onLoadMoneyScreen();
									}
								}

								// If the balance fetch fails, the Citrus screen is still hidden
								// and the home amount refresh is requested.
								@Override
								public void error(CitrusError error) {
									((MainActivity) getActivity()).hideCitrusScreen();
									((MainActivity) getActivity()).homeFragment.get_citrus_amount();
								}
							});
						}
						// The profile screen only hides the Citrus screen and does not check the
						// balance.
						if(getActivity() instanceof ProfileActivity){
							((ProfileActivity) getActivity()).hideCitrusScreen();
						}
						if(getActivity() instanceof DriverFeedBackActivity){

							citrusClient.getBalance(new Callback<Amount>() {
								@Override
								public void success(Amount amount) {
									float f_amount = Float.parseFloat(amount.getValue());
									((DriverFeedBackActivity) getActivity()).hideCitrusScreen();
									// A balance that is not above zero, including one parsed as
									// NaN, opens the load money screen.
									if (!(f_amount > 0)) {
										((DriverFeedBackActivity) getActivity()).onLoadMoneyScreen();
									}
								}

								@Override
								public void error(CitrusError error) {
									((DriverFeedBackActivity) getActivity()).hideCitrusScreen();
								}
							});

						}

						if(getActivity() instanceof PendingBillActivity)
						{

							citrusClient.getBalance(new Callback<Amount>() {
								@Override
								public void success(Amount amount) {
									float f_amount = Float.parseFloat(amount.getValue());
									((PendingBillActivity) getActivity()).hideCitrusScreen();
									// Same rule as the feedback screen: a balance that is not
									// positive leads to the load money screen.
									if (!(f_amount > 0)) {
										((PendingBillActivity) getActivity()).onLoadMoneyScreen();
									}
								}

								@Override
								public void error(CitrusError error) {
									((PendingBillActivity) getActivity()).hideCitrusScreen();
								}
							});
						}
					}

					@Override
					public void error(CitrusError citrusError) {
						// The login has already succeeded at this point, but resetting the counter
						// allows another proceed call.
						running=0;
						Log.d("CitrusResult", "Access Token error: "+citrusError.toString());
					}
				});
			}

			@Override
			public void onError(CitrusError error) {
				// Login failure and cancellation both dismiss the dialog and reset the counter, so
				// the user can submit again.
				pd.dismiss();
				running=0;
				Log.d("CitrusResutl", "Login Error: "+error.getErrorData());

			}

			@Override
			public void onLoginCancelled() {
				pd.dismiss();
				running = 0;

			}
		});

	}







	/**
	 * The button's label decides the step: "Proceed" submits the OTP, and any other label starts
	 * the email and mobile check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				if (submit.getText().toString().trim().equalsIgnoreCase("Proceed")){
					signIn();
				}else {
					checkCitrusUser();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Wires the four OTP boxes so focus moves forward as digits are entered and back on delete,
	 * and so a filled last box or IME Done submits through signIn.
	 */
	public void OTPListners() {
		OTP1.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// OTP1 reacts on key up; delete clears it, and any other key moves focus to OTP2
				// once it holds one character.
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
				return false;
			}
		});
		OTP2.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Delete on an empty box clears the previous box and moves focus back; delete on a
				// filled box clears only this one. Any other key event moves focus forward when
				// this box has one character.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DEL) {

					if (OTP2.getText().toString().length() == 0) {
						OTP1.setText("");
						OTP1.requestFocus();

					} else {
						OTP2.setText("");
					}
				} else {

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

				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DEL) {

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

				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DEL) {
					if (OTP4.getText().toString().length() == 0) {
						OTP3.setText("");
						OTP3.requestFocus();

					} else {

						OTP4.setText("");

					}
				} else {
					// Enter submits only when the last box holds a digit.
					if (OTP4.getText().toString().length() == 1
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						//do the submit
						signIn();
					}



				}

				return false;
			}
		});

		// IME Done submits as well; the `running` guard in signIn keeps this from starting a
		// second attempt.
		OTP4.setOnEditorActionListener(new TextView.OnEditorActionListener() {


			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					//do the submit
					signIn();
					handled = true;
				}
				return handled;
			}
		});


		OTP1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (OTP2.getText().length() == 1
							|| OTP1.getText().length() == 1) {
						OTP2.requestFocus();
					} else {
						InputMethodManager imm =  (InputMethodManager)getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(OTP1, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		});
		OTP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (OTP1.getText().toString().length() != 1) {
						OTP1.requestFocus();
					} else {
						if (OTP3.getText().length() == 1
								|| OTP2.getText().length() == 1) {
							OTP3.requestFocus();
						} else
						{
							InputMethodManager imm =  (InputMethodManager)getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(OTP2, InputMethodManager.SHOW_IMPLICIT);
						}
					}

				}

			}
		});
		OTP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (OTP2.getText().toString().length() != 1) {
						OTP2.requestFocus();
					} else {
						if (OTP4.getText().length() == 1
								|| OTP3.getText().length() == 1) {
							OTP4.requestFocus();
						} else {
							InputMethodManager imm =  (InputMethodManager)getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(OTP3, InputMethodManager.SHOW_IMPLICIT);
						}
					}

				}

			}
		});
		OTP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (OTP3.getText().toString().length() == 0) {
						OTP3.requestFocus();
					} else {
						InputMethodManager imm =  (InputMethodManager)getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(OTP4, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		});
		// Advances focus as soon as a box holds one character, so typing four digits steps OTP1
		// through OTP4 without taps.
		OTP1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (OTP1.getText().toString().length() == 1)
					OTP2.requestFocus();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		OTP2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (OTP2.getText().toString().length() == 1)
					OTP3.requestFocus();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		OTP3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (OTP3.getText().toString().length() == 1)
					OTP4.requestFocus();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Any text in the last box triggers signIn, so entering the fourth digit submits the OTP
		// automatically.
		OTP4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (OTP4.getText().toString().length() > 0) {
					signIn();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
}
