/*
 * Runs a payment OTP assist panel over a bank web page. In onCreateView it starts fetching a
 * remote flash config and card metadata, binds the views and then checks SMS permission. A
 * successful card lookup slides the panel in and registers an SMS receiver plus a local OTP
 * receiver. From then on it drives the page by passing JavaScript through NavigationHandler
 * LOAD_URL actions, fed by callbacks from the panel view, the navigation handler and the payment
 * tracker. Shared boolean flags guard the many delayed Handler runnables. hidePopup ends each flow
 * by resetting the shared singletons before the host activity is finished.
 */
package com.fenrorio.citrusbrowser;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrorio.citrusbrowser.network.JsonFetchTask;
import com.fenrorio.citrusbrowser.core.AmountDetails;
import com.fenrorio.citrusbrowser.core.BankConfig;
import com.fenrorio.citrusbrowser.core.BankName;
import com.fenrorio.citrusbrowser.core.CardDetails;
import com.fenrorio.citrusbrowser.core.CitrusBrowserConfig;
import com.fenrorio.citrusbrowser.core.FlashConfig;
import com.fenrorio.citrusbrowser.core.FlashPaymentTracker;
import com.fenrorio.citrusbrowser.core.JsonCallback;
import com.fenrorio.citrusbrowser.core.NativeScreenType;
import com.fenrorio.citrusbrowser.core.PaymentStatus;
import com.fenrorio.citrusbrowser.core.TxnDetails;
import com.fenrorio.citrusbrowser.core.TxnType;
import com.fenrorio.citrusbrowser.listener.NavigationHandler;
import com.fenrorio.citrusbrowser.listener.OtpEventListener;
import com.fenrorio.citrusbrowser.listener.OtpListener;
import com.fenrorio.citrusbrowser.listener.SmsReceiver;
import com.fenrorio.citrusbrowser.views.OTPPopupView;
import com.fenrorio.citrusbrowser.views.TypeWriterTextView;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.BitmapCallBack;

import org.json.JSONObject;

