/*
 * Hosts the pending-bill home screen inside a navigation drawer and switches other screens in and
 * out. PendingBillFragment lives in pending_bill_container, drawer screens load into container,
 * and wallet and payment screens appear in the containerCitrus overlay. A finished payment becomes
 * a CardPaymentParams that is saved under "PAYED_PENDING_BILL" and emitted on cardPayment; the
 * success callback then stores the new balance, overwrites that record and leaves for the feedback
 * or main screen. Back handling branches on the public static current_fragment, BUY_SERVICE and
 * buyMyAccount strings and the static container views. SOS long-presses feed sendMessage from a
 * saved location or from geocoded location updates, and bus events arrive between init and
 * onDestroy.
 */
package com.talriren.pendingBill;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusConfig;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.crashlytics.android.Crashlytics;
import com.talriren.AppSettings;
import com.talriren.BaseActivityBind;
import com.talriren.BookedDriverDetail;
import com.talriren.BusProvider;
import com.talriren.CardPayment.CardPaymentModel;
import com.talriren.CardPayment.CardPaymentParams;
import com.talriren.CardPayment.CardPaymentPresenter;
import com.talriren.CardPayment.CardPaymentView;
import com.talriren.CardPayment.ServiceCardPaymentModel;
import com.talriren.Constants;
import com.talriren.CustomAlertDialog;
import com.talriren.CustomeDrawer.DrawerAdapter;
import com.talriren.CustomeDrawer.DrawerRow;
import com.talriren.DriveMeApplication;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.Fragments;
import com.talriren.Locations;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.SendCitrusTokenEvent;
import com.talriren.UserBalance;
import com.talriren.UserCar;
import com.talriren.UserRideState;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.analytics.GoogleAnalytics;
import com.talriren.citrus.CardPaymentFragment;
import com.talriren.citrus.CitrusManager;
import com.talriren.citrus.New.Citrus_Main;
import com.talriren.citrus.Utils;
import com.talriren.citrus.WalletFragmentListener;
import com.talriren.citrus.WalletPaymentFragment;
import com.talriren.driverfeedback.DriverFeedBackActivity_;
import com.talriren.driverfeedback.ServiceDriverFeedBackModel;
import com.talriren.fareChart.FareChartFragment;
import com.talriren.fareChart.FareChartFragment_;
import com.talriren.fareChart.FareChartModel;
import com.talriren.fareChart.FareChartPresenter;
import com.talriren.fareChart.ServiceFareChartModel;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.notification.NotificationType;
import com.talriren.notification.events.PushType;
import com.talriren.offers.OffersListFragment;
import com.talriren.offers.OffersListFragment_;
import com.talriren.offers.OffersListModel;
import com.talriren.offers.OffersListPresenter;
import com.talriren.offers.ServiceOffersListModel;
import com.talriren.policy.PolicyFragment;
import com.talriren.policy.PolicyFragment_;
import com.talriren.profile.ProfileActivity_;
import com.talriren.rsaMyAccount.Dialogs.pending_activitation_dialog;
import com.talriren.rsaMyAccount.RSAMyAccountFragment;
import com.talriren.rsaMyAccount.RSAMyAccountFragment_;
import com.talriren.rsaMyAccount.RSAMyAccountPresenter;
import com.talriren.rsaMyAccount.RSAMyAccountServiceModel;
import com.talriren.rsaMyAccount.ServiceRSAMyAccountApiModel;
import com.talriren.rsaPackages.BuyRSA.BuyRSAFragment;
import com.talriren.rsaPackages.BuyRSA.BuyRSAFragment_;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.BuyRSAPackageModel;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.BuyRSAPresenter;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.ServiceBuyRsaAPIModel;
import com.talriren.rsaServices.RSAPresenter;
import com.talriren.rsaServices.RsaServicesFragment;
import com.talriren.rsaServices.RsaServicesFragment_;
import com.talriren.rsaServices.RsaServicesModel;
import com.talriren.rsaServices.ServiceRsaAPIModel;
import com.talriren.sos.SOSActivity1_;
import com.talriren.sosMessage.ServiceSosMessageModel;
import com.talriren.sosMessage.SosMessageParams;
import com.talriren.sosMessage.SosMessagePresenter;
import com.talriren.sosMessage.SosMessageView;
import com.talriren.termsConditions.TermsConditionFragment;
import com.talriren.termsConditions.TermsConditionFragment_;
import com.talriren.transactions.UserTransactionActivity_;
import com.talriren.userCars.UserCarsActivity_;
import com.talriren.userFeedBack.UserFeedbackActivity_;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * The class is the view side of two presenters. The card-payment presenter and the SOS-message
 * presenter are built in init and given this activity, and they reach the data through
 * cardPayment() and sendMessageToSos(). AndroidAnnotations generates PendingBillActivity_, and
 * that subclass is the one started and the one whose intent builder donePayment uses.
 */