public class OtpPopupFragment extends DialogFragment implements OtpListener, OtpEventListener {
    /**
     * Static and set only by newInstance, so the most recent newInstance call decides the context
     * used for receivers, network tasks, the cancel dialog and the slide-up animation.
     */
    private static Context appContext = null;
    /**
     * Filled in onAttach from the host activity; adjustScrollHeight and onCreateView read it.
     */
    private CitrusBrowserConfig config = null;
    /**
     * Last non-empty OTP taken from the local broadcast; the delayed auto-submit reads it again
     * three seconds later.
     */
    private String autoOtp = null;
    private String cardNumber = null;
    private int screenWidth = 0;
    /**
     * 5000 ms countdown; when it runs out, createOtpTimer's onFinish reveals the panel or the
     * unregistered-card state.
     */
    private final int otpTimeoutMillis=5*1000;
    private ProgressBar progressBar = null;
    private View rootView;
    /**
     * Set once an OTP has been sent to the page; after that, onBackPressed no longer offers the
     * cancel dialog for card transactions.
     */
    private boolean otpFilled = false;
    private boolean smsPermissionGranted = false;
    /**
     * Guards unregisterSmsReceivers so it only unregisters after registerSmsReceivers has run.
     */
    private boolean smsReceiverRegistered = false;
    /**
     * Set when an OTP arrives so the detection timeout shows no failure; onOtpRequested clears it
     * for a resend.
     */
    private boolean otpDetected = false;
    /**
     * Only hidePopup sets this, and nothing resets it, so once the panel is torn down every
     * guarded delayed runnable skips its work.
     */
    private boolean popupHidden = false;
    private boolean flowCompleted = false;
    /**
     * Set through markCardUnregistered; it makes the timer's finish show the unregistered-card
     * state instead of the OTP panel.
     */
    private boolean cardUnregistered = false;
    /**
     * Set on a confirmed cancel or a payment status; finishAfterDelay then leaves teardown to that
     * path.
     */
    private boolean paymentEnded = false;
    private boolean unsupportedCard = false;
    /**
     * Read from the config in onCreateView; when false, a detected OTP is only filled in and never
     * submitted automatically.
     */
    private boolean autoSubmitOtp = true;
    private OTPPopupView otpPopupView = null;
    private JsonFetchTask fetchTask = null;
    private BankConfig bankConfig = null;
    private AmountDetails txnAmount = null;
    private SmsReceiver smsReceiver = null;
    private BroadcastReceiver otpBroadcastReceiver = null;
    private CountDownTimer otpTimer = null;
    private TextView cancelTextView = null;
    /**
     * timeoutHandler and timeoutRunnable are non-null only while a detection timeout is pending;
     * stopOtpDetection relies on that.
     */
    private Handler timeoutHandler = null;
    private Runnable timeoutRunnable = null;
    /**
     * Taken from the config or defaulted by adjustScrollHeight; displayOtpPopup reads it to apply
     * the one-quarter layout.
     */
    private NativeScreenType screenType = null;
    private TxnType txnType = null;
    private NavigationHandler screenListener = null;
    private FlashConfig flashConfig = null;
    private boolean resendRequested = false;
    /**
     * True from slideInPopup until hidePopup; onBackPressed acts only while it is true, and
     * showProgress stays silent during that time.
     */
    private boolean popupShown = false;
    /**
     * Lets displayOtpPopup run its body at most once, even though both the timer and
     * onVisibilityChanged call it.
     */
    private boolean otpPopupDisplayed = false;
    /**
     * On API 23 and above it requests RECEIVE_SMS if the permission is missing, and the answer
     * comes back in onRequestPermissionsResult. Otherwise, and always on older releases where the
     * permission is granted at install, it marks the permission granted and registers the
     * receivers. If the panel has a pending OTP request, it also sends the request-OTP script,
     * starts the 30 s detection timeout and shows the waiting state.
     */
    private void checkSmsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                Log.d("Check SMS Permission", "Requesting SMS permission");
                // Request code 101 must match the check in onRequestPermissionsResult, or the
                // answer is ignored.
                requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, 101);
            } else {
                Log.d("Check SMS Permission", "SMS permission already granted");
                smsPermissionGranted = true;
                registerSmsReceivers();
                if(otpPopupView.isOtpRequestPending()){
                    String jsCode = bankConfig.getRequestOtpJs();
                    notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);
                    if (smsPermissionGranted) {
                        startOtpDetectionTimeout();
                    }
                    otpPopupView.showOtpWaitingState();
                }
            }
            // Runs after a request too, so the panel still sees false until the permission result
            // arrives.
            otpPopupView.setSmsPermissionGranted(smsPermissionGranted);
        }else {
            // Pre-Marshmallow
            smsPermissionGranted = true;
            registerSmsReceivers();
            if(otpPopupView.isOtpRequestPending()){
                String jsCode = bankConfig.getRequestOtpJs();
                notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);
                if (smsPermissionGranted) {
                    startOtpDetectionTimeout();
                }
                otpPopupView.showOtpWaitingState();
            }
            otpPopupView.setSmsPermissionGranted(smsPermissionGranted);
        }
    }

    /**
     * Does nothing until the permission is granted and bankConfig exists, which is why onResume
     * and the BIN callback can call it safely before then. The receivers are created once and
     * reused. SMS_RECEIVED goes to an SmsReceiver built from the current bankConfig, and the local
     * OTP action goes to an anonymous receiver that forwards its intent to onAutoOtpReceived.
     */
    private void registerSmsReceivers() {
        if (smsPermissionGranted && bankConfig != null) {
            Log.d("Register SMS Receiver", "Registering SMS receivers");
            smsReceiverRegistered = true;
            if (smsReceiver == null) {
                smsReceiver = new SmsReceiver(bankConfig);
            }

            if (otpBroadcastReceiver == null) {
                otpBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        onAutoOtpReceived(intent);

                    }
                };
            }

            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Priority 999 places this receiver ahead of lower-priority receivers of the ordered
            // SMS broadcast.
            intentFilter.setPriority(999);
            if (getActivity() != null) {
                getActivity().registerReceiver(smsReceiver, intentFilter);
            }
            // Registered on appContext's LocalBroadcastManager, the same instance
            // unregisterSmsReceivers uses.
            LocalBroadcastManager.getInstance(appContext).registerReceiver(otpBroadcastReceiver, new IntentFilter("com.fenrorio.flash.otp.AUTO_READ_OTP"));
        }
    }

    /**
     * Acts only after a registration. Dropping smsReceiver makes the next registration build a new
     * one from the then-current bankConfig.
     */
    private void unregisterSmsReceivers() {
        if (smsReceiverRegistered) {
            Log.d("Unregister SMS Receiver", "Unregistering SMS receivers");
            if (smsReceiver != null) {
                if (getActivity() != null) {
                    // Skipped when the fragment is detached; the flags are still cleared, so a
                    // later call will not try again.
                    getActivity().unregisterReceiver(smsReceiver);
                }
                smsReceiverRegistered = false;
                smsReceiver = null;
            }
            if (otpBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(otpBroadcastReceiver);
                otpBroadcastReceiver = null;
            }
        }
    }

    /**
     * Called after an OTP is sent to the page. Three seconds later it shows the web view, tears
     * the panel down and finishes the activity. If a payment status arrived in the meantime it
     * does nothing, because onPaymentStatus handles teardown.
     */
    private void finishAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paymentEnded) {
                	
                    notifyListener(NavigationHandler.NavigationAction.SHOW_WEBVIEW, null);

                    hidePopup();

                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        }, 3000);
    }

    /**
     * Yes cancels only credit and debit card transactions. It marks the payment ended, reports
     * CANCELLED to tracker listeners, stops the timer and receivers, hides the panel and finishes
     * the activity; for other types Yes only dismisses the dialog. No makes the cancel text
     * clickable and enabled again.
     */
    private void showCancelDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(appContext);
        alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (txnType == TxnType.CREDIT_CARD || txnType == TxnType.DEBIT_CARD) {
                    paymentEnded = true;
                    FlashPaymentTracker.getInstance().notifyListeners(PaymentStatus.CANCELLED);
                    if (otpTimer != null) {
                        otpTimer.cancel();
                    }
                    unregisterSmsReceivers();
                    hidePopup();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelTextView != null) {
                    cancelTextView.setClickable(true);
                    cancelTextView.setEnabled(true);
                }
            }
        });
        alertBuilder.setMessage("Do you want to close OTP Assist?")
                .setTitle("Close OTP Assist?");
        AlertDialog alert = alertBuilder.create();
        // Outside taps cannot dismiss the dialog, so the user must choose Yes or No.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Must be used instead of the constructor, because onCreate, the fetches and the receivers all
     * read the static appContext it sets.
     */
    public static OtpPopupFragment newInstance(Context context) {
        appContext = context;
        OtpPopupFragment fragment = new OtpPopupFragment();
        return fragment;
    }

    /**
     * Ignores a null or empty extra. Otherwise it stops listening, marks the OTP as detected and,
     * while the panel is visible, fills it in. With auto-submit on, it submits three seconds later
     * through onOtpAutoFilled, unless the panel was hidden in the meantime.
     */
    private void onAutoOtpReceived(Intent intent) {
        autoOtp = intent.getStringExtra("INTENT_EXTRA_AUTO_OTP");
        if (!TextUtils.isEmpty(autoOtp)) {
            otpPopupView.onOtpDetected();

            // After this, later SMS are ignored until a resend or onResume registers the receivers
            // again.
            unregisterSmsReceivers();
            otpDetected = true;
            if (!popupHidden) {
                otpPopupView.fillOtp(autoOtp);
				if (autoSubmitOtp) {
					  new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!popupHidden) {
									onOtpAutoFilled(autoOtp);
								}
							}
					  },3000);
					}
            }
        }
    }

    /**
     * A stored card token is sent to the card metadata endpoint. Otherwise the BIN service gets
     * the first six characters of the card number, and a number of six characters or fewer sends
     * an empty string. For example, a 16-digit number sends its first six digits. Success with an
     * OTP script reveals the panel; an error, a null JSON or a missing OTP script dismisses it and
     * finishes the activity.
     */
    private void fetchBinDetails(CardDetails cardDetails) {
        bankConfig = BankConfig.getInstance();

        cardNumber = cardDetails.getCardNumber();
        String cardToken;
        String url;
        if (!TextUtils.isEmpty(cardDetails.getCardToken())) {
            cardToken = cardDetails.getCardToken();
            url = JsonFetchTask.BASE_URL + "/cards/metadata/######";
        } else {
            cardToken = cardNumber.length() > 6 ? cardNumber.substring(0, 6) : "";
            url = JsonFetchTask.BASE_URL + "/binservice/v2/bin/######";
        }

        JsonCallback<JSONObject> jsonCallback = new JsonCallback<JSONObject>() {
            @Override
            public void onError() {
                Log.e("BIN_SERVICE_ERROR", "Error while fetching BIN data.");
                dismissOnError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (bankConfig != null) {
                    if (jsonObject != null) {
                        bankConfig.setBinData(jsonObject);

                        if (flashConfig != null) {
                            // Narrows the flash config to this card using the lower-cased bank
                            // name, the card type and the scheme from the BIN data.
                            flashConfig.updateForCard(bankConfig.getBankName().toLowerCase(),
                                    bankConfig.getCardType(), bankConfig.getCardScheme());
                        }
                        if (!TextUtils.isEmpty(bankConfig.getOtpJs())) {
                            hideProgress();
                            slideInPopup();

                            otpPopupView.setFlashConfig(flashConfig);
                            otpPopupView.setBankJsConfig(bankConfig);

                            // Registers only now, because registerSmsReceivers needs bankConfig
                            // and SmsReceiver is built from it.
                            registerSmsReceivers();
                            loadBankAndCardImages();

                        } else {
                            Log.e("BIN_SERVICE_ERROR", "Unsupported card found, since otp js not received.");
                            dismissOnError();
                        }
                    } else {
                        Log.e("BIN_SERVICE_ERROR", "Unsupported card found, since json is null");
                        dismissOnError();
                    }
                }
            }
        };
        fetchTask = new JsonFetchTask(appContext, jsonCallback);
        fetchTask.execute(url, cardToken, null);
        // The spinner appears only while the panel has not slid in; slideInPopup sets popupShown
        // and suppresses it.
        showProgress();
    }

    /**
     * Every page action goes through here; it is dropped when no NavigationHandler is set.
     */
    private void notifyListener(NavigationHandler.NavigationAction navigationAction, String message) {
        if (screenListener != null) {
            screenListener.performAction(navigationAction, message);
        }
    }

    private void initFlashConfig() {
        fetchFlashConfig();
    }

    /**
     * Registers this fragment as the panel's listener and makes the cancel text open the confirm
     * dialog. The trust footer bitmap is loaded in the background; success and failure both set
     * the supplied bitmap, provided the layout contains the image view.
     */
    private void bindViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        otpPopupView = (OTPPopupView)rootView.findViewById(R.id.otpPopupView1Id);
        otpPopupView.setListener(this);

        cancelTextView = (TextView)rootView.findViewById(R.id.otpPopupCancelTextViewId);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        AssetDownloadManager.getInstance().getBrandingBitmap("trust-footer-v1", new BitmapCallBack() {
            @Override
            public void onBitmapReceived(Bitmap image) {
                if(rootView.findViewById(R.id.bottomTrustsImgViewId) != null) {
                    ImageView trustImageView = (ImageView) rootView.findViewById(R.id.bottomTrustsImgViewId);
                    trustImageView.setImageBitmap(image);
                }
            }
            @Override
            public void onBitmapFailed(Bitmap image) {
                if(rootView.findViewById(R.id.bottomTrustsImgViewId) != null) {
                    ImageView trustImageView = (ImageView) rootView.findViewById(R.id.bottomTrustsImgViewId);
                    trustImageView.setImageBitmap(image);
                }
            }
        });
    }

    private void showProgress() {
        if (progressBar != null && !popupShown) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The scroll view's height is the screen height divided by the screen type's height factor.
     * Without a configured type it uses THREE_QUARTERS with a divisor of 1.5, so a 1920 px screen
     * gives 1280 px.
     */
    private void adjustScrollHeight() {
        ScrollView scrollView = (ScrollView)rootView.findViewById(R.id.otpPopupScrollViewId);
        final RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)scrollView.getLayoutParams();
        int screenHeight=getResources().getDisplayMetrics().heightPixels;

        screenType=config.getNativeScreenType();
        if(screenType != null){
            layoutParams.height=(int)(screenHeight/screenType.getViewHeightFactor());
        }else{
            screenType=NativeScreenType.THREE_QUARTERS;
            layoutParams.height=(int)(screenHeight/1.5);
        }

        scrollView.setLayoutParams(layoutParams);
    }

    /**
     * A 5 s countdown ticking every 100 ms, with empty ticks; startTimer starts or restarts it.
     * When it finishes it hides the spinner and then, unless the flow is completed or the panel
     * hidden, shows either the OTP panel or the unregistered-card state.
     */
    private void createOtpTimer() {
        otpTimer = new CountDownTimer(otpTimeoutMillis, 100) {
            @Override
            public void onTick(long ms) {
            }
            @Override
            public void onFinish() {

                hideProgress();


                if (flowCompleted || popupHidden) {
                    return;
                }

                if(!cardUnregistered){
                    // For one bank value, 200 ms after showing the panel it also sends script that
                    // reports the display style of the first element with class right1.
                    if(bankConfig.getBank() != BankName.CITI_BANK){
                        displayOtpPopup();
                    }else{
                        displayOtpPopup();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyListener(NavigationHandler.NavigationAction.CHECK_CITI_OTP2_VIEW_VISIBILITY, "javascript:CitrusFlashPaymentStartedAndroid.citiCardViewVisibility(document.getElementsByClassName('right1')[0].style.display);");
                            }
                        }, 200);
                    }
                }else{
                    Log.d("Card is Unregistered.", "");
                    otpPopupView.showCardUnregistered();
                }
            }
        };
    }

    /**
     * Fills the FlashConfig singleton in the background, and errors are only logged. This task is
     * stored in fetchTask, but onCreateView starts the BIN fetch afterwards, which replaces it.
     */
    private void fetchFlashConfig() {
        flashConfig = FlashConfig.getInstance();

        JsonCallback<JSONObject> jsonCallback = new JsonCallback<JSONObject>() {
            @Override
            public void onError() {
                Log.e("FLASH_CONFIG_JS_ERROR", "error");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (flashConfig != null) {
                    if (jsonObject != null) {
                        flashConfig.setConfig(jsonObject);
                    } else {
                        Log.e("FLASH_CONFIG_JS_ERROR", "flash config json not received.");
                    }
                }
            }
        };
        fetchTask = new JsonFetchTask(appContext, jsonCallback);
        fetchTask.execute(JsonFetchTask.BASE_URL + "/mobilestatic/flashconfig.json", null, null);
    }

    /**
     * Failure path used by the BIN lookup: stops the spinner and receivers, tears down the panel
     * and finishes the activity.
     */
    private void dismissOnError() {
        hideProgress();

        unregisterSmsReceivers();

        hidePopup();

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Widens the activity window to the full display width in pixels.
     */
    private void setFullWidth() {
        screenWidth=getResources().getDisplayMetrics().widthPixels;

        if(getActivity() != null){
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.width = screenWidth;
            getActivity().getWindow().setAttributes(params);
        }
    }

    /**
     * Swaps the processing text and bar for the panel and header. In one-quarter mode it hides
     * linearLayout, freezes the scroll view and scrolls it to the bottom. It then picks a state:
     * with an OTP script, auto-read is preferred over manual entry and the password option follows
     * the bank config; without one, the card is marked unsupported.
     */
    private void displayOtpPopup() {
        Log.d("CCC","displayOtpPopup");
        if (popupHidden || otpPopupDisplayed) {
            return;
        }

        if(getActivity() != null){
            // Keeps the screen on while the user waits for the OTP.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        rootView.findViewById(R.id.otpPopupProcessingTxtId).setVisibility(View.GONE);
        rootView.findViewById(R.id.otpPopupProgressBarID).setVisibility(View.GONE);
        rootView.findViewById(R.id.otpPopupView1Id).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.otpPopupHeaderLayoutId).setVisibility(View.VISIBLE);

        if(screenType == NativeScreenType.ONE_QUARTER){
            rootView.findViewById(R.id.linearLayout).setVisibility(View.GONE);

            rootView.findViewById(R.id.otpPopupScrollViewId).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the user cannot scroll the panel.
                    return true;
                }
            });

            // Posting defers the scroll until after layout, so fullScroll sees the final content
            // height.
            rootView.findViewById(R.id.otpPopupScrollViewId).post(new Runnable() {
                @Override
                public void run() {
                    ScrollView scrollView=(ScrollView)rootView.findViewById(R.id.otpPopupScrollViewId);
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

        }

        if (bankConfig != null && !TextUtils.isEmpty(bankConfig.getOtpJs())) {
            if (bankConfig.isPasswordOptionDisabled()) {
                otpPopupView.setPasswordOptionEnabled(false);
            }
            // Needs flashConfig, which hidePopup sets to null; the popupHidden check at the top
            // prevents reaching this after teardown.
            otpPopupView.setPasswordText("Continue with " + flashConfig.getPasswordOption().getLabel());

            if (bankConfig.isAutoReadSupported()) {
                setAutoReadState();
            } else if (bankConfig.isOtpEntrySupported()) {
                otpPopupView.showOtpEntry();
            }
        } else {
            unsupportedCard = true;
            Log.d("Display OTP", "Card is Unsupported.");
            otpPopupView.showUnsupportedCard();
        }
        otpPopupDisplayed = true;
    }

    /**
     * With SMS permission it shows the auto-read state and starts the 30 s detection window.
     * Without it the state is shown as disabled, and the user sees the waiting state in both
     * cases.
     */
    private void setAutoReadState() {
        if (smsPermissionGranted) {
            otpPopupView.setOtpAutoReadState(OTPPopupView.AutoReadState.AutoReadEnabled);
            startOtpDetectionTimeout();
        } else {
            otpPopupView.setOtpAutoReadState(OTPPopupView.AutoReadState.AutoReadDisabled);
        }
        otpPopupView.showOtpWaitingState();
    }

    /**
     * Sets the flags first so pending runnables stop. If a context is attached it slides the panel
     * down and clears the cancel text, bottom bar, overlay and otpPopupView when the animation
     * ends; otherwise it clears them at once. It then resets the bank, flash, tracker and browser
     * singletons, so any later use of otpPopupView or bankConfig here sees null.
     */
    private void hidePopup() {
        popupShown = false;
        popupHidden = true;

        if (getContext() != null) {
            android.view.animation.Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(rootView.findViewById(R.id.otpPopupCancelTextViewId) != null){
                        rootView.findViewById(R.id.otpPopupCancelTextViewId).setVisibility(View.GONE);
                    }
                    rootView.findViewById(R.id.otpPopupBottomBarLayoutId).setVisibility(View.GONE);
                    rootView.findViewById(R.id.otpPopupOverlayId).setVisibility(View.GONE);
                    otpPopupView = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.findViewById(R.id.otpPopupScrollViewId).startAnimation(animation);
        } else {
            if(rootView.findViewById(R.id.otpPopupCancelTextViewId) != null){
                rootView.findViewById(R.id.otpPopupCancelTextViewId).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.otpPopupBottomBarLayoutId).setVisibility(View.GONE);
            rootView.findViewById(R.id.otpPopupOverlayId).setVisibility(View.GONE);
            otpPopupView = null;
        }


        // Runs right after the slide-down animation starts, not when it ends.
        rootView.findViewById(R.id.otpPopupScrollViewId).setVisibility(View.GONE);

        rootView.findViewById(R.id.otpPopupCancelTextViewId).setVisibility(View.GONE);

        bankConfig = null;
        flashConfig = null;
        BankConfig.getInstance().reset();
        FlashConfig.getInstance().reset();
        FlashPaymentTracker.getInstance().clear();
        CitrusBrowserConfig.getInstance().clear();
    }

    /**
     * Sets popupShown and slides the scroll view up. When the animation ends it reveals the cancel
     * text, types the processing message, shows the progress and bottom bars, and starts the
     * progress fill.
     */
    private void slideInPopup() {
        popupShown = true;
        android.view.animation.Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.slide_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.findViewById(R.id.otpPopupCancelTextViewId).setVisibility(View.VISIBLE);
                TypeWriterTextView typeWriterTextView = (TypeWriterTextView)rootView.findViewById(R.id.otpPopupProcessingTxtId);
                typeWriterTextView.typeText("Processing...", 15);
                rootView.findViewById(R.id.otpPopupProgressBarID).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.otpPopupBottomBarLayoutId).setVisibility(View.VISIBLE);
                startProgressAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.findViewById(R.id.otpPopupScrollViewId).startAnimation(animation);
        rootView.findViewById(R.id.otpPopupScrollViewId).setVisibility(View.VISIBLE);
    }

    /**
     * Tints the progress layer with colorPrimary and fills the bar from 0 to 100 linearly over 6.5
     * s; on releases before Honeycomb the bar is tinted but not animated.
     */
    private void startProgressAnimation() {
        ProgressBar progressBar = (ProgressBar)rootView.findViewById(R.id.otpPopupProgressBarID);
        LayerDrawable layerDrawable = (LayerDrawable)progressBar.getProgressDrawable();
        Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        progress.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            progressAnimator.setDuration(6500);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        }
    }

    /**
     * Loads the bank logo and the scheme logo in the background, setting the success or fallback
     * bitmap on each view that exists. It then bolds the amount in the paying line and the last
     * four characters of the masked card number.
     */
    private void loadBankAndCardImages() {
        AssetDownloadManager.getInstance().getLargeBankBitmap(bankConfig.getBankImageName(), new BitmapCallBack() {
            @Override
            public void onBitmapReceived(Bitmap image) {
                if(rootView.findViewById(R.id.otpPopupBankImgId) != null) {
                    ImageView bankImageView = (ImageView) rootView.findViewById(R.id.otpPopupBankImgId);
                    bankImageView.setImageBitmap(image);
                }
            }
            @Override
            public void onBitmapFailed(Bitmap errorImage) {
                if(rootView.findViewById(R.id.otpPopupBankImgId) != null) {
                    ImageView bankImageView = (ImageView) rootView.findViewById(R.id.otpPopupBankImgId);
                    bankImageView.setImageBitmap(errorImage);
                }
            }
        });
        AssetDownloadManager.getInstance().getLargeCardBitmap(bankConfig.getCardSchemeImageName(bankConfig.getCardScheme()), new BitmapCallBack() {
            @Override
            public void onBitmapReceived(Bitmap image) {
                if(rootView.findViewById(R.id.otpPopupCardSchemeImgId) != null) {
                    ImageView cardImageView = (ImageView) rootView.findViewById(R.id.otpPopupCardSchemeImgId);
                    cardImageView.setImageBitmap(image);
                }
            }
            @Override
            public void onBitmapFailed(Bitmap errorImage) {
                if(rootView.findViewById(R.id.otpPopupCardSchemeImgId) != null) {
                    ImageView cardImageView = (ImageView) rootView.findViewById(R.id.otpPopupCardSchemeImgId);
                    cardImageView.setImageBitmap(errorImage);
                }
            }
        });
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        String amount = txnAmount.getValue();
        if (!TextUtils.isEmpty(amount)) {
            String prefixAmount = "Paying  "+ getResources().getString(R.string.Rs)+" "+amount;
            // the amount starts after "Paying  ", the currency sign and a space
            int boldPosition = 10;
            SpannableStringBuilder amountStr = new SpannableStringBuilder(prefixAmount);
            amountStr.setSpan(boldSpan, boldPosition, boldPosition + amount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextView txtAmount = (TextView) rootView.findViewById(R.id.payAmountTextId);
            txtAmount.setText(amountStr);
        }

        if (!TextUtils.isEmpty(cardNumber)) {
            String maskCardNumber= com.fenrorio.citrusbrowser.util.CardUtils.maskCardNumber(cardNumber);
            SpannableStringBuilder cardNumberStr = new SpannableStringBuilder(maskCardNumber);
            // Bolds the last four characters of the masked number, for example characters 15 to 18
            // of a 19-character mask; the mask must therefore be at least four characters long.
            int boldPosition = maskCardNumber.length() - 4;
            int numBoldChars = 4;
            cardNumberStr.setSpan(boldSpan, boldPosition, boldPosition + numBoldChars, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextView cardText = (TextView) rootView.findViewById(R.id.cardTextId);
            cardText.setText(cardNumberStr);
        }
    }

    /**
     * Sends the bank's primary script and, with SMS permission, restarts the 30 s detection
     * window.
     */
    @Override
    public void loadPrimaryUrl() {
        String jsCode = bankConfig.getPrimaryJs();
        notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);
        if (smsPermissionGranted) {
            startOtpDetectionTimeout();
        }
    }

    /**
     * Sets paymentEnded first so a pending finishAfterDelay skips its teardown. It then shows the
     * status on the UI thread and, if the panel is still up, tears it down and finishes the
     * activity four seconds later.
     */
    public void onPaymentStatus(final PaymentStatus paymentStatus) {

        paymentEnded = true;

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    otpPopupView.showPaymentStatus(paymentStatus);

                    if (!popupHidden) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (otpTimer != null) {
                                    otpTimer.cancel();
                                }
                                unregisterSmsReceivers();
                                hidePopup();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }, 4000);
                    }
                }
            });
        }
    }

    /**
     * Shows the message for three seconds in the shared error view.
     */
    @Override
    public void showOtpError(String errorString) {
        rootView.findViewById(R.id.otpErrorTextViewId).setVisibility(View.VISIBLE);
        final TextView otpErrorTextView = (TextView)rootView.findViewById(R.id.otpErrorTextViewId);
        otpErrorTextView.setText(errorString);

        otpErrorTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                otpErrorTextView.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public void loadAlternateUrl() {
        String jsCode = bankConfig.getAlternateJs();
        notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);
    }

    /**
     * Sends the fill script at once and the submit script one second later, or two seconds for one
     * bank value. finishAfterDelay counts its three seconds from this call, so teardown follows
     * about one to two seconds after the submit.
     */
    @Override
    public void onOtpAutoFilled(String otp) {
        otpFilled = true;
        String jsCode = bankConfig.getFillOtpJs(otp);
        notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);

        int delay = 1000;
        if (bankConfig.getBank() == BankName.KOTAK_MAHINDRA_BANK) {
            delay = 2000;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String jsCode = String.format(bankConfig.getOtpJs());
                notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);
            }
        }, delay);



        finishAfterDelay();

        cancelTextView.setVisibility(View.GONE);
    }

    /**
     * Handles a resend request. Rechecking the permission sends the request-OTP script if the
     * panel has one pending; clearing otpDetected lets the new 30 s window report a failure.
     */
    @Override
    public void onOtpRequested() {
        resendRequested = true;
        checkSmsPermission();
        otpDetected = false;
    }

    /**
     * Same sequence as the auto-fill path, but uses the bank's own fill and submit scripts with a
     * fixed one-second gap.
     */
    @Override
    public void onBankOtpFilled(String otp) {
        otpFilled = true;
        String jsCode = bankConfig.getFillBankOtpJs(otp);
        notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String jsCode = bankConfig.getSubmitBankOtpJs();
                notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);
            }
        }, 1000);
        finishAfterDelay();

        cancelTextView.setVisibility(View.GONE);
    }

    /**
     * Restarts a 30 000 ms (3000 × 10) window and removes any pending one first. When the window
     * runs out, the receivers are unregistered. If no OTP was detected and the panel is still up,
     * it also shows the failure text, stops auto-read and clears the handler fields.
     */
    public void startOtpDetectionTimeout() {
        if (!smsPermissionGranted)
            return;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                unregisterSmsReceivers();
                 if (!otpDetected && !popupHidden && (timeoutHandler != null || timeoutRunnable != null)) {

                     showOtpError(getResources().getString(R.string.otp_detection_failed_text1));
                    otpPopupView.stopOtpAutoRead();
                    timeoutHandler = null;
                    timeoutRunnable=null;
                }
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, 3000 * 10);
    }

    /**
     * May be called off the UI thread, so the work is moved to it. Shows the panel, which is a
     * no-op after the first time; when the reported visibility is none, in any case, it enters the
     * auto-read state 200 ms later.
     */
    @Override
    public void onVisibilityChanged(final String visibility) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ccc", "CitrusBrowserFragment Visibility : " + visibility);

                displayOtpPopup();

                if("none".equalsIgnoreCase(visibility)){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAutoReadState();
                        }
                    },200);
                }
            }
        });

    }

    /**
     * Acts only while a detection window is pending. It stops listening, cancels the window and
     * stops auto-read on the panel.
     */
    @Override
    public void stopOtpDetection() {
        Log.d("OTP Read", "Stop Timer");
        if (timeoutHandler != null) {
            unregisterSmsReceivers();
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
            timeoutRunnable = null;

            otpPopupView.stopOtpAutoRead();
        }
    }

    /**
     * Hides the processing indicators at once. After 3.5 s it shows the web view, removes the
     * overlay, tears the panel down and finishes the activity.
     */
    @Override
    public void onAuthenticationComplete() {
        rootView.findViewById(R.id.otpPopupProcessingTxtId).setVisibility(View.GONE);
        rootView.findViewById(R.id.otpPopupProgressBarID).setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardUnregistered) {
                }

                if (unsupportedCard) {
                }

                notifyListener(NavigationHandler.NavigationAction.SHOW_WEBVIEW, null);

                rootView.findViewById(R.id.otpPopupOverlayId).setVisibility(View.GONE);

                hidePopup();

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 3500);

    }

    /**
     * Does nothing until the panel has slid in. Card transactions get the cancel dialog, but only
     * before an OTP is filled; other types send GO_BACK to the navigation handler.
     */
    public void onBackPressed() {
        if (popupShown) {
            if(txnType == TxnType.CREDIT_CARD || txnType == TxnType.DEBIT_CARD){
                if (!otpFilled) {
                    showCancelDialog();
                }
            } else{
                notifyListener(NavigationHandler.NavigationAction.GO_BACK, null);
            }
        }
    }

    /**
     * Cancelling and starting again restarts the countdown from the full 5 s.
     */
    @Override
    public void startTimer() {
        Log.d("CCCC", "initializeTimer : ");
        otpTimer.cancel();
        if (otpTimer != null) {
            otpTimer.start();
        }
    }

    @Override
    public void cancelTimer() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
    }

    @Override
    public void markCardUnregistered() {
        cardUnregistered = true;
    }

    @Override
    public void onPaymentFailed() {
        // Ignored after teardown; otherwise it reports FAILED through onPaymentStatus.
        if (!popupHidden) {
            onPaymentStatus(PaymentStatus.FAILED);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CitrusBrowserActivity, or this cast throws ClassCastException.
        CitrusBrowserActivity browserActivity=(CitrusBrowserActivity)activity;
        config = browserActivity.getConfig();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the static appContext, so newInstance must have run before the fragment is created.
        screenListener = NavigationHandler.getInstance(appContext);
        screenListener.addListener(this);

    }

    /**
     * The order matters. The views are bound before checkSmsPermission uses otpPopupView, and the
     * layout height needs config. fetchBinDetails sets bankConfig before the permission check may
     * read its request script, and the timer exists before startTimer can be called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_citrus_browser, container, false);
        FlashPaymentTracker.getInstance().addListener(this);

        initFlashConfig();
        bindViews();
        setFullWidth();
        adjustScrollHeight();
        createOtpTimer();

        if (config != null) {
            CardDetails cardDetails = config.getCardDetails();
            TxnDetails txnDetails = config.getTxnDetails();
            txnType=txnDetails.getTxnType();

            if(cardDetails != null){
                fetchBinDetails(cardDetails);
            }
            txnAmount = txnDetails.getAmount();
            autoSubmitOtp = config.isAutoSubmitOTP();
        }

        checkSmsPermission();

        return rootView;
    }

    /**
     * For card transactions it unregisters the receivers if the local one exists, then runs
     * hidePopup so the shared singletons are reset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if((txnType == TxnType.CREDIT_CARD || txnType == TxnType.DEBIT_CARD) && otpBroadcastReceiver != null){
            unregisterSmsReceivers();
        }

        if((txnType == TxnType.CREDIT_CARD || txnType == TxnType.DEBIT_CARD)){
            hidePopup();
        }
    }

    /**
     * Card transactions stop listening for SMS while paused; onResume registers the receivers
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if((txnType == TxnType.CREDIT_CARD || txnType == TxnType.DEBIT_CARD) && otpBroadcastReceiver != null){
            unregisterSmsReceivers();
        }

        hideProgress();
    }

    /**
     * Only request code 101 with a non-empty result changes the flag; an empty result leaves it as
     * it was. It then updates the panel and, if an OTP request is pending, sends the request
     * script and starts the detection window.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Check SMS Permission", "SMS permission granted");
            smsPermissionGranted = true;
            registerSmsReceivers();
        } else if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

            Log.d("Check SMS Permission", "SMS permission denied");
            smsPermissionGranted = false;
            if (otpBroadcastReceiver != null) {
                unregisterSmsReceivers();
            }
        }

        otpPopupView.setSmsPermissionGranted(smsPermissionGranted);

        if(otpPopupView.isOtpRequestPending()){
            String jsCode = bankConfig.getRequestOtpJs();
            notifyListener(NavigationHandler.NavigationAction.LOAD_URL, jsCode);
            if (smsPermissionGranted) {
                startOtpDetectionTimeout();
            }
            otpPopupView.showOtpWaitingState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration still needs the permission and bankConfig, so before the card lookup
        // finishes this does nothing.
        if(txnType == TxnType.CREDIT_CARD || txnType == TxnType.DEBIT_CARD) {
            registerSmsReceivers();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops listening for SMS when the fragment is no longer visible; onResume registers the
        // receivers again.
        if((txnType == TxnType.CREDIT_CARD || txnType == TxnType.DEBIT_CARD) && otpBroadcastReceiver != null){
            unregisterSmsReceivers();
        }

    }
}