@EActivity(R.layout.fragment_container_activity)
public class PendingBillActivity extends BaseActivityBind implements
        CardPaymentView,
        SosMessageView, Citrus_Main.UserManagementInteractionListener , WalletFragmentListener {
    /**
     * Starts empty and is replaced by the INTENT_PENDING_BILL_TYPE extra in init. It is compared
     * with INTENT_VALUE_PAY_BILL to decide where to go once a payment succeeds.
     */
    private String billType = "";
    public static final String NAVIGATION_ITEM_TAG = "NAVIGATION_ITEM_TAG";
    /**
     * Both Citrus objects are set in citrusInit. onLoadMoneyScreen, getBalance and the cashout and
     * sign-out calls need citrusClient to be non-null.
     */
    private CitrusClient citrusClient = null;
    private CitrusConfig citrusConfig = null;
    CitrusManager mCitrusManager;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;


    @ViewById(R.id.title)
    TextView title;
    /**
     * container holds every drawer screen except home, and pending_bill_container holds
     * PendingBillFragment. checkId, show_home_container and the back branches make one of the two
     * visible and hide the other. The fields are static, so check_current_fragment_on_resume can
     * read them without an instance.
     */
    @ViewById(R.id.container)
    public static FrameLayout container;
    @ViewById(R.id.pending_bill_container)
    public static FrameLayout pending_bill_container;
    /**
     * Set to the PendingBillFragment built in init. A PAY_ONLINE push calls get_payment_status on
     * it.
     */
    PendingBillFragment fragment;
    @ViewById(R.id.drawer)
    DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Emits SosMessageParams from onSosClick (saved params) and from address() (geocoded params).
     * sendMessageToSos exposes it to the SOS presenter.
     */
    PublishSubject sendMessage = PublishSubject.create();

    /**
     * The overlay for the Citrus login, wallet and card-payment fragments. It lies on top of the
     * other two containers and is toggled by showCitrusScreen and hideCitrusScreen.
     */
    @ViewById(R.id.containerCitrus)
    public static FrameLayout containerCitrus;
    @ViewById(R.id.sos_icon)
    public static ImageView sos_button;
    @ViewById(R.id.call_icon)
    public static ImageView call_button;

    /**
     * AndroidAnnotations fills this from the intent extra of the same name when one is present.
     */
    @Extra
    String from = "";

    /**
     * Goes to BuyRSAFragment as the "ud_id" argument. The generic buy entries clear it first,
     * while the specific-car back path keeps whatever value is set.
     */
    public static String ud_id = "";
    private Context mContext = this;


    private void finishActivity() {
        BusProvider.instance().post(Constants.CONSTANT_SUCCESS);
        finish();
    }

    /**
     * When the bill type is the pay-bill value, the generated subclass is started and this
     * instance finished, so the screen is rebuilt through init. Otherwise CONSTANT_SUCCESS is
     * posted on the bus before finishing.
     */
    private void donePayment() {
        if (billType.equals(Constants.INTENT_VALUE_PAY_BILL)) {
            PendingBillActivity_.intent(this).start();
            finish();
        } else {
            BusProvider.instance().post(Constants.CONSTANT_SUCCESS);
            finish();
        }
    }

    @ViewById(R.id.lvDrawerNavigation)
    ListView drawerList;
    @ViewById(R.id.navigation)
    NavigationView navigation;

    @ViewById(R.id.navigation_profile_image)
    SimpleDraweeView image;

    @ViewById(R.id.name)
    TextView name;

    @ViewById(R.id.email)
    TextView email;


    @ViewById(R.id.profile_header)
    RelativeLayout profileHeader;

    /**
     * A flat list holding one row per top-level menu entry, with each entry's sub rows inserted
     * right after it. List positions therefore drift from the array indexes in addDrawerRowItem.
     * For example, "Road Side Assitance" sits at position 2, its three sub rows at 3 to 5, and
     * "Offers" at 6.
     */
    List<DrawerRow> rowItems;
    /**
     * The rowItems index of the highlighted row. 0 is the "Pending Bill" row, which
     * show_home_container highlights again.
     */
    int last_menu_item_pos = 0;

    /**
     * Registered in init for the "finish_activity" action. On receipt it opens driver feedback and
     * closes this screen.
     */
    BroadcastReceiver broadcast_reciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity")) {
                DriverFeedBackActivity_.intent(PendingBillActivity.this).start();
                finish();

            }
        }
    };


    /**
     * Carries a CardPaymentParams to the card-payment presenter through cardPayment(). init emits
     * on it to replay a saved payment, and onActivityResult emits on it for a new one.
     */
    PublishSubject cardPayment = PublishSubject.create();

    /**
     * One params object is reused and overwritten field by field before every emission, so each
     * send carries the latest values set on it.
     */
    private CardPaymentParams adp = new CardPaymentParams();

    private FragmentManager fragmentManager = null;
    /**
     * Holds the wallet balance as text. It stays "0" until a getBalance callback replaces it, and
     * it is parsed with Double.parseDouble when the recharge amount is checked.
     */
    String balanceAmount = "0";
    /**
     * Set only while a recharge dialog has been built. Until then it is null, which the getBalance
     * callback checks.
     */
    TextView currbalanceText;

    /**
     * Runs once the injected views exist. The drawer rows must be built before the adapter and
     * show_home_container read them. The card-payment presenter is created before the
     * saved-payment replay at the end emits on cardPayment. setupNavigationView must run here
     * because onPostCreate uses the drawerToggle it creates.
     */
    @AfterViews
    void init() {


        // Clears notification 1001, the same id the FEEDBACK_STATE push clears.
        Utility.cancelNotification(this, 1001);
        billType = getIntent().getStringExtra(Constants.INTENT_PENDING_BILL_TYPE);

        // The home fragment goes into pending_bill_container. The other screens use container.
        fragment = PendingBillFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.pending_bill_container, fragment);
        new CardPaymentPresenter(this, cardPaymentModel());
        // Pairs with unregisterReceiver_manual.
        registerReceiver(broadcast_reciever, new IntentFilter("finish_activity"));
        FontUtils.setDefaultFont(this, findViewById(android.R.id.content));
        Log.d("User_Id",user.getUserId());
        // Must precede the adapter below, which is built over rowItems.
        addDrawerRowItem();

        // Set the adapter for the list view
        final DrawerAdapter[] adapter = {new DrawerAdapter(this, R.layout.drawer_row, rowItems)};
        drawerList.setAdapter(adapter[0]);
        // position indexes rowItems, so it counts sub rows as well as top-level rows.
        drawerList.setOnItemClickListener((adapterView, view, position, rowId) -> {
            // Tapping any drawer row first hides the payment overlay.
            if (containerCitrus.getVisibility() == View.VISIBLE) {
                containerCitrus.setVisibility(View.GONE);

            }

            // Tapping the row that is already highlighted does nothing at all, not even a checkId
            // call.
            if (position != last_menu_item_pos) {
                DrawerRow r = rowItems.get(position);
                DrawerRow last_item = rowItems.get(last_menu_item_pos);
                Log.d("SelectedId", r.getId() + " " + R.id.rate + " " + R.id.share);

                // Rate and share only launch outside intents, so the highlight stays on the
                // previous row and last_menu_item_pos does not move.
                if (r.getId() != R.id.rate && r.getId() != R.id.share) {
                    // The old row is reset to the normal colour and the tapped row gets the
                    // highlight colour, the same pair addDrawerRowItem and show_home_container
                    // use.
                    last_item.setColor("414143");
                    rowItems.set(last_menu_item_pos, last_item);

                    r.setColor("2e7bbf");
                    rowItems.set(position, r);
                    adapter[0].notifyDataSetChanged();
                    drawerList.invalidateViews();
                    drawerList.refreshDrawableState();
                    last_menu_item_pos = position;
                }


                // Dispatches on the clicked row view's id. The row's sub-category count goes with
                // it, and a count above zero leaves the drawer open so the sub rows stay visible.
                checkId(view.getId(), r.getSubCategoriesCount());
            }


        });

        GoogleAnalytics.eventAppLoaded(this, gaTracker,"User",new Date().toString());


        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_date_a", new Date().toString());
        ((DriveMeApplication) getApplication()).appsFlyerLib().trackEvent(this, "User", eventValue);
        FontUtils.setDefaultFont(this, findViewById(android.R.id.content));
        Log.e("Main Activity", "On Create");
        // Subscribes rideAccepted and onSendCitrusTokenEvent. The matching unregister is in
        // onDestroy.
        BusProvider.instance().register(this);
        citrusInit();
        // Must run before setImage asks Fresco for its image pipeline; that call happens about a
        // second after onResume.
        Fresco.initialize(this);
        setupNavigationView();
        new SosMessagePresenter(this, new ServiceSosMessageModel(RestClient.service()));


        Bundle arguments = new Bundle();
        show_home_container();


        // A payment saved by onActivityResult is still stored here if the activity was recreated
        // before the success callback overwrote it. In that case it is sent again with the current
        // user id and ride id.
        String payed_bill_result = AppSettings.getValue(getApplicationContext(), "PAYED_PENDING_BILL", "");
        Log.d("SET_PENDING_BILL_PAYED", "Result: " + payed_bill_result);
        if (!payed_bill_result.equals("")) {

            showLoader();
            adp.setUser_id(user.getUserId());
            // If the stored JSON fails to parse, the exception is dropped and the params go out
            // with whatever fields had been set before the failure.
            try {
                JSONObject jobj = new JSONObject(payed_bill_result);
                adp.setTransaction_id(jobj.getString("transaction_id"));
                adp.setAmount(jobj.getString("amount"));
                adp.setPaid_from(jobj.getString("paid_from"));
            } catch (Exception e) {
            }
            // The ride id always comes from the user's current balance details, not from the
            // stored JSON.
            adp.setRide_id(user.getBalance_details().getPending_ride_id());
            cardPayment.onNext(adp);
        }

    }

    private CardPaymentModel cardPaymentModel() {

        return new ServiceCardPaymentModel(RestClient.service());
    }

    @AfterViews
    void initHeader() {
        toolbar.inflateMenu(R.menu.home);
        toolbar.setNavigationOnClickListener(view -> navMenuClicked(view));
        toolbar.setOnMenuItemClickListener(menuItem -> navMenuItemClicked(menuItem));
    }


    @Override
    public Observable<CardPaymentParams> cardPayment() {
        return bindObservable(cardPayment.asObservable());
    }

    /**
     * The counterpart of the registerReceiver call in init.
     */
    public void unregisterReceiver_manual() {
        unregisterReceiver(broadcast_reciever);
    }

    /**
     * Success order: store the returned balance, overwrite the saved payment record, clear the
     * pending-bill flag, persist the user, then leave. The pay-bill type goes to driver feedback
     * and any other type goes to the main screen. On failure the message is only printed, so the
     * saved record stays for init to replay.
     */
    @Override
    public void cardPaymnetSucceeded(ApiResponse<List<UserBalance>> response) {
        hideLoader();
        if (response.isSuccess()) {
            Log.d("balance", response.getMessage());
            storeUserBalance(response);

            AppSettings.setValue(getApplicationContext(), "PAYED_PENDING_BILL", null);
            Log.d("billtype", billType);

            // The pending flag is cleared on the balance object just stored and written back
            // through Util.setUser, so later reads of the user see no pending bill.
            UserBalance ub = user.getBalance_details();
            ub.setIs_pending_bill(false);
            user.setBalance_details(ub);
            Util.setUser(this, user);



            if (billType.equalsIgnoreCase(Constants.INTENT_VALUE_PAY_BILL)) {
                DriverFeedBackActivity_.intent(this).start();
                finish();
                Utility.showToast(this, Error_Messages_Hash_Map.CARD_PAYMENT_TITLE, response.getMessage());
            } else {
                MainActivity_.intent(this).start();
                finish();
                Utility.showToast(this, Error_Messages_Hash_Map.CARD_PAYMENT_TITLE, response.getMessage());
            }


        } else {
            System.out.println(response.getMessage());
        }
    }

    /**
     * Takes the first UserBalance in the response list, so the list must hold at least one
     * element. The whole user is then written as JSON under "PREF_USER_DATA".
     */
    private void storeUserBalance(ApiResponse<List<UserBalance>> response) {

        user.setBalance_details(response.getResponse().get(0));
        AppSettings.setValue(this, "PREF_USER_DATA", new Gson().toJson(user));


    }


    /**
     * Reacts only to the Citrus payment request code with RESULT_OK and data. The result arrives
     * either as a TransactionResponse extra or inside a ResultModel. Both paths build adp from the
     * JSON keys "TxId", "amount" and "paymentMode", but only when the stored "pay_for" trims and
     * compares, ignoring case, to "PENDING BILL". Any other pay_for value only logs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("PENDINGACTIVITY","request code "+requestCode+" resultcode ");
        if (requestCode == CitrusFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(CitrusFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            ResultModel resultModel = data.getParcelableExtra("result");
            String pay_for = AppSettings.getValue(this,"pay_for","");
            String TAG = "CITRUSCUSTOMTHEME";
            if (transactionResponse != null && transactionResponse.getJsonResponse() != null) {
                if(pay_for.trim().equalsIgnoreCase("PENDING BILL")) {

                    // pay_for is cleared before sending, so a later payment result is not treated
                    // as a pending-bill payment unless it is marked again.
                    AppSettings.setValue(getApplicationContext(), "pay_for", "");

                    adp.setUser_id(user.getUserId());
                    try {
                        JSONObject jobj = new JSONObject(transactionResponse.getJsonResponse());
                        adp.setTransaction_id(jobj.getString("TxId"));
                        adp.setAmount(jobj.getString("amount"));
                        adp.setPaid_from(jobj.getString("paymentMode"));
                    } catch (Exception e) {
                        Log.e(TAG, "1 " + e.toString());
                    }
                    // A pending ride id of "0" means the balance has none. The fallback is the id
                    // saved under "PENDING_RIDE_ID", or empty when nothing was saved.
                    if (user.getBalance_details().getPending_ride_id().equalsIgnoreCase("0")) {
                        adp.setRide_id(AppSettings.getValue(getApplicationContext(), "PENDING_RIDE_ID", ""));

                    } else {
                        adp.setRide_id(user.getBalance_details().getPending_ride_id());

                    }

                    // The record is saved before emitting, so init can send it again if the app
                    // stops before the success callback overwrites it.
                    AppSettings.setValue(getApplicationContext(), "PAYED_PENDING_BILL", new Gson().toJson(adp));
                    cardPayment.onNext(adp);
                }

                Log.d(TAG, "Transaction response : " + transactionResponse.getJsonResponse()+" pay_for:"+pay_for);
            } else if (resultModel != null && resultModel.getTransactionResponse() != null) {
                if(pay_for.trim().equalsIgnoreCase("PENDING BILL"))
                {
                    AppSettings.setValue(getApplicationContext(), "pay_for", "");
                    adp.setUser_id(user.getUserId());
                    try {
                        JSONObject jobj = new JSONObject(resultModel.getTransactionResponse().getJsonResponse());
                        adp.setTransaction_id(jobj.getString("TxId"));
                        adp.setAmount(jobj.getString("amount"));
                        adp.setPaid_from(jobj.getString("paymentMode"));
                    } catch (Exception e) {
                        Log.e(TAG, "2 " + e.toString());
                    }
                    if (user.getBalance_details().getPending_ride_id().equalsIgnoreCase("0")) {
                        adp.setRide_id(AppSettings.getValue(getApplicationContext(), "PENDING_RIDE_ID", ""));

                    } else {
                        adp.setRide_id(user.getBalance_details().getPending_ride_id());

                    }

                    AppSettings.setValue(getApplicationContext(), "PAYED_PENDING_BILL", new Gson().toJson(adp));
                    cardPayment.onNext(adp);

                    Log.d(TAG, "" + new Gson().toJson(resultModel));
                }

            } else if (resultModel != null && resultModel.getError() != null) {
                Log.d(TAG, "Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.d(TAG, "Both objects are null!");
            }
        }
    }


    /**
     * Failures reported through the view interfaces are shown as a toast carrying the throwable's
     * message.
     */
    @Override
    public void error(Throwable throwable) {
        Utility.showToast(this, "Error", throwable.getMessage());
    }


    /**
     * Sets the Citrus client and config singletons, applies the app colours to the Citrus screens,
     * and keeps the support FragmentManager that every containerCitrus transaction uses. It must
     * run before showUI, the payment dialogs and the wallet callbacks. It ends with the overlay
     * hidden.
     */
    public void citrusInit() {

        Log.d("CitrusLoginCheck", "Enter");

        fragmentManager = getSupportFragmentManager();

        citrusClient = CitrusClient.getInstance(getApplicationContext());
        citrusConfig = CitrusConfig.getInstance();

        citrusConfig.setColorPrimary(Constants.colorPrimary);
        citrusConfig.setColorPrimaryDark(Constants.colorPrimaryDark);
        citrusConfig.setTextColorPrimary(Constants.textColor);
        mCitrusManager = new CitrusManager(this, citrusClient);

        hideCitrusScreen();

        Log.d("CitrusLoginCheck", "Exit");

    }

    /**
     * Restores the toolbar and the navigation view together with hiding the overlay.
     * showCitrusScreen only shows the overlay and touches neither.
     */
    public void hideCitrusScreen() {

        containerCitrus.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);

        navigation.setVisibility(View.VISIBLE);
    }

    public void showCitrusScreen() {

        containerCitrus.setVisibility(View.VISIBLE);
    }

    private ServiceDriverFeedBackModel model() {
        return new ServiceDriverFeedBackModel(RestClient.service());
    }


    /**
     * Public static navigation state read by onBackPressed. BUY_SERVICE and buyMyAccount only
     * count when they equal "BUY_SERVICE" and "buyMyAccount" (case-insensitive), and they are
     * reset to empty once acted on.
     */
    public static String current_fragment = "";
    public static String buyMyAccount = "";
    public static String BUY_SERVICE = "";
    public static String FREE_RSA = "";

    public void call_icon_display_action(int visibility) {
        call_button.setVisibility(visibility);
    }

    /**
     * The branch order sets the priority: drawer, then overlay, then RSA-account states, buy-RSA
     * states, the one-shot flags, and home-title detection. The first match wins. With the drawer
     * open and the overlay showing, the first press only closes the drawer and the second hides
     * the overlay. The SOS and call icons are made visible on every press. super.onBackPressed is
     * never called.
     */
    @Override
    public void onBackPressed() {

        sos_button.setVisibility(View.VISIBLE);
        call_button.setVisibility(View.VISIBLE);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            Log.d("Return_back","Drawer close");
            drawer.closeDrawer(GravityCompat.START);
        } else if (containerCitrus.getVisibility() == View.VISIBLE) {
            Log.d("Return_back","Hide citrus screen");
            hideCitrusScreen();
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.RSAMyAcccount)) {
            Log.d("Return_back","Show Home container");
            show_home_container();
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.RSAMyAcccount_DETAILS)
                || current_fragment.equalsIgnoreCase(RSAMyAccountFragment.ADD_CAR_NEW)) {
            Log.d("Return_back","RSA Account back");
            RSAMyAccountFragment.onBack();
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA)) {
            Log.d("Return_back","Buy rsa fragment call");
            pending_bill_container.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            ud_id = "";
            BuyRSAFragment(0);
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_AND_SELECT_LAST)) {
            Log.d("Return_back","Buy rsa fragment call");
            pending_bill_container.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            ud_id = "";
            BuyRSAFragment(1);
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_FOR_SPEIFIC_CAR)) {
            Log.d("Return_back","Buy rsa fragment call");
            pending_bill_container.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            BuyRSAFragment(0);
        } else if (pending_bill_container.getVisibility() != View.VISIBLE &&
                        (current_fragment.equalsIgnoreCase(BuyRSAFragment.BUY_RSA_FORM_FRAGMENT)
                        || current_fragment.equalsIgnoreCase(BuyRSAFragment.CAR_DETAILS)
                        || current_fragment.equals(BuyRSAFragment.PERSON_DETAILS) ) ) {
            Log.d("Return_back","BUY RSA");
            BuyRSAFragment.onBack(current_fragment);
        } else if (BUY_SERVICE.equalsIgnoreCase("BUY_SERVICE")) {

            RSAServicesFragment();
            BUY_SERVICE = "";
        } else if (buyMyAccount.equalsIgnoreCase("buyMyAccount")) {

            RSAMyAccountFragment();
            buyMyAccount = "";
        } else if (current_fragment.equalsIgnoreCase("BuyRSADetailsFragment") ||
                current_fragment.equalsIgnoreCase("BuyRSAFragment") || current_fragment.
                equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_FOR_SPEIFIC_CAR) ||
                current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_AND_SELECT_LAST) || current_fragment.equalsIgnoreCase
                ("RSA_SERVICES")) {

            show_home_container();
            current_fragment = "";
        }else if(title.getText().toString().equalsIgnoreCase("D R I V I F Y"))
        {
            Log.d("Return_back","Talriren Exit confirm");
                if(fragment!=null) {
                    DriveMeApplication application = (DriveMeApplication) getApplication();
                    if(application.isRideActive)
                    {
                        Log.d("Return_back","Exit Alert");
                        exitAppAlert();

                    }else
                    {
                        Log.d("Return_back","Exit Alert");
                        exitAppAlert();
                    }

                }else
                {
                    Log.d("Return_back","Exit Alert");
                    exitAppAlert();
                }
        }
        else {
            show_home_container();
            Log.d("Return_back","Show home container");
        }

    }

    /**
     * Yes finishes the activity. No only closes the dialog.
     */
    private void exitAppAlert() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "Exit application?", "Yes", "No", "both",
                new CustomAlertDialog.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveAction() {
                        finish();
                    }

                    @Override
                    public void onNegativeAction() {
                    }
                });

        customAlertDialog.show();

    }

    /**
     * Resets the navigation state and moves the highlight from last_menu_item_pos to row 0. The
     * rows are changed in place inside rowItems, and invalidateViews makes drawerList redraw them.
     * The final checkId repeats the home visibility setup and closes the drawer.
     */
    private void show_home_container() {

        current_fragment = "";
        title.setText("D R I V I F Y");
        pending_bill_container.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);

        final DrawerAdapter[] adapter = {new DrawerAdapter(this, R.layout.drawer_row, rowItems)};
        DrawerRow r = rowItems.get(last_menu_item_pos);
        r.setColor("414143");
        rowItems.set(last_menu_item_pos, r);

        // r is reused for row 0, so checkId receives row 0's sub-category count. That count is 0,
        // which closes the drawer.
        r= rowItems.get(0);
        r.setColor("2e7bbf");
        rowItems.set(0, r);

        adapter[0].notifyDataSetChanged();
        drawerList.invalidateViews();
        drawerList.refreshDrawableState();
        last_menu_item_pos = 0;
        checkId(R.id.home,r.getSubCategoriesCount());
    }

    final void navMenuClicked(View view) {
        toggleDrawer();
    }

    /**
     * The toggle has no toolbar attached. Its indicator is switched off, so the hamburger drawable
     * set on the toolbar is what shows, and the toolbar's click listener opens the drawer.
     * Registering the toggle as drawer listener keeps its state in step for syncState.
     */
    private void setupNavigationView() {
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawer,
                null,
                R.string.driverfeedback_driver_feedback,
                R.string.driverfeedback_driver_feedback
        );
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.hamburger_icon);
        drawer.setDrawerListener(drawerToggle);
        navigation.setNavigationItemSelectedListener(
                item -> navigationItemSelected(item)
        );
    }

    /**
     * Returning false leaves the menu item unmarked as selected in the NavigationView.
     */
    final boolean navigationItemSelected(MenuItem menuItem) {
        switchFragment(menuItem);
        toggleDrawer();
        return false;
    }

    private void toggleDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Passes a sub-category count of 0, so checkId closes the drawer.
     */
    private void switchFragment(MenuItem menuItem) {
        checkId(menuItem.getItemId(), 0);
    }

    /**
     * Each id picks a screen and the container to show. Ids with no case, such as R.id.rsa and
     * R.id.version, change nothing here. sCat then decides the drawer: tapping "Road Side
     * Assitance" (3 sub rows) leaves it open so Buy RSA, Take Assistance and My RSA Account can be
     * chosen, while the version row (0 sub rows) closes it.
     */
    public void checkId(int id, int sCat) {
        switch (id) {
            case R.id.buy_rsa:
                pending_bill_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("");
                title.setText("D R I V I F Y");

                // Cleared so the buy screen opens without a preselected car.
                ud_id = "";
                DriveMeApplication.update_cleverTap("Buy RSA Menu");
                BuyRSAFragment(0);
                break;

            case R.id.home:
                title.setText("D R I V I F Y");
                pending_bill_container.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                current_fragment = "";

                break;

            case R.id.my_rsa_account:
                pending_bill_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("D R I V I F Y");
                RSAMyAccountFragment();
                DriveMeApplication.update_cleverTap("RSA Account");
                break;
            case R.id.take_assistance:
                pending_bill_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("D R I V I F Y");

                // A car counts as purchased when its rsa_package_id is not "0", and activate
                // becomes 1 when any purchased car has is_rsa_active == 1. With two cars whose
                // package ids are "0" and "5", and the second not active, purchased = 1 and
                // activate = 0, so the activation-pending dialog is built. The services screen
                // opens only when some purchased car is active.
                int purchased = 0, activate = 0;
                for (int i = 0; i < user.getUsersCar().size(); i++) {
                    if (!((UserCar) user.getUsersCar().get(i)).getRsa_package_id().equalsIgnoreCase("0")) {
                        purchased = purchased + 1;
                        if (((UserCar) user.getUsersCar().get(i)).getIs_rsa_active() == 1)
                            activate = 1;
                    }

                }
                if (purchased == 0) {
                    pending_activitation_dialog pending_activity = new pending_activitation_dialog(this, "No RSA is bought");
                } else if (activate == 0) {
                    pending_activitation_dialog pending_activity = new pending_activitation_dialog(this, "RSA WILL BE ACTIVATED ON THE 4TH DAY FROM THE SUBSCRIPTION DATE.");
                } else
                    RSAServicesFragment();
                // The event is recorded for all three outcomes, including the two dialog cases.
                DriveMeApplication.update_cleverTap("Take Assistance");

                break;
            case R.id.fare_chart:
                pending_bill_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("Fare Chart");
                fareChartPresenter();
                DriveMeApplication.update_cleverTap("Fare Chart");

                break;
            case R.id.offer:
                pending_bill_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("Offers");
                DriveMeApplication.update_cleverTap("Offers");

                offersPresenter();

                break;
            // Rate and share launch outside intents and leave both containers as they are.
            case R.id.rate:
                Util.intentRateUs(this);
                break;

            case R.id.share:
                Util.intentShareApp(this, "Share Talriren", "Share via");
                break;
            case R.id.terms:
                pending_bill_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("T & C");
                termsFragment();

                break;
            case R.id.policy:
                pending_bill_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("Privacy Policy");
                policyFragment();
                break;


        }
        // A sub-category count of zero or less closes the drawer. A parent row with children keeps
        // it open.
        if (sCat <= 0) {
            drawer.closeDrawer(GravityCompat.START);
        }

    }

    /**
     * Needs the drawerToggle created in init, which runs during onCreate, before this callback.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The three arrays run in parallel by index, and the loop length comes from Imageids (9
     * entries), so only the first 9 of the 11 sub_cats entries are read. Every row starts in the
     * normal colour. Row 0 is highlighted when "IS_LOCAL" equals "local", ignoring case. Sub rows
     * take their parent's colour and are not themselves parents, so they pass a sub count of 0 and
     * true as the last argument.
     */
    private void addDrawerRowItem() {


        String is_local = AppSettings.getValue(this, "IS_LOCAL", "");
        rowItems = new ArrayList<DrawerRow>();

        int[] Imageids =
                {R.drawable.ic_drawer_home,  R.drawable.ic_drawer_fare, R.drawable.rsa, R.drawable.ic_drawer_offer,
                        R.drawable.ic_drawer_share, R.drawable.ic_drawer_tnc, R.drawable.ic_drawer_policy,R.drawable.ic_drawer_rate,0};
        String[] menuName = {"Pending Bill", "Fare Chart", "Road Side Assitance", "Offers", "Share Our App", "Terms & Conditions", "Privacy Policy",
                "Rate our App","v "+ DriveMeApplication.version};

        int[] ids =
                {R.id.home,  R.id.fare_chart,R.id.rsa, R.id.offer,
                        R.id.share, R.id.terms, R.id.policy, R.id.rate,R.id.version};

        // Sub-menu entries are written as "label,view id"
        String sub_cats[][] = {{}, {}, {"Buy RSA,"+R.id.buy_rsa,  "Take Assistance," + R.id.take_assistance,  "My RSA Account," +R.id.my_rsa_account},{}, {}, {}, {}, {}, {}, {}, {}};
        String color = "414143";
        for (int i = 0; i < Imageids.length; i++) {
            color = "414143";
            if (i == 0 && is_local.equalsIgnoreCase("local")) {
                color = "2e7bbf";
            }

            DrawerRow item = new DrawerRow(Imageids[i], menuName[i], ids[i], color, sub_cats[i].length, false);

            rowItems.add(item);

            if (sub_cats[i].length > 0) {
                for (int j = 0; j < sub_cats[i].length; j++) {
                    // "Buy RSA,"+R.id.buy_rsa splits into the label "Buy RSA" and the decimal id
                    // text, which parseInt turns back into the view id. A label with a comma in it
                    // would shift that split.
                    String sub_Cat[] = sub_cats[i][j].split(",");
                    int id = Integer.parseInt(sub_Cat[1]);
                    // Every sub row uses the drawable resource named "plus", looked up by name in
                    // this package.
                    DrawerRow item1 = new DrawerRow(getResources().getIdentifier("plus", "drawable", getPackageName()),
                            sub_Cat[0], id, color, 0, true);

                    rowItems.add(item1);
                }
            }

            // For divider
            drawerList.setDividerHeight(0);
            drawerList.setDivider(null);

        }

    }


    /**
     * The push type string is parsed as an int and mapped to a NotificationType, and a non-numeric
     * type throws NumberFormatException. FEEDBACK_STATE always opens driver feedback, even when
     * the push has no details and so no driver profile is saved. PAY_ONLINE asks the home fragment
     * to refresh payment status. Other types fall through untouched.
     */
    @Subscribe
    public void rideAccepted(PushType pushType) {
        int flag = Integer.parseInt(pushType.getType());
        NotificationType type = NotificationType.fromInt(flag);
        switch (type) {
            case FEEDBACK_STATE:
                Utility.cancelNotification(this, 1001);

                BookedDriverDetail feedBackStateDriver = new BookedDriverDetail();

                if (pushType.getDetails() != null && pushType.getDetails().size() > 0) {
                    final UserRideState obj = (UserRideState) pushType.getDetails().get(0);
                    String driverName = "";
                    String driverMobile = "";
                    String driverImage = "";

                    // The name is filled only when both parts are present. A null mobile or image
                    // leaves an empty string rather than null in the saved profile.
                    if (obj.getDriver_firstname() != null && obj.getDriver_lastname() != null)
                        driverName = obj.getDriver_firstname() + " " + obj.getDriver_lastname();

                    if (obj.getDriver_mobile() != null)
                        driverMobile = obj.getDriver_mobile();

                    if (obj.getDriver_image() != null)
                        driverImage = obj.getDriver_image();


                    feedBackStateDriver.setDriver_email("");
                    feedBackStateDriver.setDriver_mobile(driverMobile);
                    feedBackStateDriver.setName(driverName);
                    feedBackStateDriver.setImage(driverImage);
                    feedBackStateDriver.setDriver_id(obj.getDriver_id());
                    feedBackStateDriver.setDriver_lat("");
                    feedBackStateDriver.setDriver_long("");

                    // The driver profile is stored as JSON under "PREF_DRIVER_PROFILE" before the
                    // feedback screen starts.
                    AppSettings.setValue(this, "PREF_DRIVER_PROFILE", new Gson().toJson(feedBackStateDriver));

                }
                DriverFeedBackActivity_.intent(this).start();
                break;
            case PAY_ONLINE:

                fragment.get_payment_status();

                break;
        }
    }

    /**
     * A long press vibrates for 300 ms and sends the saved SOS params at once when some exist.
     * Whether or not they exist, it then starts location updates when either location permission
     * is granted, and every update that geocodes to an address emits another SOS message.
     */
    @LongClick(R.id.sos_icon)
    void onSosClick() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
        SosMessageParams sos = Util.getSosMessageParams(this);


        if (sos != null) {
            sendMessage.onNext(sos);
        } else {
            Utility.showToast(this, "Location", "Fetching location details");

        }


        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The previous location stream is cancelled first, so repeated long presses keep only
            // one subscription.
            if (sub != null) sub.unsubscribe();
            sub = new ReactiveLocationProvider(this)
                    .getUpdatedLocation(request())
                    .subscribe(
                            o -> locationUpdated((Location) o)
                    );

        }

    }

    /**
     * The active location subscription. It is cancelled in onPause and before a new long-press
     * subscription.
     */
    Subscription sub;

    /**
     * Uses the default LocationRequest settings.
     */
    private LocationRequest request() {
        return LocationRequest.create();
    }

    /**
     * Converts the fix to LatLng and hands it to the background geocoder. A failure is printed and
     * the update dropped.
     */
    final void locationUpdated(Location location) {
        try {

            address(Locations.toLatLng(location));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops location updates while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sub != null)
            sub.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.instance().unregister(this);
    }

    /**
     * Calls at once when the permission helper reports CALL as granted. Otherwise it requests it
     * with code 103, which onRequestPermissionsResult handles.
     */
    @Click(R.id.call_icon)
    void caltoOffice() {

        boolean res = Utility.checkPerMission(new String[]{"CALL"});
        if (res) {
            String phone = "5550100100";
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null));
            startActivity(callIntent);
        } else {
            Utility.makeRequest(this, new String[]{"CALL"}, 103, null);
        }

    }

    /**
     * For code 103 the permission is checked again: granted places the call, and a denial the
     * system still explains is asked again. A denial without a rationale stops there. Other
     * request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 103:
                boolean res = Utility.checkPerMission(new String[]{"CALL"});

                if (res) {
                    String phone = "5550100100";
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null));
                    startActivity(callIntent);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE))
                    Utility.makeRequest(this, new String[]{"CALL"}, 103, null);
                break;
        }

    }

    /**
     * AndroidAnnotations runs this on the main thread, so the toast is safe to show from a
     * background result.
     */
    @UiThread
    @Override
    public void sendSosMessageSucceeded(ApiResponse response) {
        Utility.showToast(this, "SOS MESSAGE", response.getMessage().toString());
    }

    @Background
    void address(LatLng location) {
        List<Address> addresses;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {

            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);


            if (addresses.size() > 0) {
                SosMessageParams sosMessageParams = new SosMessageParams();
                sosMessageParams.setUser_id(user.getUserId());
                sosMessageParams.setCurrent_lat_long(location.latitude + "," + location.longitude);
                sosMessageParams.setCurrent_location_name(addresses.get(0).getSubLocality() + "," +
                        addresses.get(0).getLocality() + "," +
                        addresses.get(0).getSubAdminArea());


                // Without a connection only a network-error toast is shown and no message is
                // emitted.
                if (!Util.checkConnection(this)) {
                    Utility.showToast(this, Error_Messages_Hash_Map.NETWORK_ERROR_TITLE,
                            Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    sendMessage.onNext(sosMessageParams);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Observable<SosMessageParams> sendMessageToSos() {
        return bindObservable(sendMessage.asObservable());
    }

    /**
     * The local fragment shadows the field, so the stored PendingBillFragment is not replaced.
     * Fare Chart and Offers go in with NAVIGATION_ITEM_TAG through replaceContentFragment, while
     * the other screens use loadContentFragment.
     */
    private void fareChartPresenter() {
        FareChartFragment fragment = FareChartFragment_.builder().build();
        new FareChartPresenter(fragment, fareChartModel());
        Fragments.replaceContentFragment(
                this, R.id.container, fragment,
                NAVIGATION_ITEM_TAG
        );
    }

    private FareChartModel fareChartModel() {
        return new ServiceFareChartModel(RestClient.service());
    }

    /**
     * The same pattern as fareChartPresenter: build the fragment, attach a presenter with a
     * REST-backed model, and replace container's content under the tag.
     */
    private void offersPresenter() {
        OffersListFragment fragment = OffersListFragment_.builder().build();
        new OffersListPresenter(fragment, offersListModel());

        Fragments.replaceContentFragment(
                this, R.id.container, fragment,
                NAVIGATION_ITEM_TAG
        );
    }

    private OffersListModel offersListModel() {
        return new ServiceOffersListModel(RestClient.service());
    }

    /**
     * Called from the take-assistance case once a purchased, active RSA exists, and from the
     * BUY_SERVICE back branch.
     */
    public void RSAServicesFragment() {

        RsaServicesFragment fragment = RsaServicesFragment_.builder().build();
        new RSAPresenter(fragment, rsaServicesModel());
        Fragments.loadContentFragment(this, container.getId(), fragment);

    }

    /**
     * Called from the my_rsa_account case and from the buyMyAccount back branch.
     */
    public void RSAMyAccountFragment() {
        RSAMyAccountFragment fragment = RSAMyAccountFragment_.builder().build();
        new RSAMyAccountPresenter(fragment, rsaMyAccountModel());
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    private RsaServicesModel rsaServicesModel() {
        return new ServiceRsaAPIModel(RestClient.service());
    }

    private RSAMyAccountServiceModel rsaMyAccountModel() {
        return new ServiceRSAMyAccountApiModel(RestClient.service());
    }

    private BuyRSAPackageModel buyRSAPackageModel() {
        return new ServiceBuyRsaAPIModel(RestClient.service());
    }


    private void policyFragment() {
        PolicyFragment fragment = PolicyFragment_.builder().build();
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    /**
     * last is passed as the string "0" or "1" under "select_last", and the current ud_id goes
     * under "ud_id". The home container is hidden here as well, so callers that only hid it still
     * end with the buy screen showing.
     */
    public void BuyRSAFragment(int last) {


        Bundle bundle = new Bundle();
        bundle.putString("select_last", String.valueOf(last));
        bundle.putString("ud_id", ud_id);
        Log.d("CarUdID", ud_id);
        BuyRSAFragment fragment = BuyRSAFragment_.builder().build();
        fragment.setArguments(bundle);
        pending_bill_container.setVisibility(View.GONE);
        new BuyRSAPresenter(fragment, buyRSAPackageModel());
        Fragments.loadContentFragment(this, container.getId(), fragment);


    }

    private void termsFragment() {
        TermsConditionFragment fragment = TermsConditionFragment_.builder().build();
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }


    /**
     * The header refresh waits about a second on its own thread and then runs on the UI thread,
     * and any exception there, including an interrupt, is dropped. The fragment-state check below
     * runs at once, before that refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // Refreshes the drawer header after a short delay, on the UI thread
        Thread time = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);


                    runOnUiThread(() -> {
                        setUserData();
                        setImage();
                    });

                } catch (Exception e) {

                }
            }
        };
        time.start();


        check_current_fragment_on_resume(getSupportFragmentManager());
        Log.e("Main_Activity", "On Resume " + current_fragment);
    }

    /**
     * The view is looked up again each time. Nothing happens when the user has no image URL.
     * Fresco's memory and disk caches are cleared before loading, so the URL is fetched again even
     * when it has not changed.
     */
    private void setImage() {
        image = (SimpleDraweeView) findViewById(R.id.navigation_profile_image);
        if (user.getImage() != null && !user.getImage().equals("")) {

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
            imagePipeline.clearDiskCaches();
            imagePipeline.clearCaches();

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user.getImage()))
                    .setProgressiveRenderingEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setAutoRotateEnabled(true)
                    .build();

            // Passing the old controller lets Fresco reuse it for the new request.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(image.getController())
                    .build();
            image.setController(controller);


        }

    }

    /**
     * The name is shown and reported to Crashlytics only when both first and last names are
     * present. The email and user id are each set only when non-null.
     */
    private void setUserData() {

        name = (TextView) findViewById(R.id.name);
        if (user.getFirstname() != null && user.getLastname() != null) {
            name.setText(user.getFirstname() + " " + user.getLastname());
            Crashlytics.setUserName(user.getFirstname() + " " + user.getLastname());
        }

        email = (TextView) findViewById(R.id.email);
        if (user.getEmailid() != null) {
            email.setText(user.getEmailid());
            Crashlytics.setUserEmail(user.getEmailid());
        }

        profileHeader = (RelativeLayout) findViewById(R.id.profile_header);
        profileHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProfileActivity_.intent(PendingBillActivity.this).start();
                drawer.closeDrawer(GravityCompat.START);
                // "profile" matches no back branch. When the user returns, onResume resets it to
                // empty if the home container is showing.
                current_fragment = "profile";

            }
        });


        if (user.getUserId() != null) {
            Crashlytics.setUserIdentifier(user.getUserId());
        }
    }

    /**
     * Static, so it relies on the static container views having been injected. With home showing,
     * it resets current_fragment and shows the SOS and call icons. With container showing
     * BuyRSAFragment, it resets current_fragment and asks the fragment to restore its screen. Any
     * other fragment is left as it is.
     */
    public static void check_current_fragment_on_resume(FragmentManager fm) {

        if (pending_bill_container.getVisibility() == View.VISIBLE) {
            current_fragment = "";
           sos_button.setVisibility(View.VISIBLE);
           call_button.setVisibility(View.VISIBLE);

        } else if (container.getVisibility() == View.VISIBLE) {
            Fragment f = fm.findFragmentById(R.id.container);
            if (f instanceof BuyRSAFragment) {
                current_fragment = "";
                ((BuyRSAFragment) f).resume_fragment_screen();
            }

        }


    }


    /**
     * Handles the toolbar menu, and each item opens its own activity or, for recharge, the wallet
     * flow. Returning false leaves the menu to its default handling.
     */
    final boolean navMenuItemClicked(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.recharge:
                onLoadMoneyScreen();
                break;
            case R.id.feedback:
                createUserFeedFragment();
                break;
            case R.id.transtaction:
                createUserTransactionsFragment();
                break;
            case R.id.sos:
                createSOSFragment();
                break;
            case R.id.cardetails:
                createUserCarFragment();
                break;
        }
        return false;
    }

    private void createUserFeedFragment() {
        UserFeedbackActivity_.intent(this).start();
    }

    private void createUserTransactionsFragment() {
        UserTransactionActivity_.intent(this).start();
    }

    private void createUserCarFragment() {
        UserCarsActivity_.intent(this).start();
    }

    private void createSOSFragment() {
        SOSActivity1_.intent(this).start();
    }


    /**
     * Shows the loader while Citrus checks sign-in. A signed-in user gets the recharge dialog with
     * no pending amount, and anyone else gets the Citrus login screen in the overlay. Both
     * callbacks hide the loader.
     */
    public void onLoadMoneyScreen() {

        showLoader();
        citrusClient.isUserSignedIn(new com.citrus.sdk.Callback<Boolean>() {
            @Override
            public void success(Boolean isUserLoggedIn) {
                Log.d("isuserSignin", "" + isUserLoggedIn);
                if (isUserLoggedIn) {
                    showLoadDialog(false, 0);
                } else {
                    showUI();
                }
                hideLoader();
            }

            @Override
            public void error(CitrusError error) {
                hideLoader();
            }
        });

    }

    /**
     * Replaces the overlay content without adding to the back stack. commitAllowingStateLoss lets
     * the commit happen even after the activity state has been saved.
     */
    public void showUI() {
        showCitrusScreen();

        Citrus_Main fragment = Citrus_Main.newInstance(this);
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction()
                .replace(R.id.containerCitrus, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A pending-bill dialog cannot be cancelled, and its minimum is the absolute difference
     * between the balance and pendingAmt. With balanceAmount "200" and pendingAmt 350 the minimum
     * is 150: entering 100 shows the amount toast with "150.00", and 150 or more opens card
     * payment. While balanceAmount is still "0" the minimum equals pendingAmt. Non-numeric input
     * throws inside the try and is only printed, and the dialog stays open.
     */
    public void showLoadDialog(boolean is_pending_bill, double pendingAmt) {
        Dialog dialog = new Dialog(this, R.style.AppTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        dialog.setTitle("Recharge Pocket");
        View promptView = layoutInflater.inflate(R.layout.recharge_paymentdialog, null);
        dialog.setContentView(promptView);

        final EditText amountEdit = (EditText) promptView.findViewById(R.id.amountEdit);
        Button addButton = (Button) promptView.findViewById(R.id.addAmountBtn);

        if (is_pending_bill) {
            dialog.setCancelable(false);
        }

        final LinearLayout fiveHundredButton = (LinearLayout) promptView.findViewById(R.id.fiveHundredButton);
        currbalanceText = (TextView) promptView.findViewById(R.id.currbalanceText);

        // Signs out of Citrus and closes the dialog only when sign-out succeeds. A failed sign-out
        // leaves it open.
        final Button logout = (Button) promptView.findViewById(R.id.btn_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                citrusClient.signOut(new com.citrus.sdk.Callback<CitrusResponse>() {
                    @Override
                    public void success(CitrusResponse citrusResponse) {

                        dialog.dismiss();

                    }

                    @Override
                    public void error(CitrusError error) {

                    }
                });

            }
        });

        // Shows the balance held at this moment. The callback started here later writes the
        // fetched value into currbalanceText.
        final String amount = getBalance();

        currbalanceText.setText(amount);
        final LinearLayout oneKButton = (LinearLayout) promptView.findViewById(R.id.oneKButton);

        final LinearLayout oneKFiveButton = (LinearLayout) promptView.findViewById(R.id.oneKFiveButton);

        // The preset buttons only fill the amount field. The Add button still does the check and
        // the launch.
        oneKFiveButton.setOnClickListener(v -> amountEdit.setText("1500"));
        fiveHundredButton.setOnClickListener(v -> amountEdit.setText("500"));
        oneKButton.setOnClickListener(v -> amountEdit.setText("1000"));

        addButton.setOnClickListener(view -> {
            try {

                double enterAmount = Double.parseDouble(amountEdit.getText().toString());
                double a = Double.parseDouble(balanceAmount);
                double actual = Math.abs(a - pendingAmt);


                if (is_pending_bill) {
                    if (enterAmount < actual) {

                        Utility.showToast(this, Error_Messages_Hash_Map.AMOUNT_TITLE, Error_Messages_Hash_Map.AMOUNT_MESSAGE + String.format("%.2f", actual));
                    } else {
                        showCitrusScreen();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
                                .beginTransaction()
                                .replace(R.id.containerCitrus, CardPaymentFragment.newInstance(Utils.PaymentType.LOAD_MONEY, new Amount(amountEdit.getText().toString())));
                        // onBackPressed does not call super, so the back key hides the overlay
                        // through hideCitrusScreen rather than popping this entry.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                        dialog.dismiss();
                    }
                } else {
                    showCitrusScreen();
                    android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerCitrus, CardPaymentFragment.newInstance(Utils.PaymentType.LOAD_MONEY, new Amount(amountEdit.getText().toString())));
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    dialog.dismiss();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        FontUtils.setDefaultFont(this, promptView);


        dialog.show();


    }

    /**
     * Returns the value held at the moment of the call; the callback later updates balanceAmount
     * and the recharge dialog's balance, or resets balanceAmount to "0" on error.
     */
    public String getBalance() {
        citrusClient.getBalance(new com.citrus.sdk.Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                balanceAmount = amount.getValue();
                if (currbalanceText != null) currbalanceText.setText(balanceAmount);
            }
            @Override
            public void error(CitrusError error) {
                balanceAmount = "0";
            }
        });

        Log.d("Citrus_Balance", "" + balanceAmount);

        return balanceAmount;
    }

    /**
     * Swaps the overlay content for the wallet screen and records the change on the back stack.
     */
    @Override
    public void onShowWalletScreen() {

        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction()
                .replace(R.id.containerCitrus, WalletPaymentFragment.newInstance());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * CITRUS_CASH is ignored here. Every other type opens card payment for the given amount with a
     * slide animation.
     */
    @Override
    public void onPaymentTypeSelected(Utils.PaymentType paymentType, Amount amount) {
        if (paymentType != Utils.PaymentType.CITRUS_CASH) {
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.containerCitrus, CardPaymentFragment.newInstance(paymentType, amount));
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Saving the cashout details and the cashout itself are started back to back without waiting,
     * and each reports its own result as a toast.
     */
    @Override
    public void onCashoutSelected(CashoutInfo cashoutInfo) {
        citrusClient.saveCashoutInfo(cashoutInfo, new com.citrus.sdk.Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                Utils.showToast(PendingBillActivity.this.getApplicationContext(), citrusResponse.getMessage());
            }

            @Override
            public void error(CitrusError error) {
                Utils.showToast(PendingBillActivity.this.getApplicationContext(), error.getMessage());
            }
        });

        citrusClient.cashout(cashoutInfo, new com.citrus.sdk.Callback<PaymentResponse>() {
            @Override
            public void success(PaymentResponse paymentResponse) {
                Utils.showToast(PendingBillActivity.this.getApplicationContext(), paymentResponse.toString());
            }

            @Override
            public void error(CitrusError error) {
                Utils.showToast(PendingBillActivity.this.getApplicationContext(), error.getMessage());
            }
        });
    }

    /**
     * A null response is ignored. Otherwise the overlay is hidden and the user is reloaded from
     * storage, so fields read later, such as balance details, reflect what was last saved.
     */
    @Override
    public void onPaymentComplete(TransactionResponse transactionResponse) {
        if (transactionResponse != null) {
            Utils.showToast(mContext, transactionResponse.getMessage());
            hideCitrusScreen();
            user = Util.getUser(this);
        }
    }

    /**
     * Citrus details are sent to the server only while no ride is active. During a ride the event
     * is only logged.
     */
    @Subscribe
    public void onSendCitrusTokenEvent(SendCitrusTokenEvent event) {

        DriveMeApplication application= (DriveMeApplication) getApplication();
        Log.d("CitrusResult","Ride is Active: "+application.isRideActive);
        application= (DriveMeApplication) getApplication();
        if(!application.isRideActive)
        {
            Log.d("onSendCitrusTokenEvent", "fired" + event.getEmail() + ":" + event.getMobile());

            // Sends the user id, the event's email and mobile, and the stored Citrus access token.
            // The response status is read, and nothing else here depends on it.
            com.talriren.network.RestClient.service().updateCitrusDetails(user.getUserId(), event.getEmail(), event.getMobile(), Util.getCitrusAccessToken(this))
                    .subscribe(o -> {
                        final ApiResponse apiResponse = (ApiResponse) o;
                        if (apiResponse.getStatusCode().equalsIgnoreCase("200")) {
                        }
                    });
        }
        else
        {
            Log.d("CitrusResult", "Ride is Active");
        }
    }
}
