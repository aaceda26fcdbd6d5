package com.talriren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.Toast;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.AccessToken;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusConfig;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.crashlytics.android.Crashlytics;
import com.talriren.CardPayment.CardPaymentModel;
import com.talriren.CardPayment.CardPaymentParams;
import com.talriren.CardPayment.CardPaymentPresenter;
import com.talriren.CardPayment.CardPaymentView;
import com.talriren.CardPayment.ServiceCardPaymentModel;
import com.talriren.CustomeDrawer.DrawerAdapter;
import com.talriren.CustomeDrawer.DrawerRow;
import com.talriren.aboutUs.AboutUsFragment;
import com.talriren.aboutUs.AboutUsFragment_;
import com.talriren.analytics.GoogleAnalytics;
import com.talriren.citrus.CardPaymentFragment;
import com.talriren.citrus.CitrusCheck;
import com.talriren.citrus.CitrusManager;
import com.talriren.citrus.New.Citrus_Main;
import com.talriren.citrus.PendingBalanceInterface;
import com.talriren.citrus.UserMinBalanceInterface;
import com.talriren.citrus.Utils;
import com.talriren.citrus.WalletFragmentListener;
import com.talriren.citrus.WalletPaymentFragment;
import com.talriren.contactUs.ContactUsFragment;
import com.talriren.contactUs.ContactUsFragment_;
import com.talriren.contactUs.ContactUsModel;
import com.talriren.contactUs.ContactUsPresenter;
import com.talriren.contactUs.ServiceContactUsModel;
import com.talriren.fareChart.FareChartFragment;
import com.talriren.fareChart.FareChartFragment_;
import com.talriren.fareChart.FareChartModel;
import com.talriren.fareChart.FareChartPresenter;
import com.talriren.fareChart.ServiceFareChartModel;
import com.talriren.home.HomeFragment;
import com.talriren.home.HomeFragment_;
import com.talriren.home.HomePresenter;
import com.talriren.home.MapRoutePresenter;
import com.talriren.home.RideModel;
import com.talriren.home.ServiceHomeModel;
import com.talriren.home.ServiceMapRouteModel;
import com.talriren.network.ApiResponse;
import com.talriren.network.GoogleApiRestClient;
import com.talriren.network.RestClient;
import com.talriren.notification.NotificationPreferences;
import com.talriren.notification.NotificationType;
import com.talriren.notification.RegistrationIntentService;
import com.talriren.notification.events.PushType;
import com.talriren.npUserBalance.AutoDebitBalancePresenter;
import com.talriren.npUserBalance.AutoDebitBalanceView;
import com.talriren.npUserBalance.AutoDebitModel;
import com.talriren.npUserBalance.AutoDebitParams;
import com.talriren.npUserBalance.ServiceAutoDebitModel;
import com.talriren.offers.OffersListFragment;
import com.talriren.offers.OffersListFragment_;
import com.talriren.offers.OffersListModel;
import com.talriren.offers.OffersListPresenter;
import com.talriren.offers.ServiceOffersListModel;
import com.talriren.pendingBill.PendingBillActivity_;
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
import com.talriren.rsaPackages.BuyRSA.Buy_form.BuyModel;
import com.talriren.rsaPackages.BuyRSA.Buy_form.BuyPresenter;
import com.talriren.rsaPackages.BuyRSA.Buy_form.BuyView;
import com.talriren.rsaPackages.BuyRSA.Buy_form.RequestRSAPackageParam;
import com.talriren.rsaPackages.BuyRSA.Buy_form.ServiceBuyModel;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.BuyRSAPackageModel;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.BuyRSAPresenter;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.ServiceBuyRsaAPIModel;
import com.talriren.rsaServices.Dialogs.rsa_message_dialog;
import com.talriren.rsaServices.RSAPresenter;
import com.talriren.rsaServices.RSAView;
import com.talriren.rsaServices.RsaServices;
import com.talriren.rsaServices.RsaServicesFragment;
import com.talriren.rsaServices.RsaServicesFragment_;
import com.talriren.rsaServices.RsaServicesModel;
import com.talriren.rsaServices.ServiceRsaAPIModel;
import com.talriren.sos.SOSActivity1_;
import com.talriren.sos.SOSModel;
import com.talriren.sos.ServiceSOSModel;
import com.talriren.sosMessage.ServiceSosMessageModel;
import com.talriren.sosMessage.SosMessageParams;
import com.talriren.sosMessage.SosMessagePresenter;
import com.talriren.sosMessage.SosMessageView;
import com.talriren.splash.SplashActivity_;
import com.talriren.termsConditions.TermsConditionFragment;
import com.talriren.termsConditions.TermsConditionFragment_;
import com.talriren.transactions.UserTransactionActivity_;
import com.talriren.userCars.BlankParams;
import com.talriren.userCars.UserCarsActivity_;
import com.talriren.userFeedBack.UserFeedbackActivity_;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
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
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

@EActivity(value = R.layout.main)
public class MainActivity extends BaseActivityBind implements RSAView, CitrusCheck, CardPaymentView, SosMessageView, Citrus_Main.UserManagementInteractionListener, WalletFragmentListener, AutoDebitBalanceView, PendingBalanceInterface, UserMinBalanceInterface, BuyView {

    /**
     * Tag under which the home fragment and the fare chart, offers and contact screens are placed
     * through replaceContentFragment; currentFragment looks it up, so it finds whichever of these
     * was placed last.
     */
    public static final String NAVIGATION_ITEM_TAG = "NAVIGATION_ITEM_TAG";

    @ViewById(R.id.mainLiniarLayout)
    LinearLayout mainTopLayout;

    @ViewById(R.id.citrusTitle)
    TextView citrusTitle;

    @ViewById(R.id.citrusHeaderHead)
    RelativeLayout citrusHeaderHead;

    @ViewById(R.id.drawer)
    DrawerLayout drawer;

    @ViewById(R.id.lvDrawerNavigation)
    public ListView drawerList;

    private ActionBarDrawerToggle drawerToggle;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.navigation)
    NavigationView navigation;

    /**
     * The three containers are static so the static check_current_fragment_on_resume, and any
     * class that refers to MainActivity, can read them; being static, they hold the views of the
     * most recently injected instance.
     */
    @ViewById(R.id.container)
    public static FrameLayout container;

    @ViewById(R.id.homeContainer)
    public static FrameLayout homeContainer;

    @ViewById(R.id.containerCitrus)
    public static FrameLayout containerCitrus;

    @ViewById(R.id.navigation_profile_image)
    SimpleDraweeView image;

    @ViewById(R.id.name)
    TextView name;

    /**
     * Static like the containers; onBackPressed, initHeader and check_current_fragment_on_resume
     * make both icons visible again, and call_icon_display_action lets other code set the call
     * icon's visibility.
     */
    @ViewById(R.id.call_icon)
    public static ImageView call_button;

    @ViewById(R.id.sos_icon)
    public static ImageView sos_button;

    @ViewById(R.id.email)
    TextView email;

    @ViewById(R.id.profile_header)
    RelativeLayout profileHeader;

    @ViewById(R.id.ll_header)
    LinearLayout ll_header;

    /**
     * Each PublishSubject is this activity's end of a presenter stream: onNext delivers a value to
     * whatever subscribed to the matching getter, and a value sent before any subscription is
     * lost, since PublishSubject does not replay. buyRsa backs BuyRSA and generate_rsa_lead backs
     * generate_lead_for_rsa.
     */
    PublishSubject buyRsa = PublishSubject.create();
    PublishSubject generate_rsa_lead = PublishSubject.create();
    PublishSubject negativeBalance = PublishSubject.create();

    /**
     * Replaced by every homePresenter call; onBackPressed, checkId, the recharge dialog and the
     * drawer helpers call into it directly, so they expect homePresenter to have run in init
     * first.
     */
    public HomeFragment homeFragment;
    /**
     * The Citrus sign-in fragment placed by showUI; onBackPressed removes it from the wallet
     * container and sets this back to null.
     */
    Citrus_Main citrus_fragment = null;
    PublishSubject sendMessage = PublishSubject.create();
    /**
     * Citrus wallet balance as text, written only by getBalance's callbacks (and set back to "0"
     * after an error), and parsed by the recharge dialog's add button at the moment it is tapped.
     */
    String balanceAmount = "0";
    /**
     * Balance label of the most recently built recharge dialog; once set, every later getBalance
     * success writes into it.
     */
    TextView currbalanceText;
    /**
     * pending_ride_id and pending_bill_amount are copied from the stored user only in
     * checkPendingBalance, so pending_bill_amount stays 0.0 until that runs; showDefaultScreen,
     * onPaymentComplete and goToPendingBalanceRecharge pass this field on.
     */
    String pending_ride_id;
    List<DrawerRow> rowItems;
    /**
     * Index in rowItems of the highlighted drawer row, counting sub-rows; -1 means no row is
     * highlighted, which is the non-local start state and the state Take Assistance leaves behind.
     */
    int last_menu_item_pos = 0;
    double pending_bill_amount;
    boolean paidStatus;
    /**
     * Location update subscription started by an SOS long press or a granted location permission;
     * each start unsubscribes the previous one, and onPause ends it.
     */
    Subscription sub;
    /**
     * Image ids of the RSA services from the last successful getServicesSucceeded call.
     */
    List<String> url;
    private MenuItem menuItem;
    private String tempCitrusEmail;
    private String tempCitrusMobile;
    /**
     * One CardPaymentParams object reused for every pending-bill card payment; onHandleIntent and
     * onActivityResult overwrite its fields and then push it into cardPayment, so any field not
     * overwritten keeps the previous payment's value.
     */
    private CardPaymentParams adp = new CardPaymentParams();

    /**
     * Positions of the Buy RSA, Take Assistance and My RSA Account sub-rows in rowItems, set by
     * addDrawerRowItem. In local mode the RSA row is index 2 and its three sub-rows follow at 3, 4
     * and 5; in non-local mode the RSA row is index 0, giving 1, 2 and 3. buy_rsa, take_assitance
     * and my_rsa_account click these positions.
     */
    public static int buy_rsa_drawer_position;
    public static int take_assistant_drawer_position;
    public static int my_rsa_account_drawer_position;

    /**
     * buyMyAccount and BUY_SERVICE are public static one-shot markers; onBackPressed acts on a
     * marker once and resets it to the empty string.
     */
    public static String buyMyAccount = "";
    public static String BUY_SERVICE = "";
    /**
     * Set to this activity in init, so code elsewhere can reach the running MainActivity through
     * it.
     */
    public static Activity fa;


    /**
     * Copied from the launching intent's "Free_RSA", "free_rsa_Car_id" and "Ride_id" extras in
     * init, and left unchanged when "Free_RSA" is absent.
     */
    public static String FREE_RSA = "";
    public static String CAR_USER_ID = "";
    public static String RIDE_ID = "";

    /**
     * Empty means the Buy RSA menu was opened from the side drawer; any other value makes checkId
     * report "Bottom Drawer", after which checkId empties it again.
     */
    public static String from_buy_rsa_clevertap = "";

    /**
     * Each Back press first shows the call and SOS icons, then takes the first matching branch in
     * a fixed order: open drawer, visible wallet screen, the RSA account and buy-RSA screen names
     * held in current_fragment, the one-shot markers, and finally the title test. Moving a branch
     * changes which screen wins when several conditions hold at once, for example an open drawer
     * over the wallet screen.
     */
    @Override
    public void onBackPressed() {
        sos_button.setVisibility(View.VISIBLE);
        call_button.setVisibility(View.VISIBLE);
        if (drawer.isDrawerOpen(Gravity.START)) {
            Log.d("Return_back", "Drawer close");
            drawer.closeDrawer(Gravity.START);
        } else if (containerCitrus.getVisibility() == View.VISIBLE && !is_pending_bill) {
            Log.d("Return_back", "Hide citrus screen");
            if (citrus_fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(citrus_fragment).commitAllowingStateLoss();
                citrus_fragment = null;
            }
            hideCitrusScreen();
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.RSAMyAcccount)) {
            Log.d("Return_back", "Show Home container");
            show_home_container();
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.RSAMyAcccount_DETAILS) || (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.ADD_CAR_NEW))) {
            Log.d("Return_back", "RSA Account back");
            RSAMyAccountFragment.onBack();
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA)) {
            Log.d("Return_back", "Buy rsa fragment call");
            homeContainer.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            ud_id = "";
            BuyRSAFragment(0);
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_AND_SELECT_LAST)) {
            Log.d("Return_back", "Buy rsa fragment call");
            homeContainer.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            ud_id = "";
            BuyRSAFragment(1);
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_FOR_SPEIFIC_CAR)) {
            Log.d("Return_back", "Buy rsa fragment call");
            homeContainer.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            BuyRSAFragment(0);
        } else if (homeContainer.getVisibility() != View.VISIBLE && (current_fragment.equalsIgnoreCase(BuyRSAFragment.BUY_RSA_FORM_FRAGMENT) || current_fragment.equalsIgnoreCase(BuyRSAFragment.CAR_DETAILS) || current_fragment.equals(BuyRSAFragment.PERSON_DETAILS))) {
            Log.d("Return_back", "BUY RSA");
            BuyRSAFragment.onBack(current_fragment);
        } else if (BUY_SERVICE.equalsIgnoreCase("BUY_SERVICE")) {
            RSAServicesFragment();
            BUY_SERVICE = "";
        } else if (buyMyAccount.equalsIgnoreCase("buyMyAccount")) {
            RSAMyAccountFragment();
            buyMyAccount = "";
        } else if (current_fragment.equalsIgnoreCase("BuyRSADetailsFragment")) {
            show_home_container();
        } else if (current_fragment.equalsIgnoreCase("BuyRSAFragment")) {
            show_home_container();
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_FOR_SPEIFIC_CAR)) {
            show_home_container();
        } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_AND_SELECT_LAST)) {
            show_home_container();
        } else if (current_fragment.equalsIgnoreCase("RSA_SERVICES")) {
            show_home_container();
        } else {

            // The title is the test for the home state: show_home_container and the home, buy-RSA,
            // RSA account and Take Assistance cases of checkId set this text, while Fare Chart,
            // Offers, T&C and Privacy Policy set their own, so Back from those goes home.
            if (title.getText().toString().equalsIgnoreCase("D R I V I F Y")) {
                Log.d("Return_back", "Talriren Exit confirm");
                if (homeFragment != null) {
                    // During an active ride Back asks to exit straight away, without resetting the
                    // home fragment.
                    DriveMeApplication application = (DriveMeApplication) getApplication();
                    if (application.isRideActive) {
                        Log.d("Return_back", "Exit Alert");
                        exitAppAlert();
                        return;
                    }
                }

                // If the home fragment shows the booked-ride state, Back rebuilds it from an empty
                // bundle instead of exiting; if heightValue is 1 the RSA package panel is slid and
                // heightValue reset to 0; only otherwise is the exit prompt shown.
                if (homeFragment != null && homeFragment.isBookdRideStateVisible()) {
                    homePresenter(new Bundle());
                    Log.d("homeFragment", "not null");
                    show_home_container();
                } else if (homeFragment.heightValue == 1) {
                    homeFragment.slideUpRsaPackage();
                    homeFragment.heightValue = 0;
                    Log.d("Return_back", "slider down");
                } else {
                    Log.d("Return_back", "Exit Alert");
                    exitAppAlert();
                }
            } else {
                show_home_container();
                Log.d("Return_back", "Show home container");
            }
        }

    }

    /**
     * Shows the home container, clears current_fragment and moves the drawer highlight back to the
     * first row; onBackPressed uses it as the fallback for most content screens.
     */
    public void show_home_container() {
        current_fragment = "";
        title.setText("D R I V I F Y");
        homeContainer.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        DrawerAdapter adapter = new DrawerAdapter(MainActivity.this, R.layout.drawer_row, rowItems);
        // Reading rowItems at last_menu_item_pos requires a valid index; the -1 left by Take
        // Assistance is mapped back to 0 first.
        last_menu_item_pos = last_menu_item_pos == -1 ? 0 : last_menu_item_pos;
        // Worked case: with last_menu_item_pos 5, row 5 gets the plain color, row 0 gets the
        // selected color, and the position becomes 0.
        DrawerRow r = rowItems.get(last_menu_item_pos);
        r.setColor("414143");
        rowItems.set(last_menu_item_pos, r);
        DrawerRow r1 = rowItems.get(0);
        r1.setColor("2e7bbf");
        rowItems.set(0, r1);
        adapter.notifyDataSetChanged();
        // invalidateViews makes the drawer list redraw its rows, so the color changes held in
        // rowItems appear at once.
        drawerList.invalidateViews();
        drawerList.refreshDrawableState();
        last_menu_item_pos = 0;
        // checkId with R.id.home repeats the title and visibility settings and closes the drawer.
        checkId(R.id.home, r1.getSubCategoriesCount());

    }

    /**
     * Otto delivers every posted String event here once init has registered the activity on the
     * bus; only "success_feedback" and "cancel_ride" rebuild the home fragment, and other strings
     * are ignored.
     */
    @Subscribe
    public void resetScreen(String reset) {
        if (reset.equals("success_feedback") || reset.equals("cancel_ride")) {
            homePresenter(new Bundle());
        }
    }

    /**
     * A long press on the SOS icon vibrates for 300 ms and sends the SOS parameters Util returns
     * at once, or shows a toast if there are none. It then starts location updates; each update
     * goes through locationUpdated and address, which sends a further message with the geocoded
     * place, so one press can send more than one message while the subscription lasts.
     */
    @LongClick(value = R.id.sos_icon)
    void onSosClick() {
        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(300);
        SosMessageParams sos = Util.getSosMessageParams(this);
        if (sos != null) {
            sendMessage.onNext(sos);
        } else {
            Utility.showToast(this, "Location", "Fetching location details");
        }

        // Request code 101 must match the case in onRequestPermissionsResult, which starts the
        // same subscription once the permission is granted.
        boolean res = Utility.checkPerMission(new String[]{"LOCATION"});
        if (res) { // res is true if permission is created
            if (sub != null) sub.unsubscribe();
            sub = new ReactiveLocationProvider(this).getUpdatedLocation(request())
                    .subscribe(MainActivity.this::locationUpdated);
        } else {
            Utility.makeRequest(this, new String[]{"LOCATION"}, 101, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A denied request is asked again straight away while the system still shows the
            // prompt, so it stops once the user refuses for good.
            case 101: {
                boolean res = Utility.checkPerMission(new String[]{"LOCATION"});
                if (res) { // res is true if permission is created
                    if (sub != null) sub.unsubscribe();
                    sub = new ReactiveLocationProvider(this).getUpdatedLocation(request())
                            .subscribe(MainActivity.this::locationUpdated);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Utility.makeRequest(this, new String[]{"LOCATION"}, 101, null);
                }
                break;
            }
            // Once call permission is granted, the same fixed number as in caltoOffice is dialed
            // with ACTION_CALL, which places the call without a dialer step.
            case 103: {
                boolean res = Utility.checkPerMission(new String[]{"CALL"});
                if (res) { // res is true if permission is created
                    String phone = "5550100100";
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null));
                    startActivity(callIntent);

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)) {
                    Utility.makeRequest(this, new String[]{"CALL"}, 103, null);
                }
            }
        }
    }

    /**
     * A default LocationRequest; no interval or priority is set here.
     */
    private LocationRequest request() {
        return LocationRequest.create();
    }

    /**
     * Converts each update to a LatLng and hands it to the background address lookup; an exception
     * here is caught and printed so it does not reach the Rx subscriber, which has no error
     * handler.
     */
    final void locationUpdated(Location location) {

        try {
            address(Locations.toLatLng(location));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends location updates while the screen is paused; they start again only on the next SOS long
     * press or granted permission.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sub != null) {
            sub.unsubscribe();
        }
    }

    @Background
    void address(LatLng location) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
            if (addresses.size() > 0) {
                SosMessageParams sosMessageParams = new SosMessageParams();
                sosMessageParams.setUser_id(user.getUserId());
                sosMessageParams.setCurrent_lat_long(location.latitude + "," + location.longitude);
                sosMessageParams.setCurrent_location_name(addresses.get(0).getSubLocality() + "," + addresses.get(0).getLocality() + "," + addresses.get(0).getSubAdminArea());
                if (!Util.checkConnection(this)) {
                    Utility.showToast(this, Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else
                    sendMessage.onNext(sosMessageParams);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static flag read by gotoAutoDebit and showDefaultScreen: while it is 0 gotoAutoDebit debits
     * the pending bill at once, and showDefaultScreen rechecks the pending bill only when it is 1.
     */
    public static int starting_app = 0;

    /**
     * A push tapped while the activity is already running arrives here; only intents carrying the
     * ride-state extra are handled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("Main Activity", "On New Intent");
        if (intent.getStringExtra(Constants.INTENT_RIDE_STATE_NOTIFICATION) != null)
            onHandleIntent(intent);
    }

    /**
     * Parses the ride-state JSON into PushType and maps its numeric type string through
     * NotificationType.fromInt; a non-numeric type makes Integer.parseInt throw
     * NumberFormatException. Bill details are always read from the first element of the details
     * list.
     */
    private void onHandleIntent(Intent intent) {
        String data = intent.getStringExtra(Constants.INTENT_RIDE_STATE_NOTIFICATION);
        Log.d("NOTIFICATION_TYPE", data + " ");
        Gson g = new Gson();
        PushType PushType = g.fromJson(data, new TypeToken<PushType>() {
        }.getType());
        Log.d("NOTIFICATION_TYPE", data + " ");

        NotificationType type = NotificationType.fromInt(Integer.parseInt(PushType.getType()));

        // Each ride-lifecycle type marks the ride active on the application object, which
        // onBackPressed, checkCitrusUserStatus, showCitrusProceedScreen and onSendCitrusTokenEvent
        // read.
        if (type == NotificationType.DRIVER_DETAILS
                || type == NotificationType.DRIVER_REACHED
                || type == NotificationType.START_RIDE
                || type == NotificationType.RIDE_END
                || type == NotificationType.RAISE_BILL
                || type == NotificationType.FEEDBACK_STATE) {
            DriveMeApplication application = (DriveMeApplication) getApplication();
            application.isRideActive = true;
        }
        // A raised bill opens the pending-bill screen with every field of the first detail entry
        // as an extra and "PAY_BILL" as the bill type, then this activity finishes after the
        // revenue event and notification cleanup below.
        if (type == NotificationType.RAISE_BILL) {
            PendingBillActivity_.intent(this)
                    .extra("BILL_TYPE", "PAY_BILL")
                    .extra("START_LOC", PushType.getDetails().get(0).getStart_location_name())
                    .extra("END_LOC", PushType.getDetails().get(0).getEnd_location_name())
                    .extra("RIDE_TIME", PushType.getDetails().get(0).getRide_time())
                    .extra("RIDE_DISTANCE", PushType.getDetails().get(0).getRide_distance())
                    .extra("TIME_CHARGE", PushType.getDetails().get(0).getTime_charge())
                    .extra("RIDE_AMOUNT", PushType.getDetails().get(0).getRide_amount())
                    .extra("DISCOUNT_AMOUNT", PushType.getDetails().get(0).getDiscount_amount())
                    .extra("SUB_AMOUNT", PushType.getDetails().get(0).getSub_amount())
                    .extra("SERVICE_TAX", PushType.getDetails().get(0).getService_tax())
                    .extra("SERVICE_TAX_AMOUNT", PushType.getDetails().get(0).getService_tax_amount())
                    .extra("TOTAL_AMOUNT", PushType.getDetails().get(0).getTotal_amount())
                    .extra("PAY_TYPE", PushType.getDetails().get(0).getPayment_type())
                    .extra("PAID_AMOUNT", PushType.getDetails().get(0).getPaid_amount())
                    .extra("START_TIME", PushType.getDetails().get(0).getReached_time())
                    .extra("END_TIME", PushType.getDetails().get(0).getRide_end_date_time())
                    .extra("RIDE_ID", PushType.getDetails().get(0).getRide_request_id())
                    .extra("SWACHH_BHARAT_CESS_AMOUNT", PushType.getDetails().get(0).getSwachh_bharat_cess_amount())
                    .extra("KRISHI_KALYAN_CESS_AMOUNT", PushType.getDetails().get(0).getKrishi_kalyan_cess_amount())
                    .extra("CGST_AMOUNT", PushType.getDetails().get(0).getCgst_amount())
                    .extra("SGST_AMOUNT", PushType.getDetails().get(0).getSgst_amount())
                    .extra("IGST_AMOUNT", PushType.getDetails().get(0).getIgst_amount())
                    .extra("SWACHH_BHARAT_CESS", PushType.getDetails().get(0).getSwachh_bharat_cess())
                    .extra("KRISHI_KALYAN_CESS", PushType.getDetails().get(0).getKrishi_kalyan_cess())
                    .extra("CGST_TAX", PushType.getDetails().get(0).getCgst_tax())
                    .extra("SGST_TAX", PushType.getDetails().get(0).getSgst_tax())
                    .extra("IGST_TAX", PushType.getDetails().get(0).getIgst_tax())
                    .extra("SETTLE_PAYMENT_MODE", PushType.getDetails().get(0).getSettle_payment_mode())
                    .start();
            // The "Ride Revenue" event is sent only while RIDE_REVENUE is empty or "not updated",
            // and the setting is then written as "updated", so repeated bill notifications report
            // once. The amount comes from Float.parseFloat of the total, e.g. "245.50" becomes
            // 245.5.
            String ride_revenue = AppSettings.getValue(getApplicationContext(), Constants.RIDE_REVENUE, "");
            Log.d("Ride_revenue", ride_revenue + " status");
            if (ride_revenue.equals("not updated") || ride_revenue.equals("")) {
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("Amount", Float.parseFloat(PushType.getDetails().get(0).getTotal_amount()));
                values.put("Phone", user.getPhone());
                values.put("Email", user.getEmailid());
                values.put("Name", user.getFirstname());
                values.put("Payment Mode", PushType.getDetails().get(0).getPayment_type());

                DriveMeApplication.update_cleverTap("Ride Revenue", values);
                AppSettings.setValue(getApplicationContext(), Constants.RIDE_REVENUE, "updated");
            }

            AppSettings.getValue(this, "RIDE_ID", "");
            Utility.cancelNotification(this, 1001);
            // Finishing here leaves the pending-bill screen started above as the visible one.
            finish();

        } else {
            // For any other notification type, a card payment saved by onActivityResult under
            // PAYED_PENDING_BILL is sent again. Its keys transaction_id, amount and paid_from must
            // match the JSON Gson wrote from adp; a parse failure is swallowed and leaves adp's
            // earlier values in place.
            String payed_bill_result = AppSettings.getValue(getApplicationContext(), "PAYED_PENDING_BILL", "");
            Log.d("SET_PENDING_BILL_PAYED", "Result: " + payed_bill_result);
            if (!payed_bill_result.equals("")) {
                showLoader();
                adp.setUser_id(user.getUserId());
                try {
                    JSONObject jobj = new JSONObject(payed_bill_result);
                    adp.setTransaction_id(jobj.getString("transaction_id"));
                    adp.setAmount(jobj.getString("amount"));
                    adp.setPaid_from(jobj.getString("paid_from"));
                } catch (Exception ex) {

                }
                // The ride id comes from the stored user's balance details, not from the saved
                // payment; "0" or empty means no pending ride, so the saved payment is dropped and
                // nothing is sent.
                adp.setRide_id(user.getBalance_details().getPending_ride_id());
                if (adp.getRide_id().equals("0") || adp.getRide_id().equals("")) {
                    AppSettings.setValue(getApplicationContext(), "PAYED_PENDING_BILL", null);
                    return;
                } else {
                    cardPayment.onNext(adp);
                }
            }
        }

        DriveMeApplication application = (DriveMeApplication) getApplication();

        Log.d("isRideActive befor", application.isRideActive + "");

    }

    /**
     * Unregisters from the Otto bus, pairing the register call in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.instance().unregister(this);
    }


    /**
     * Names the content screen currently shown; empty means home. It is static, so fragments set
     * it directly and it outlives this activity instance; onBackPressed branches on it and
     * check_current_fragment_on_resume resets it.
     */
    public static String current_fragment = "";

    public void payToCitrus(String userId, String rideId, double totalAmountDue, double paidAmount, double negativeBalanceDue) {
    }

    /**
     * Returns the fragment last placed with NAVIGATION_ITEM_TAG, or null when none is attached,
     * cast to BaseFragment.
     */
    private BaseFragment currentFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(NAVIGATION_ITEM_TAG);
    }

    /**
     * Exit confirmation: the positive action finishes the activity, the negative one only closes
     * the dialog.
     */
    private void exitAppAlert() {
        new CustomAlertDialog(MainActivity.this, "Are you sure you want to exit?", "Yes", "No", "both", new CustomAlertDialog.CustomAlertDialogListener() {
            @Override
            public void onPositiveAction() {
                finish();
            }

            @Override
            public void onNegativeAction() {

            }
        }).show();
    }

    /**
     * Runs once the views are injected, and its order matters: addDrawerRowItem must fill rowItems
     * before the adapter is built from it, the presenters must exist before the pending purchase
     * is pushed into buyRsa at the end, and citrusInit must set citrusClient and fragmentManager
     * before the wallet methods use them.
     */
    @AfterViews
    void init() {


        fa = this;
        Log.d("User_Id", user.getUserId());
        UpdateClavertapInfo();

        addDrawerRowItem();
        DrawerAdapter adapter = new DrawerAdapter(MainActivity.this, R.layout.drawer_row, rowItems);
        drawerList.setAdapter(adapter);

        // Positions count sub-rows too, so i indexes rowItems directly. The wallet container is
        // hidden first so the chosen screen can show; tapping the row that is already highlighted
        // only closes the drawer.
        drawerList.setOnItemClickListener((adapterView, view, i, l) -> {

            if (containerCitrus.getVisibility() == View.VISIBLE) {
                containerCitrus.setVisibility(View.GONE);
            }

            if (i != last_menu_item_pos) {

                DrawerRow r = rowItems.get(i);
                last_menu_item_pos = last_menu_item_pos == -1 ? 0 : last_menu_item_pos;
                DrawerRow last_item = rowItems.get(last_menu_item_pos);
                Log.d("SelectedId", r.getId() + " " + R.id.rate + " " + R.id.share);
                // rate and share open external screens, so the selection stays as it is
                if (r.getId() == R.id.rate || r.getId() == R.id.share) {

                } else {
                    last_item.setColor("414143");
                    rowItems.set(last_menu_item_pos, last_item);

                    r.setColor("2e7bbf");
                    rowItems.set(i, r);

                    adapter.notifyDataSetChanged();
                    drawerList.invalidateViews();
                    drawerList.refreshDrawableState();
                    last_menu_item_pos = i;
                }
                // The screen switch is keyed by the clicked row view's id, not r.getId(), so
                // checkId depends on the adapter giving each row view its row id; the home row
                // also folds down the home fragment's bottom panel.
                if (view.getId() == R.id.home)
                    homeFragment.hideDownDrawer();

                checkId(view.getId(), r.getSubCategoriesCount());
            } else {
                drawer.closeDrawer(Gravity.START);
            }
        });

        // Launch analytics: a Google Analytics event and an appsFlyerLib "User" event, both
        // stamped with the current date text.
        GoogleAnalytics.eventAppLoaded(this, gaTracker, "User", new Date().toString());
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_date_a", new Date().toString());
        ((DriveMeApplication) getApplication()).appsFlyerLib().trackEvent(this, "User", eventValue);
        FontUtils.setDefaultFont(this, findViewById(android.R.id.content));
        FontUtils.setDefaultFont(this, findViewById(R.id.ll_header));
        Log.e("Main Activity", "On Create");
        // Registering on the bus enables resetScreen and onSendCitrusTokenEvent; onDestroy
        // unregisters.
        BusProvider.instance().register(this);
        // Fresco is initialized here, before setImage loads the profile picture through it.
        Fresco.initialize(this);

        setupNavigationView();

        // Each presenter gets this activity as its view and a model over RestClient.service(); the
        // activity keeps no reference to them and reaches them only through the subjects behind
        // its Observable getters.
        new BuyPresenter(this, BuyRSAModel());
        new AutoDebitBalancePresenter(this, npBalanceModel());
        new CardPaymentPresenter(this, cardPaymentModel());
        new SosMessagePresenter(this, new ServiceSosMessageModel(RestClient.service()));

        // Extras from a notification launch are also handed to the new home fragment as its
        // arguments; otherwise it gets an empty bundle.
        Bundle bd = new Bundle();

        if (getIntent().getStringExtra("NOTI_DATA") != null) {
            onHandleIntent(getIntent());
            bd = getIntent().getExtras();
        }

        if (getIntent().getStringExtra("Free_RSA") != null) {
            FREE_RSA = getIntent().getStringExtra("Free_RSA");
            CAR_USER_ID = getIntent().getStringExtra("free_rsa_Car_id");
            RIDE_ID = getIntent().getStringExtra("Ride_id");
        }
        Log.d("FreeRSA", FREE_RSA);
        // On a first ride, unless the extra is "no", an RSA message dialog is shown, and the
        // drawer header is filled again when it is dismissed.
        if (getIntent().getStringExtra("first_ride") != null && !getIntent().getStringExtra("first_ride").equalsIgnoreCase("no")) {
            rsa_message_dialog rmd = new rsa_message_dialog(this);
            rmd.show();
            rmd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setUserData();
                    setImage();

                }
            });

        }

        // citrusInit checks the wallet sign-in state, which may already show the sign-in screen,
        // before the home fragment is placed.
        citrusInit();
        homePresenter(bd);


        // A non-empty pending purchase is logged and null is passed to AppSettings under the same
        // key.
        String json = AppSettings.getValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", "");
        Log.d("BuyRSAPendding", "Result: " + json);
        if (!json.equals("")) {
            AppSettings.setValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", null);
        }


        DriveMeApplication application = (DriveMeApplication) getApplication();
        Log.d("isRideActive after", application.isRideActive + "");

        get_rsa_services();


        // The key is read again and a non-empty value parsed into RequestRSAPackageParam. With a
        // transaction id the purchase is sent through buyRsa and pending_buy_rsa is set to 1, so
        // BuyRsaResponse does not reopen the buy screen; without one the buy screen opens afresh
        // and the saved request is cleared.
        String buy_rsa_json = AppSettings.getValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", "");
        Log.d("BuyRSAPendding", "Result: " + buy_rsa_json);
        if (!buy_rsa_json.equals("")) {

            showLoader();
            RequestRSAPackageParam mRRP = new Gson().fromJson(buy_rsa_json, RequestRSAPackageParam.class);
            if (mRRP.getTransactionId() != null && !mRRP.getTransactionId().equalsIgnoreCase("")) {
                pending_buy_rsa = 1;
                buyRsa.onNext(mRRP);
            } else {
                hideLoader();
                BuyRSAFragment fragment = BuyRSAFragment_.builder().build();

                new BuyRSAPresenter(fragment, buyRSAPackageModel());
                homeContainer.setVisibility(View.GONE);
                Fragments.loadContentFragment(this, container.getId(), fragment);
                AppSettings.setValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", null);
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    /**
     * Builds the flat drawer list from four parallel arrays indexed together: icon, label, row id
     * and sub-items, each sub-item written as "label,id". A top row is added and then its sub-rows
     * right after it, so the local list reads Home 0, Fare Chart 1, Road Side Assitance 2, Buy RSA
     * 3, Take Assistance 4, My RSA Account 5, Offers 6 and onward to the version row at 11.
     */
    private void addDrawerRowItem() {
        String is_local = AppSettings.getValue(this, "IS_LOCAL", "");
        int[] Imageids;
        String[] menuName;
        int[] ids;
        String[][] sub_cats;
        rowItems = new ArrayList<DrawerRow>();
        // Only the value "local", in any case, gives the full menu; any other value, including
        // unset, gives the RSA-first menu without Home, Fare Chart and Offers.
        if (is_local.equalsIgnoreCase("local")) {
            Imageids = new int[]{
                    R.drawable.ic_drawer_home,
                    R.drawable.ic_drawer_fare,
                    R.drawable.rsa,
                    R.drawable.ic_drawer_offer,
                    R.drawable.ic_drawer_share,
                    R.drawable.ic_drawer_tnc,
                    R.drawable.ic_drawer_policy,
                    R.drawable.ic_drawer_rate,
                    0
            };

            menuName = new String[]{"Home", "Fare Chart", "Road Side Assitance", "Offers", "Share Our App",
                    "Terms & Conditions", "Privacy Policy", "Rate our App", "v " + DriveMeApplication.version};

            // The version row has id R.id.version, which checkId has no case for, so tapping it
            // only moves the highlight and closes the drawer.
            ids = new int[]{R.id.home, R.id.fare_chart, R.id.rsa, R.id.offer, R.id.share, R.id.terms, R.id.policy, R.id.rate, R.id.version};

            sub_cats = new String[][]{
                    new String[]{},
                    new String[]{},
                    new String[]{"Buy RSA," + R.id.buy_rsa, "Take Assistance," + R.id.take_assistance, "My RSA Account," + R.id.my_rsa_account},
                    new String[]{},
                    new String[]{},
                    new String[]{},
                    new String[]{},
                    new String[]{},
                    new String[]{}
            };
            buy_rsa_drawer_position = 3;
            take_assistant_drawer_position = 4;
            my_rsa_account_drawer_position = 5;
        } else {
            Imageids = new int[]{
                    R.drawable.rsa,
                    R.drawable.ic_drawer_share,
                    R.drawable.ic_drawer_tnc,
                    R.drawable.ic_drawer_policy,
                    R.drawable.ic_drawer_rate,
                    0
            };
            menuName = new String[]{"Road Side Assitance", "Share Our App", "Terms & Conditions", "Privacy Policy", "Rate our App", "v " + DriveMeApplication.version};

            ids = new int[]{R.id.rsa, R.id.share, R.id.terms, R.id.policy, R.id.rate, R.id.version};

            sub_cats = new String[][]{
                    new String[]{"Buy RSA," + R.id.buy_rsa, "Take Assistance," + R.id.take_assistance, "My RSA Account," + R.id.my_rsa_account},
                    new String[]{},
                    new String[]{},
                    new String[]{},
                    new String[]{},
                    new String[]{},
                    new String[]{},
                    new String[]{}
            };
            // Non-local positions: RSA row 0, its sub-rows 1 to 3, then Share 4 through the
            // version row 8.
            buy_rsa_drawer_position = 1;
            take_assistant_drawer_position = 2;
            my_rsa_account_drawer_position = 3;
            last_menu_item_pos = -1;
        }

        for (int i = 0; i < Imageids.length; i++) {
            String color = "414143";
            // Only the first row in local mode starts highlighted. In non-local mode nothing is
            // highlighted and last_menu_item_pos starts at -1, so a first tap on row 0 is
            // handled.
            if (i == 0 && is_local.equalsIgnoreCase("local")) {
                color = "2e7bbf";
            }
            DrawerRow item = new DrawerRow(Imageids[i], menuName[i], ids[i], color, sub_cats[i].length, false);
            rowItems.add(item);
            //For sub_categories
            if (sub_cats[i].length > 0) {
                for (int j = 0; j < sub_cats[i].length; j++) {
                    // Splitting on the comma gives the label and the decimal row id; a label
                    // containing a comma would shift the id into the wrong slot and fail to parse.
                    // Sub-rows take the "plus" drawable looked up by name, a sub-count of 0, and
                    // the parent's starting color.
                    String[] sub_Cat = sub_cats[i][j].split(",");
                    int id = Integer.parseInt(sub_Cat[1]);
                    DrawerRow item1 = new DrawerRow(getResources().getIdentifier("plus", "drawable", getPackageName()),
                            sub_Cat[0], id, color, 0, true);
                    rowItems.add(item1);
                }
            }
            drawerList.setDividerHeight(0);
            drawerList.setDivider(null);
        }

    }


    /**
     * fragmentManager, citrusClient and mCitrusManager are set only by citrusInit, and the wallet
     * methods below dereference them, so citrusInit must run before any of those methods.
     */
    private FragmentManager fragmentManager = null;
    private Context mContext = this;
    private CitrusClient citrusClient = null;
    private CitrusConfig citrusConfig = null;
    CitrusManager mCitrusManager;
    /**
     * True when the stored user has a pending bill; onBackPressed keeps the wallet screen open
     * while it is set, and initHeader falls back to false when balance details are missing.
     */
    boolean is_pending_bill;

    /**
     * Prepares the Citrus SDK: client and config singletons given the app's colors, then a
     * CitrusManager to which this activity is handed for its answers, then hides the wallet
     * container, which also starts a balance fetch.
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
        checkCitrusUserStatus();

        hideCitrusScreen();

        Log.d("CitrusLoginCheck", "Exit");
    }

    /**
     * Shows the wallet container and replaces its content with a new Citrus_Main sign-in fragment.
     * The fragment is not put on the back stack; onBackPressed removes it through citrus_fragment.
     * commitAllowingStateLoss keeps a call from an SDK callback after the state is saved from
     * throwing.
     */
    public void showUI() {
        showCitrusScreen();
        citrus_fragment = Citrus_Main.newInstance(MainActivity.this);
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction()
                .replace(R.id.containerCitrus, citrus_fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Without an active ride the loader is shown and CitrusManager checks sign-in with the user's
     * email and phone, given this activity for its answer; the loader stays up until a callback
     * hides it. During a ride the check is skipped and showDefaultScreen runs directly.
     */
    public void checkCitrusUserStatus() {
        DriveMeApplication application = (DriveMeApplication) getApplication();
        if (!application.isRideActive) {
            showLoader();
            mCitrusManager.isUserCitrusSignIn(user.getEmailid(), user.getPhone(), MainActivity.this);
        } else {
            showDefaultScreen();
        }

    }

    /**
     * Restores the normal toolbar and navigation, hides the wallet container and header, and
     * starts a balance refresh through getBalance.
     */
    public void hideCitrusScreen() {
        containerCitrus.setVisibility(View.GONE);
        citrusHeaderHead.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        navigation.setVisibility(View.VISIBLE);
        getBalance();
    }

    public void showCitrusScreen() {
        containerCitrus.setVisibility(View.VISIBLE);
    }

    /**
     * Gate before booking a driver. The user is reloaded from storage; with no balance details
     * nothing happens. A pending bill opens the bill payment dialog first. Otherwise, only in the
     * home fragment's "book_ride_state", a payment type containing "citrus wallet" in any case
     * (e.g. "Citrus Wallet") goes through a sign-in check and then CitrusManager's minimum-balance
     * check, while any other type starts booking at once.
     */
    public void checkPendingBalance(String payment_type) {

        Log.d("Payment_mode", payment_type);

        user = Util.getUser(this);
        if (user.getBalance_details() != null) {
            is_pending_bill = user.getBalance_details().is_pending_bill();
            pending_ride_id = user.getBalance_details().getPending_ride_id();
            pending_bill_amount = user.getBalance_details().getPending_bill_amount();
            if (is_pending_bill) {
                payPendingBillCardPay(pending_bill_amount);
            } else {
                if (homeFragment != null && homeFragment.getHomeFragmentCurrentState().equalsIgnoreCase("book_ride_state")) {
                    if (payment_type.toLowerCase().contains("citrus wallet")) {
                        showLoader();
                        this.citrusClient.isUserSignedIn(new Callback<Boolean>() {
                            public void success(Boolean isUserLoggedIn) {
                                Log.d("isuserSignin", isUserLoggedIn + "");
                                if (isUserLoggedIn) {
                                    mCitrusManager.checkMinBalAmount(MainActivity.this);
                                } else {
                                    showUI();
                                }
                                hideLoader();
                            }

                            public void error(CitrusError error) {
                                hideLoader();
                            }
                        });
                    } else {
                        homeFragment.startBookingDriver();
                    }
                }
            }
        }
    }


    /**
     * Pending-bill dialog offering a wallet recharge: its button opens the recharge dialog for the
     * bill amount and closes this dialog. It is not cancelable, so the back key does not close it.
     */
    private void pendingBillDialog(double citrusBalance, double pending_bill_amount) {
        user = Util.getUser(this);
        String from = user.getBalance_details().getPending_start_location_name();
        String to = user.getBalance_details().getPending_end_location_name();
        String rideDate = user.getBalance_details().getPending_ride_date();
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.pending_bal_dialog_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayout);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        TextView txtSrc = (TextView) dialoglayout.findViewById(R.id.txtSource);
        TextView txtDes = (TextView) dialoglayout.findViewById(R.id.txtDestination);
        TextView txtDate = (TextView) dialoglayout.findViewById(R.id.txtRideDate);
        TextView txtAmt = (TextView) dialoglayout.findViewById(R.id.txtRideAmount);
        Button btnOk = (Button) dialoglayout.findViewById(R.id.btnOk);
        btnOk.setText("Recharge Wallet");
        txtSrc.setText(from);
        txtDes.setText(to);
        txtDate.setText(rideDate);
        // The amount is shown as Java renders the double, e.g. 245.5 as "Rs. 245.5" and 100 as
        // "Rs. 100.0".
        txtAmt.setText("Rs. " + pending_bill_amount + "");

        dialoglayout.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog(is_pending_bill, pending_bill_amount);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Asks for a recharge up to the minimum ride amount: the suggested amount is
     * Constants.MIN_RIDE_AMOUNT minus the balance, e.g. 200 - 50.5 = 149.5 if the minimum were
     * 200. showLoadDialog enforces that amount only when is_pending_bill is set.
     */
    private void minBalanceDialog(double citrusBalance, double pending_bill_amount) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Min Balance Required is Rs. " + Constants.MIN_RIDE_AMOUNT)
                .setMessage("Citrus Balance : " + citrusBalance + "\nPlease recharge your wallet : ")
                .setCancelable(false)
                .setPositiveButton("Recharge", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadDialog(is_pending_bill, Constants.MIN_RIDE_AMOUNT - citrusBalance);
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * AlertDialog form of the pending-bill prompt, whose Pay button starts the auto-debit from the
     * wallet.
     */
    private void payPendingBillDialog(double citrusBalance, double pending_bill_amount) {
        user = Util.getUser(this);
        String from = user.getBalance_details().getPending_start_location_name();
        String to = user.getBalance_details().getPending_end_location_name();
        String rideDate = user.getBalance_details().getPending_ride_date();

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Last Ride pending bill Rs." + pending_bill_amount)
                .setMessage(from + " to " + to + " on " + rideDate)
                .setCancelable(false)
                .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        autoDebitUserPengingAmout();
                    }
                })
                .create();
        alertDialog.show();
    }


    /**
     * Same prompt built from pending_bal_dialog_view; its OK button starts the auto-debit and
     * closes the dialog.
     */
    private void payPendingBillCustomDialog(double citrusBalance, double pending_bill_amount) {
        user = Util.getUser(this);
        String from = user.getBalance_details().getPending_start_location_name();
        String to = user.getBalance_details().getPending_end_location_name();
        String rideDate = user.getBalance_details().getPending_ride_date();
        View dialoglayout = getLayoutInflater().inflate(R.layout.pending_bal_dialog_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayout);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        TextView txtSrc = (TextView) dialoglayout.findViewById(R.id.txtSource);
        TextView txtDes = (TextView) dialoglayout.findViewById(R.id.txtDestination);
        TextView txtDate = (TextView) dialoglayout.findViewById(R.id.txtRideDate);
        TextView txtAmt = (TextView) dialoglayout.findViewById(R.id.txtRideAmount);
        txtSrc.setText(from);
        txtDes.setText(to);
        txtDate.setText(rideDate);
        txtAmt.setText("Rs. " + pending_bill_amount);
        dialoglayout.findViewById(R.id.btnOk).setOnClickListener(v -> {
            autoDebitUserPengingAmout();
            alertDialog.dismiss();
        });
    }

    /**
     * Pending-bill dialog with two ways to pay. The SDK button hands the amount as text to the
     * home fragment's card payment, e.g. 245.5 as "245.5". The OK button checks wallet sign-in:
     * when signed in, the balance is fetched and compared with the bill; when not, the sign-in
     * fragment is shown.
     */
    private void payPendingBillCardPay(double pending_bill_amount) {
        user = Util.getUser(this);
        String from = user.getBalance_details().getPending_start_location_name();
        String to = user.getBalance_details().getPending_end_location_name();
        String rideDate = user.getBalance_details().getPending_ride_date();

        View dialoglayout = getLayoutInflater().inflate(R.layout.pending_bal_dialog_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialoglayout);
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        TextView txtSrc = (TextView) dialoglayout.findViewById(R.id.txtSource);
        TextView txtDes = (TextView) dialoglayout.findViewById(R.id.txtDestination);
        TextView txtDate = (TextView) dialoglayout.findViewById(R.id.txtRideDate);
        TextView txtAmt = (TextView) dialoglayout.findViewById(R.id.txtRideAmount);
        txtSrc.setText(from);
        txtDes.setText(to);
        txtDate.setText(rideDate);
        txtAmt.setText("Rs. " + pending_bill_amount);

        dialoglayout.findViewById(R.id.btnSdk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                homeFragment.card_payment(pending_bill_amount + "");
            }
        });

        dialoglayout.findViewById(R.id.btnOk).setOnClickListener(v -> {
            showLoader();
            Log.d("Autodebit", "ok");
            // The loader is hidden and the dialog closed as soon as the sign-in answer arrives,
            // before the balance fetch started inside it returns; that fetch then acts on its own.
            citrusClient.isUserSignedIn(new Callback<Boolean>() {
                @Override
                public void success(Boolean aBoolean) {
                    if (aBoolean) {
                        citrusClient.getBalance(new Callback<Amount>() {
                            @Override
                            public void success(Amount amount) {
                                String citrusBalance = amount.getValue().toString();
                                double citrusBal = Double.parseDouble(citrusBalance);
                                // Enough balance debits the bill from the wallet, otherwise the
                                // recharge dialog opens: a balance of 300 against a bill of 245.5
                                // debits, a balance of 200 leads to a recharge.
                                if (citrusBal >= pending_bill_amount) {
                                    autoDebitUserPengingAmout();
                                } else {
                                    goToPendingBalanceRecharge(citrusBal, pending_bill_amount);
                                }

                            }

                            @Override
                            public void error(CitrusError citrusError) {
                                onPendingCitrusBalanceError();
                            }
                        });
                    } else {
                        showUI();
                    }
                    hideLoader();
                    alertDialog.dismiss();

                }

                @Override
                public void error(CitrusError citrusError) {
                    hideLoader();
                    alertDialog.dismiss();
                }
            });


        });

    }


    /**
     * Opens the wallet payment fragment in the wallet container and records the transaction on the
     * fragment back stack.
     */
    @Override
    public void onShowWalletScreen() {
        showCitrusScreen();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction()
                .replace(R.id.containerCitrus, WalletPaymentFragment.newInstance());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Handler.postAtTime takes an absolute SystemClock.uptimeMillis time, and 100 ms of uptime is
     * long past, so the runnable is queued to run at once. Any exception from the transaction is
     * logged to Crashlytics rather than thrown.
     */
    private void addWalletPaymentFragment() {
        Handler h = new Handler();
        h.postAtTime(new Runnable() {
                         @Override
                         public void run() {
                             runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     try {
                                         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                                                 .replace(R.id.containerCitrus, WalletPaymentFragment.newInstance());
                                         fragmentTransaction.addToBackStack(null);
                                         fragmentTransaction.commitAllowingStateLoss();
                                     } catch (Exception e) {
                                         Crashlytics.logException(e);
                                         e.printStackTrace();
                                     }
                                 }
                             });
                         }
                     }

                , 100);
    }


    /**
     * Toolbar recharge entry: a signed-in user gets the recharge dialog with no pending bill, so
     * any amount is accepted; otherwise the sign-in fragment opens.
     */
    public void onLoadMoneyScreen() {
        showLoader();

        this.citrusClient.isUserSignedIn(new Callback<Boolean>() {
            public void success(Boolean isUserLoggedIn) {
                Log.d("isuserSignin", isUserLoggedIn + "");
                if (isUserLoggedIn) {
                    showLoadDialog(false, 0);
                } else {
                    showUI();
                }
                hideLoader();
            }

            public void error(CitrusError error) {
                hideLoader();
            }
        });
    }

    /**
     * Recharge dialog. With is_pending_bill it cannot be cancelled and the add button enforces a
     * minimum; pendingAmt is used only in that check. Preset buttons fill the amount, the text
     * watcher highlights the matching preset, logout signs out of Citrus and closes the dialog on
     * success, and closing the dialog refreshes the home fragment's wallet amount.
     */
    public void showLoadDialog(boolean is_pending_bill, double pendingAmt) {

        Dialog dialog = new Dialog(this, R.style.AppTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        dialog.setTitle("Recharge Pocket");
        View promptView = layoutInflater.inflate(R.layout.recharge_paymentdialog, null);
        dialog.setContentView(promptView);
        final EditText amountEdit = (EditText) promptView.findViewById(R.id.amountEdit);
        Button addButton = (Button) promptView.findViewById(R.id.addAmountBtn);
        if (is_pending_bill) {
            dialog.setCancelable(false);
        }
        currbalanceText = (TextView) promptView.findViewById(R.id.currbalanceText);
        Button logout = (Button) promptView.findViewById(R.id.btn_logout);
        logout.setOnClickListener(v -> {
            citrusClient.signOut(new Callback<CitrusResponse>() {

                @Override
                public void success(CitrusResponse citrusResponse) {
                    dialog.dismiss();
                }

                @Override
                public void error(CitrusError citrusError) {

                }
            });

        });

        TextView TextView500 = (TextView) promptView.findViewById(R.id.tv500);
        TextView TextView1000 = (TextView) promptView.findViewById(R.id.tv1000);
        TextView TextView1500 = (TextView) promptView.findViewById(R.id.tv1500);
        TextView TextViewR500 = (TextView) promptView.findViewById(R.id.tv_r500);
        TextView TextViewR1000 = (TextView) promptView.findViewById(R.id.tv_r1000);
        TextView TextViewR1500 = (TextView) promptView.findViewById(R.id.tv_r1500);

        // The balance cached before this call shows until the fetch it starts delivers the
        // current one.
        String amount = getBalance();

        // The cached text is shown with two decimals, e.g. "0" as "0.00".
        currbalanceText.setText(String.format("%.2f", Float.parseFloat(amount)));
        LinearLayout fiveHundredButton = (LinearLayout) promptView.findViewById(R.id.fiveHundredButton);
        LinearLayout oneKButton = (LinearLayout) promptView.findViewById(R.id.oneKButton);
        LinearLayout oneKFiveButton = (LinearLayout) promptView.findViewById(R.id.oneKFiveButton);
        oneKFiveButton.setOnClickListener(v -> amountEdit.setText("1500"));

        fiveHundredButton.setOnClickListener(v -> amountEdit.setText("500"));
        oneKButton.setOnClickListener(v -> amountEdit.setText("1000"));

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every preset is first reset to the plain look, then the one whose text matches
                // the entry exactly is highlighted; "500" highlights the first, while "0500" or
                // "750" leave none highlighted.
                oneKButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
                TextView1000.setTextColor
                        (getResources().getColor(R.color.black));
                TextViewR1000.setTextColor
                        (getResources().getColor(R.color.black));
                oneKFiveButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
                TextView500.setTextColor
                        (getResources().getColor(R.color.black));
                TextViewR500.setTextColor
                        (getResources().getColor(R.color.black));
                fiveHundredButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
                TextView1500.setTextColor
                        (getResources().getColor(R.color.black));
                TextViewR1500.setTextColor
                        (getResources().getColor(R.color.black));

                if (amountEdit.getText().toString().equals("500")) {
                    fiveHundredButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);
                    TextView500.setTextColor
                            (getResources().getColor(R.color.profile_selected));
                    TextViewR500.setTextColor
                            (getResources().getColor(R.color.profile_selected));
                } else if (amountEdit.getText().toString().equals("1000")) {
                    oneKButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);
                    TextView1000.setTextColor
                            (getResources().getColor(R.color.profile_selected));
                    TextViewR1000.setTextColor
                            (getResources().getColor(R.color.profile_selected));
                } else if (amountEdit.getText().toString().equals("1500")) {
                    oneKFiveButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);
                    TextView1500.setTextColor
                            (getResources().getColor(R.color.profile_selected));
                    TextViewR1500.setTextColor
                            (getResources().getColor(R.color.profile_selected));
                }
            }
        });

        // With a pending bill the required top-up is |balance - pendingAmt|, using balanceAmount
        // as it stands at the tap. For a balance of 100 and a bill of 245.5 it is 145.5: entering
        // 100 shows a toast ending "145.50", entering 150 opens the load-money card payment for
        // "150". Without a pending bill any number is accepted. An empty or non-numeric entry
        // throws, is caught and printed, and nothing opens.
        addButton.setOnClickListener(v -> {
            try {
                double enterAmount = Double.parseDouble(amountEdit.getText().toString());
                double a = Double.parseDouble(balanceAmount);
                double actual = Math.abs(a - pendingAmt);
                if (is_pending_bill) {
                    if (enterAmount < actual) {
                        Utility.showToast(this, Error_Messages_Hash_Map.AMOUNT_TITLE, Error_Messages_Hash_Map.AMOUNT_MESSAGE + String.format("%.2f", actual));
                    } else {
                        showCitrusScreen();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                                .replace(R.id.containerCitrus,
                                        CardPaymentFragment.newInstance(Utils.PaymentType.LOAD_MONEY, new Amount(amountEdit.getText().toString())));
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                        dialog.dismiss();
                    }

                } else {
                    showCitrusScreen();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                            .replace(R.id.containerCitrus,
                                    CardPaymentFragment.newInstance(Utils.PaymentType.LOAD_MONEY, new Amount(amountEdit.getText().toString())));
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        // Dismiss and cancel both refresh the home fragment's wallet amount; a cancel also
        // dismisses the dialog, so both listeners run then.
        dialog.setOnDismissListener(dialog1 -> {
            homeFragment.get_citrus_amount();
        });
        dialog.setOnCancelListener(dialog1 -> {
            homeFragment.get_citrus_amount();
        });

        FontUtils.setDefaultFont(this, promptView);

        dialog.show();
    }

    /**
     * Called when a wallet payment finishes with a response: shows its message, closes the wallet
     * screen and reloads the user. With a pending bill still on the stored user, CitrusManager
     * rechecks it against pending_bill_amount; without one nothing further happens here.
     */
    @Override
    public void onPaymentComplete(TransactionResponse transactionResponse) {
        if (transactionResponse != null) {
            Utils.showToast(mContext, transactionResponse.getMessage());
            hideCitrusScreen();
            user = Util.getUser(this);
            if (homeFragment != null && user.getBalance_details() != null) {
                if (user.getBalance_details().is_pending_bill() || user.getBalance_details().is_pending_bill()) {
                    is_pending_bill = user.getBalance_details().is_pending_bill();
                    if (is_pending_bill) {
                        showLoader();
                        mCitrusManager.checkForPendingBill(this, pending_bill_amount);
                    } else if (homeFragment.getHomeFragmentCurrentState().equalsIgnoreCase("book_ride_state")) {
                        gotoBookDriver();
                    }
                }
            }
        }
    }

    /**
     * Every payment type except CITRUS_CASH opens the card payment fragment for the amount with a
     * slide animation, on the back stack; CITRUS_CASH is not handled here.
     */
    @Override
    public void onPaymentTypeSelected(Utils.PaymentType paymentType, Amount amount) {
        if (paymentType != Utils.PaymentType.CITRUS_CASH) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.containerCitrus, CardPaymentFragment.newInstance(paymentType, amount));
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Starts two independent SDK calls, saving the cashout details and performing the cashout;
     * each shows its own toast, and they may arrive in either order.
     */
    @Override
    public void onCashoutSelected(CashoutInfo cashoutInfo) {
        citrusClient.saveCashoutInfo(cashoutInfo, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                Utils.showToast(getApplicationContext(), citrusResponse.getMessage());
            }

            @Override
            public void error(CitrusError error) {
                Utils.showToast(getApplicationContext(), error.getMessage());
            }
        });

        citrusClient.cashout(cashoutInfo, new Callback<PaymentResponse>() {
            @Override
            public void success(PaymentResponse paymentResponse) {
                Utils.showToast(getApplicationContext(), paymentResponse.toString());
            }

            @Override
            public void error(CitrusError error) {
                Utils.showToast(getApplicationContext(), error.getMessage());
            }
        });
    }


    public void onWalletPaymentClicked(View view) {
        onShowWalletScreen();
    }

    /**
     * Reads the launch intent's action and data; an ACTION_VIEW link is recognised but not acted
     * on here, while onResume matches links against the RSA list.
     */
    private void handleIntent(Intent intent) {
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
        }
    }

    /**
     * Request code passed to the Play Services error dialog.
     */
    private int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    @AfterViews
    void initHeader() {

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        handleIntent(getIntent());
        toolbar.inflateMenu(R.menu.home);
        toolbar.setNavigationOnClickListener(v -> {
            navMenuClicked(v);
        });

        toolbar.setOnMenuItemClickListener(menuItem -> {
            navMenuItemClicked(menuItem);
            return false;
        });

        sos_button.setVisibility(View.VISIBLE);
        call_button.setVisibility(View.VISIBLE);
        try {
            is_pending_bill = user.getBalance_details().is_pending_bill();
        } catch (Exception e) {
            is_pending_bill = false;
        }

    }

    /**
     * Call icon tap: with call permission the fixed number is dialed directly; without it
     * permission is requested with code 103, and onRequestPermissionsResult places the call once
     * granted.
     */
    @Click(R.id.call_icon)
    void caltoOffice() {

        boolean res = Utility.checkPerMission(new String[]{"CALL"});
        if (res) { // res is true if permission is created
            String phone = "5550100100";
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null));
            startActivity(callIntent);
        } else {
            Utility.makeRequest(this, new String[]{"CALL"}, 103, null);
        }
    }

    /**
     * Starts RegistrationIntentService for push registration only when Google Play services are
     * usable.
     */
    @AfterViews
    protected void registerPushToken() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns the stored push token, or "" when none is stored; the two version numbers are both
     * 1, so the version test never clears it.
     */
    private String needToGetGCMToken() {
        String gcmRegId = NotificationPreferences.prefs(this).getString("notification_registration_token", "");
        if (gcmRegId == null || gcmRegId.isEmpty()) {
            return "";
        }
        int registeredVersion = 1;
        int currentVersion = 1;
        if (registeredVersion != currentVersion) {
            return "";
        }
        return gcmRegId;
    }

    /**
     * Returns true only when Google Play services report SUCCESS. A recoverable problem shows the
     * system error dialog with PLAY_SERVICES_RESOLUTION_REQUEST, any other shows a toast; both
     * return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "Play service not found", Toast.LENGTH_LONG)
                        .show();

            }
            return false;
        }
        return true;
    }

    /**
     * Dispatches the toolbar menu: car details, SOS, feedback and transactions open their own
     * activities, and recharge starts the wallet top-up flow. It always returns false, as does the
     * listener around it.
     */
    final boolean navMenuItemClicked(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.cardetails:
                createUserCarFragment();
                break;

            case R.id.sos:
                createSOSFragment();
                break;

            case R.id.feedback:
                createUserFeedFragment();
                break;

            case R.id.transtaction:
                createUserTransactionsFragment();
                break;

            case R.id.recharge:
                onLoadMoneyScreen();
                break;

        }

        return false;
    }

    /**
     * Unchecks every item of the NavigationView menu.
     */
    private void resetNavigateMenu() {

        for (int i = 0; i < (navigation.getMenu().size()); i++) {
            navigation.getMenu().getItem(i).setChecked(false);
        }
        navigation.getMenu().getItem(navigation.getMenu().size() - 1).setChecked(false);
    }

    final void navMenuClicked(View view) {
        toggleDrawer();
    }

    /**
     * The toggle is built without a toolbar and its indicator turned off, so the toolbar shows
     * hamburger_icon and initHeader's click handler opens the drawer. Registering it as drawer
     * listener keeps it in step with drawer slides. This must run before onPostCreate, which calls
     * drawerToggle.syncState.
     */
    private void setupNavigationView() {
        drawerToggle = new ActionBarDrawerToggle(this, drawer, null, R.string.app_name,
                R.string.app_name);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.hamburger_icon);
        drawer.setDrawerListener(drawerToggle);
        navigation.setNavigationItemSelectedListener(menuItem -> navigationItemSelected(menuItem));

    }

    /**
     * NavigationView picks go through checkId with no sub-row count, then the drawer is toggled.
     */
    final boolean navigationItemSelected(MenuItem menuItem) {
        switchFragment(menuItem);
        toggleDrawer();
        return false;
    }

    private void toggleDrawer() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            drawer.openDrawer(Gravity.START);
        }
    }

    private void switchFragment(MenuItem menuItem) {
        checkId(menuItem.getItemId(), 0);
    }

    /**
     * Maps a row or menu id to its screen. Content screens hide the home container, show the
     * content container, set the title and load a fragment; rate and share start external intents;
     * an id without a case, such as R.id.version, changes nothing. The drawer is closed at the end
     * in every case.
     */
    public void checkId(int id, int sCat) {
        switch (id) {
            case R.id.home:
                title.setText("D R I V I F Y");
                homeContainer.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                current_fragment = "";
                break;

            case R.id.fare_chart:
                homeContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("Fare Chart");
                fareChartPresenter();
                HashMap<String, Object> values = new HashMap<String, Object>();
                // The source reported for Fare Chart depends on the home fragment's ETA panel:
                // hidden means the side drawer, shown means the driver search page.
                if (homeFragment.linear_eta_details.getVisibility() == View.GONE) {
                    values.put("From", "Side Drawer");
                } else {
                    values.put("From", "Driver Search Page");
                }
                DriveMeApplication.update_cleverTap("Fare Chart", values);
                break;

            // The top-level RSA row opens the RSA package panel on the home fragment and leaves
            // the containers as they are.
            case R.id.rsa:
                homeFragment.slideUpRsaPackage();
                break;

            case R.id.buy_rsa:
                homeContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("");
                title.setText("D R I V I F Y");

                // ud_id is cleared so the buy screen opens with no car preselected.
                ud_id = "";
                HashMap<String, Object> values1 = new HashMap<String, Object>();

                if (from_buy_rsa_clevertap.equals("")) {
                    values1.put("From", "Side Drawer");
                } else {
                    values1.put("From", "Bottom Drawer");
                }
                DriveMeApplication.update_cleverTap("Buy RSA Menu", values1);
                from_buy_rsa_clevertap = "";
                BuyRSAFragment(0);
                break;

            case R.id.my_rsa_account:
                homeContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("D R I V I F Y");

                RSAMyAccountFragment();
                DriveMeApplication.update_cleverTap("My RSA Account");
                break;

            // A car counts as purchased when its RSA package id is not "0", and Take Assistance
            // opens only when some purchased car has is_rsa_active 1. Two cars with package ids
            // "0" and "7", the second inactive, give purchased 1 and activate 0, so the activation
            // notice shows and the highlight returns to Home; no purchase shows "No RSA is bought"
            // the same way.
            case R.id.take_assistance:
                int activate = 0;
                int purchased = 0;
                for (int i = 0; i < user.getUsersCar().size(); i++) {
                    if (!user.getUsersCar().get(i).getRsa_package_id().equalsIgnoreCase("0")) {
                        purchased++;
                        if (user.getUsersCar().get(i).getIs_rsa_active() == 1) {
                            activate = 1;
                        }
                    }
                }
                if (purchased == 0) {
                    pending_activitation_dialog pad = new pending_activitation_dialog(this, "No RSA is bought");
                    pad.show();
                    DrawerAdapter adapter = new DrawerAdapter(MainActivity.this, R.layout.drawer_row, rowItems);
                    // When reached from a drawer tap, last_menu_item_pos here is the Take
                    // Assistance row set by the click listener, so that row loses its highlight
                    // and row 0 gets it before home is shown.
                    DrawerRow r = rowItems.get(last_menu_item_pos);
                    r.setColor("414143");
                    rowItems.set(last_menu_item_pos, r);
                    DrawerRow r1 = rowItems.get(0);
                    r1.setColor("2e7bbf");
                    rowItems.set(0, r1);
                    adapter.notifyDataSetChanged();
                    drawerList.invalidateViews();
                    drawerList.refreshDrawableState();
                    last_menu_item_pos = 0;
                    checkId(R.id.home, r1.getSubCategoriesCount());
                } else
                    if (activate == 0) {
                    pending_activitation_dialog pad = new pending_activitation_dialog(this, "RSA WILL BE ACTIVATED ON THE 4TH DAY FROM THE SUBSCRIPTION DATE.");
                    pad.show();
                    DrawerAdapter adapter = new DrawerAdapter(MainActivity.this, R.layout.drawer_row, rowItems);
                    DrawerRow r = rowItems.get(last_menu_item_pos);
                    r.setColor("414143");
                    rowItems.set(last_menu_item_pos, r);
                    DrawerRow r1 = rowItems.get(0);
                    r1.setColor("2e7bbf");
                    rowItems.set(0, r1);
                    adapter.notifyDataSetChanged();
                    drawerList.invalidateViews();
                    drawerList.refreshDrawableState();
                    last_menu_item_pos = 0;
                    checkId(R.id.home, r1.getSubCategoriesCount());

                } else {
                    homeContainer.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    title.setText("D R I V I F Y");
                    RSAServicesFragment();
                    DriveMeApplication.update_cleverTap("Take Assistance");

                }
                // All three outcomes leave last_menu_item_pos at -1, so no row counts as selected
                // and the next tap on any row, Take Assistance included, is handled.
                last_menu_item_pos = -1;
                break;


            case R.id.offer:
                homeContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("Offers");
                DriveMeApplication.update_cleverTap("Offers");
                offersPresenter();
                break;

            case R.id.rate:
                Util.intentRateUs(this);
                break;

            case R.id.share:
                Util.intentShareApp(this, "Share Talriren", "Share via");
                break;

            // T&C and Privacy Policy are loaded through loadContentFragment without
            // NAVIGATION_ITEM_TAG, unlike Fare Chart and Offers.
            case R.id.terms:
                homeContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("T&C");
                termsFragment();
                break;

            case R.id.policy:
                homeContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("Privacy Policy");
                policyFragment();
                break;

        }
        drawer.closeDrawer(Gravity.START);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Fills the drawer header from user: the name only when first and last names are both set, the
     * email when set, and the same values as Crashlytics user data. The views are looked up again
     * on each call. A header tap opens the profile screen and sets current_fragment to "profile",
     * which no named case of onBackPressed matches. Any exception is logged and the remaining
     * steps are skipped.
     */
    private void setUserData() {
        try {

            name = (TextView) findViewById(R.id.name);
            if (user.getFirstname() != null && user.getLastname() != null) {
                name.setText(user.getFirstname() + " " + user.getLastname());
                Crashlytics.setUserName(user.getFirstname() + " " + user.getLastname());
                name.setTypeface(FontUtils.getRegularFont(this));
            }

            email = (TextView) findViewById(R.id.email);
            if (user.getEmailid() != null) {
                email.setText(user.getEmailid());
                Crashlytics.setUserEmail(user.getEmailid());
                email.setTypeface(FontUtils.getRegularFont(this));
            }
            profileHeader = (RelativeLayout) findViewById(R.id.profile_header);
            profileHeader.setOnClickListener(v -> {
                ProfileActivity_.intent(this).start();
                drawer.closeDrawer(Gravity.START);
                current_fragment = "profile";
            });


            if (user.getUserId() != null) {
                Crashlytics.setUserIdentifier(user.getUserId());
            }
        } catch (Exception e) {
            android.util.Log.e("LogError", e.toString());

        }
    }

    /**
     * Each resume starts a thread that waits one second and then refreshes the drawer header and
     * picture on the UI thread; an interruption is swallowed and skips the refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Thread t = new Thread() {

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
        t.start();
        // Restores current_fragment and the icon state from whichever container is visible, before
        // the link check below.
        check_current_fragment_on_resume(getSupportFragmentManager());
        Log.e("Main_Activity", "On Resume " + current_fragment);
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        // A launch intent with both an action and data is treated as a link: the loader shows for
        // 500 ms, then the RSA package panel opens if the link text equals any entry of
        // usable_constants.rsa_links, ignoring case, and the home fragment exists.
        if (appLinkAction != null && appLinkData != null) {
            showLoader();
            Log.e("Link", appLinkData.toString());
            new Handler().postDelayed(() -> {
                hideLoader();
                for (int i = 0; i < usable_constants.rsa_links.length; i++)
                    if (usable_constants.rsa_links[i].equalsIgnoreCase(appLinkData.toString()) && homeFragment != null) {
                        homeFragment.slideUpRsaPackage();
                    }
            }, 500);
        }
    }

    /**
     * Loads the profile picture into the drawer header with Fresco. All Fresco memory and disk
     * caches are cleared first, so an image changed behind the same URL is fetched anew, and the
     * new controller reuses the old one through setOldController. Nothing loads for a null or
     * empty image URL, and any exception is swallowed.
     */
    private void setImage() {
        try {
            image = (SimpleDraweeView) findViewById(R.id.navigation_profile_image);
            Log.d("UserImage", user.getImage());
            if (user.getImage() != null && !user.getImage().equals("")) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearMemoryCaches();
                imagePipeline.clearDiskCaches();
                imagePipeline.clearCaches();
                final ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(user.getImage()))
                        .setProgressiveRenderingEnabled(true)
                        .setProgressiveRenderingEnabled(true)
                        .setAutoRotateEnabled(true)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(image.getController())
                        .build();
                image.setController(controller);
            }
        } catch (Exception e) {

        }
    }

    private boolean isHomeFragmentActive = false;
    /**
     * Builds a new home fragment with the given arguments, attaches the ride presenter over
     * RestClient and the map route presenter over GoogleApiRestClient, and replaces the home
     * container's content, dropping the previous home fragment and its state.
     */
    private void homePresenter(Bundle bundle) {
        isHomeFragmentActive = true;
        homeFragment = HomeFragment_.builder().arg(bundle).build();
        new HomePresenter(homeFragment, ridesModel());
        new MapRoutePresenter(homeFragment, mapRouteModel());
        Fragments.replaceContentFragment(this, homeContainer.getId(), homeFragment, NAVIGATION_ITEM_TAG);
    }

    /**
     * Each screen helper builds a fresh fragment, gives it a new presenter and model where it has
     * one, and places it in the content container.
     */
    private void fareChartPresenter() {
        FareChartFragment fragment = FareChartFragment_.builder().build();
        new FareChartPresenter(fragment, fareChartModel());
        Fragments.replaceContentFragment(this, R.id.container, fragment, NAVIGATION_ITEM_TAG);

    }

    private void offersPresenter() {
        OffersListFragment fragment = OffersListFragment_.builder().build();
        new OffersListPresenter(fragment, offersListModel());
        Fragments.replaceContentFragment(this, R.id.container, fragment, NAVIGATION_ITEM_TAG);
    }

    private void contactUsPresenter() {
        ContactUsFragment fragment = ContactUsFragment_.builder().build();
        new ContactUsPresenter(fragment, contactUsModel());
        Fragments.replaceContentFragment(this, R.id.container, fragment, NAVIGATION_ITEM_TAG);
    }

    private void blankPresenter() {
        Fragments.replaceContentFragment(this, R.id.container, new Fragment(), NAVIGATION_ITEM_TAG);
    }

    private void policyFragment() {
        PolicyFragment fragment = PolicyFragment_.builder().build();
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    private void termsFragment() {
        TermsConditionFragment fragment = TermsConditionFragment_.builder().build();
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    /**
     * Model factories: each call returns a new service model over RestClient.service(), except
     * mapRouteModel, which uses GoogleApiRestClient.service().
     */
    private ContactUsModel contactUsModel() {
        return new ServiceContactUsModel(RestClient.service());
    }

    private AutoDebitModel npBalanceModel() {
        return new ServiceAutoDebitModel(RestClient.service());
    }

    private CardPaymentModel cardPaymentModel() {
        return new ServiceCardPaymentModel(RestClient.service());
    }

    private RideModel ridesModel() {
        return new ServiceHomeModel(RestClient.service());
    }

    private ServiceMapRouteModel mapRouteModel() {
        return new ServiceMapRouteModel(GoogleApiRestClient.service());
    }

    private FareChartModel fareChartModel() {
        return new ServiceFareChartModel(RestClient.service());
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

    private OffersListModel offersListModel() {
        return new ServiceOffersListModel(RestClient.service());
    }

    private void replaceFragment(Fragment fragment) {
        Fragments.replaceContentFragment(this, container.getId(), fragment, NAVIGATION_ITEM_TAG);
    }

    /**
     * SOS, car, feedback and transaction screens are separate activities started on top of this
     * one.
     */
    private void createSOSFragment() {
        SOSActivity1_.intent(this).start();
    }

    private void createUserCarFragment() {
        UserCarsActivity_.intent(this).start();
    }

    private void aboutUsFragment() {
        AboutUsFragment fragment = AboutUsFragment_.builder().build();
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    /**
     * Loads the RSA services list into the content container with its own presenter; onBackPressed
     * and the Take Assistance case call it.
     */
    public void RSAServicesFragment() {
        RsaServicesFragment fragment = RsaServicesFragment_.builder().build();
        new RSAPresenter(fragment, rsaServicesModel());
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    /**
     * Loads the RSA account screen, used by the My RSA Account row and by the buyMyAccount back
     * marker.
     */
    public void RSAMyAccountFragment() {
        RSAMyAccountFragment fragment = RSAMyAccountFragment_.builder().build();
        new RSAMyAccountPresenter(fragment, rsaMyAccountModel());
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    /**
     * Car id handed to the next buy-RSA screen; empty means no car preselected. It is static, so
     * other screens can set it before the buy screen opens.
     */
    public static String ud_id = "";

    /**
     * Opens the buy-RSA screen with two string arguments, "select_last" and the current ud_id;
     * BuyRSAFragment(1) with an empty ud_id passes "1" and "". It hides the home container but
     * leaves the content container's visibility to the caller.
     */
    public void BuyRSAFragment(int last) {
        Bundle bundle = new Bundle();
        bundle.putString("select_last", String.valueOf(last));
        bundle.putString("ud_id", ud_id);
        Log.d("CarUdID", ud_id);
        BuyRSAFragment fragment = BuyRSAFragment_.builder().build();
        fragment.setArguments(bundle);
        homeContainer.setVisibility(View.GONE);
        new BuyRSAPresenter(fragment, buyRSAPackageModel());
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    private SOSModel sosModel() {
        return new ServiceSOSModel(RestClient.service());
    }

    /**
     * Logs out locally: the push token is read first, the app's shared preference file is cleared,
     * and the token is written back so push registration survives. The splash screen then starts
     * and this activity finishes.
     */
    private void clearAllUserDataAndFinish() {
        final String storeNotificationGCMId = NotificationPreferences.token(this);
        SharedPreferences settings = getSharedPreferences("com.driveme.sharedpreference", Context.MODE_PRIVATE);
        settings.edit().clear().commit();
        NotificationPreferences.prefs(this).edit().putString("notification_registration_token", storeNotificationGCMId).apply();
        hideLoader();
        SplashActivity_.intent(this).start();
        finish();
    }


    private void createUserFeedFragment() {
        UserFeedbackActivity_.intent(this).start();
    }


    private void createUserTransactionsFragment() {
        UserTransactionActivity_.intent(this).start();
    }


    /**
     * Shared error callback for the presenters: hides the loader and logs the message to
     * Crashlytics.
     */
    @Override
    public void error(Throwable throwable) {
        hideLoader();
        Crashlytics.log("Mainactivity - " + throwable.getMessage());
    }

    /**
     * getBalance starts an asynchronous fetch and returns at once with the value stored from an
     * earlier callback. Callers always see the previous balance, which is "0" until the first
     * fetch succeeds; the recharge dialog's balance is updated when the fetch succeeds.
     */
    public String getBalance() {
        this.citrusClient.getBalance(new Callback<Amount>() {
            public void success(Amount amount) {
                balanceAmount = amount.getValue().toString();
                if (currbalanceText != null) currbalanceText.setText(String.format("%.2f", Float.parseFloat(balanceAmount)));
            }

            public void error(CitrusError error) {
                balanceAmount = "0";
            }
        });
        Log.d("Citrus_Balance", balanceAmount + "");
        return balanceAmount;
    }

    /**
     * Input stream of the SOS message presenter; onSosClick and address push parameters into
     * sendMessage.
     */
    @Override
    public Observable<SosMessageParams> sendMessageToSos() {
        return bindObservable(sendMessage.asObservable());
    }

    @UiThread
    @Override
    public void sendSosMessageSucceeded(ApiResponse response) {
        Utility.showToast(this, Error_Messages_Hash_Map.SOS_MESSAGE_TITLE, response.getMessage().toString());
    }

    /**
     * Fed by autoDebitUserPengingAmout with the user id, token and pending ride id.
     */
    PublishSubject autoDebit = PublishSubject.create();

    @Override
    public Observable<AutoDebitParams> autoDebitPendingBalance() {
        return bindObservable(autoDebit.asObservable());
    }

    /**
     * Fed with adp by onHandleIntent and onActivityResult for a pending-bill card payment.
     */
    PublishSubject cardPayment = PublishSubject.create();

    @Override
    public Observable<CardPaymentParams> cardPayment() {
        return bindObservable(cardPayment.asObservable());
    }


    /**
     * Debits the pending bill from the wallet: fetches a Citrus prepaid token, stores its JSON,
     * and sends the user id, the stored token and the pending ride id to autoDebit. The token is
     * read back after storing, so a null token falls back to whatever was stored before. The
     * loader stays up until autoDebitPendingBalanceSucceeded or error; a token failure hides it
     * and shows a generic toast.
     */
    private void autoDebitUserPengingAmout() {
        Log.d("Autodebit", "Called");
        showLoader();
        this.citrusClient.getPrepaidToken(new Callback<AccessToken>() {
            public void success(AccessToken accessToken) {
                Log.d("Autodebit", "AccessToken received");
                user = Util.getUser(MainActivity.this);
                if (accessToken != null) {
                    Util.setCitrusAccessToken(mContext, new Gson().toJson(accessToken));
                }
                AutoDebitParams adp = new AutoDebitParams();
                adp.setUser_id(user.getUserId());
                adp.setPrepaidTaken(Util.getCitrusAccessToken(mContext));
                adp.setRide_id(user.getBalance_details().getPending_ride_id());
                autoDebit.onNext(adp);
            }

            public void error(CitrusError error) {
                hideLoader();
                Utility.showToast(MainActivity.this, "Error", "Something went wrong!!!");
            }
        });
    }


    /**
     * On success the first balance entry replaces the stored balance details; either way the
     * server's message is shown.
     */
    @UiThread
    @Override
    public void autoDebitPendingBalanceSucceeded(ApiResponse<List<UserBalance>> autoDebitModel) {
        hideLoader();
        if (autoDebitModel.isSuccess()) {
            Log.d("balance", autoDebitModel.getMessage());
            storeUserBalance(autoDebitModel);
        } else {
            System.out.println(autoDebitModel.getMessage());
        }
        Utility.showToast(this, Error_Messages_Hash_Map.AMOUNT_DEBITED_TITLE, autoDebitModel.getMessage());
    }

    /**
     * On success the stored balance is updated and PAYED_PENDING_BILL is cleared, so
     * onHandleIntent will not send this payment again; on failure it stays saved and is sent again
     * on the next non-bill notification.
     */
    @UiThread
    @Override
    public void cardPaymnetSucceeded(ApiResponse<List<UserBalance>> cardPaymantModel) {
        hideLoader();
        if (cardPaymantModel.isSuccess()) {
            Log.d("balance", cardPaymantModel.getMessage());
            storeUserBalance(cardPaymantModel);
            AppSettings.setValue(getApplicationContext(), "PAYED_PENDING_BILL", null);
        } else {
            System.out.println(cardPaymantModel.getMessage());
        }
        Utility.showToast(this, Error_Messages_Hash_Map.CARD_PAYMENT_TITLE, cardPaymantModel.getMessage());
    }

    /**
     * Takes the first element of the response list as the new balance details and saves the whole
     * user as JSON under PREF_USER_DATA; an empty list throws IndexOutOfBoundsException.
     */
    private void storeUserBalance(ApiResponse<List<UserBalance>> autoDebitModel) {
        user.setBalance_details(autoDebitModel.getResponse().get(0));
        AppSettings.setValue(this, "PREF_USER_DATA", new Gson().toJson(user));
    }

    /**
     * Hides the loader and shows the Citrus sign-in fragment unless a ride is active.
     */
    @Override
    public void showCitrusProceedScreen() {
        hideLoader();
        DriveMeApplication application = (DriveMeApplication) getApplication();
        if (!application.isRideActive) {
            showUI();
        }
    }

    /**
     * Reloads the user; with a pending bill and starting_app at 1, CitrusManager checks the bill
     * against pending_bill_amount.
     */
    @Override
    public void showDefaultScreen() {
        hideLoader();
        user = Util.getUser(MainActivity.this);

        user = Util.getUser(this);
        if (user.getBalance_details() != null) {
            is_pending_bill = user.getBalance_details().is_pending_bill();
            if (is_pending_bill && starting_app == 1) {
                mCitrusManager.checkForPendingBill(this, pending_bill_amount);
            }
        }
    }

    @Override
    public void showCitrusError() {
        hideLoader();
    }

    /**
     * While starting_app is 0 the pending bill is debited at once; otherwise starting_app is set
     * to 1 and nothing is debited.
     */
    @Override
    public void gotoAutoDebit(double citrusBal, double pendingBal) {
        hideLoader();
        if (starting_app == 0) {
            autoDebitUserPengingAmout();
        } else {
            starting_app = 1;
        }
    }

    /**
     * Opens the recharge dialog with the pending_bill_amount field rather than the amounts passed
     * in; with a balance of 100 and a bill of 245.5 the dialog then requires at least 145.5.
     */
    @Override
    public void goToPendingBalanceRecharge(double citrusBal, double pendingBal) {
        hideLoader();
        showLoadDialog(is_pending_bill, pending_bill_amount);
    }

    @Override
    public void onPendingCitrusBalanceError() {
        hideLoader();
    }

    /**
     * Shows the minimum-balance dialog for the given balance.
     */
    @Override
    public void gotoMinBalRecharge(double citrusBal) {
        hideLoader();
        minBalanceDialog(citrusBal, 0.0);
    }

    /**
     * Starts the driver booking only while the home fragment is still in "book_ride_state"; in any
     * other state nothing happens.
     */
    @Override
    public void gotoBookDriver() {
        hideLoader();
        if (homeFragment != null && homeFragment.getHomeFragmentCurrentState().equalsIgnoreCase("book_ride_state")) {
            homeFragment.startBookingDriver();
        }
    }

    @Override
    public void onMinBalCitrusBalanceError() {
        hideLoader();
    }


    /**
     * Otto event after a Citrus sign-in: outside an active ride the user's Citrus email, mobile
     * and stored token are sent to the server; during a ride nothing is sent. The response is
     * subscribed to, but a 200 status leads to no action.
     */
    @Subscribe
    public void onSendCitrusTokenEvent(SendCitrusTokenEvent event) {
        DriveMeApplication application = (DriveMeApplication) getApplication();
        Log.d("CitrusResult", "Ride is Active: " + application.isRideActive);

        DriveMeApplication application1 = (DriveMeApplication) getApplication();
        if (!application1.isRideActive) {
            Log.d("onSendCitrusTokenEvent", "fired" + event.getEmail() + ":" + event.getMobile());
            RestClient.service()
                    .updateCitrusDetails(user.getUserId(), event.getEmail(), event.getMobile(), Util.getCitrusAccessToken(this))
                    .subscribe(apiResponse -> {
                        if (apiResponse.getStatusCode().equalsIgnoreCase("200")) {
                        }
                    });
        } else {
            Log.d("CitrusResult", "Ride is Active");
        }

    }

    /**
     * my_rsa_account, buy_rsa and take_assitance simulate a drawer tap at the stored position: a
     * fresh row view is built with getView and passed to performItemClick, so the click listener's
     * highlight logic and checkId run as for a real tap. If that row is already highlighted, the
     * listener only closes the drawer. The home fragment's bottom panel is folded afterwards.
     */
    public void my_rsa_account() {
        drawerList.performItemClick(
                drawerList.getAdapter().getView(my_rsa_account_drawer_position, null, null),
                my_rsa_account_drawer_position,
                drawerList.getAdapter().getItemId(my_rsa_account_drawer_position));
        homeFragment.hideDownDrawer();
    }

    public void buy_rsa() {
        drawerList.performItemClick(
                drawerList.getAdapter().getView(buy_rsa_drawer_position, null, null),
                buy_rsa_drawer_position,
                drawerList.getAdapter().getItemId(buy_rsa_drawer_position));
        homeFragment.hideDownDrawer();
    }

    public void take_assitance() {
        drawerList.performItemClick(
                drawerList.getAdapter().getView(take_assistant_drawer_position, null, null),
                take_assistant_drawer_position,
                drawerList.getAdapter().getItemId(take_assistant_drawer_position));
        homeFragment.hideDownDrawer();
    }

    /**
     * Handles only a Citrus payment that returned RESULT_OK with data. The "pay_for" setting
     * chooses the target: "PENDING BILL" (trimmed, any case) settles the ride bill, anything else
     * completes the RSA purchase saved before payment. The result comes either as a
     * TransactionResponse with raw JSON or as a ResultModel; a ResultModel error is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
        if (requestCode == CitrusFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(CitrusFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            ResultModel resultModel = data.getParcelableExtra("result");
            String pay_for = AppSettings.getValue(getApplicationContext(), "pay_for", "");

            String TAG = "CITRUSCUSTOMTHEME";
            if (transactionResponse != null && transactionResponse.getJsonResponse() != null) {
                // pay_for is cleared, adp is filled from TxId, amount and paymentMode, and saved
                // under PAYED_PENDING_BILL before being sent, so onHandleIntent can send it again
                // until cardPaymnetSucceeded clears it. A JSON error keeps the fields set before
                // the failing key; the ride is marked inactive afterwards.
                if (pay_for.trim().equalsIgnoreCase("PENDING BILL")) {
                    AppSettings.setValue(getApplicationContext(), "pay_for", "");

                    adp.setUser_id(user.getUserId());
                    try {
                        JSONObject jobj = new JSONObject(transactionResponse.getJsonResponse());
                        adp.setTransaction_id(jobj.getString("TxId"));
                        adp.setAmount(jobj.getString("amount"));
                        adp.setPaid_from(jobj.getString("paymentMode"));
                    } catch (Exception ex) {

                    }
                    adp.setRide_id(user.getBalance_details().getPending_ride_id());
                    AppSettings.setValue(getApplicationContext(), "PAYED_PENDING_BILL", new Gson().toJson(adp));
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    // The revenue event carries the amount as a float, e.g. "500.00" as 500.0.
                    values.put("Amount", Float.parseFloat(adp.getAmount()));
                    values.put("Phone", user.getPhone());
                    values.put("Email", user.getEmailid());
                    values.put("Name", user.getFirstname());
                    values.put("Payment Mode", adp.getPaid_from());
                    DriveMeApplication.update_cleverTap("Ride Revenue", values);
                    cardPayment.onNext(adp);
                    DriveMeApplication application1 = (DriveMeApplication) getApplication();
                    application1.isRideActive = false;
                } else {
                    // The purchase request saved before payment is read back from
                    // PENDING_BUY_RSA_RESULT and given the gateway fields. A missing key stops the
                    // copying there: with no "cardHolderName", TxStatus through paymentMode are
                    // set and the rest keep their saved values.
                    Gson gson = new Gson();
                    String json = AppSettings.getValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", "");
                    RequestRSAPackageParam mRRP = gson.fromJson(json, RequestRSAPackageParam.class);
                    try {
                        JSONObject jobj = new JSONObject(transactionResponse.getJsonResponse());
                        mRRP.setTxStatus(jobj.getString("TxStatus"));
                        mRRP.setPgTxnNo(jobj.getString("pgTxnNo"));
                        mRRP.setSignature(jobj.getString("signature"));
                        mRRP.setPgRespCode(jobj.getString("pgRespCode"));
                        mRRP.setTxnDateTime(jobj.getString("txnDateTime"));
                        mRRP.setCurrency(jobj.getString("currency"));
                        mRRP.setCitrus_email(jobj.getString("email"));
                        mRRP.setAmount(jobj.getString("amount"));
                        mRRP.setPaymentMode(jobj.getString("paymentMode"));
                        mRRP.setCardHolderName(jobj.getString("cardHolderName"));
                        mRRP.setCardType(jobj.getString("cardType"));
                        mRRP.setCitrus_mobile(jobj.getString("mobileNo"));
                        mRRP.setTxId(jobj.getString("TxId"));
                        mRRP.setFirstName(jobj.getString("firstName"));
                        mRRP.setLastName(jobj.getString("lastName"));
                        mRRP.setIsSuerRefNo(jobj.getString("issuerRefNo"));
                    } catch (Exception e) {

                    }
                    // A last name equal to "citrus", ignoring case, is emptied in each of the
                    // three last-name fields of the request.
                    if (mRRP.getLastName().equalsIgnoreCase("citrus"))
                        mRRP.setLastName("");
                    if (mRRP.getLast_name() != null && mRRP.getLast_name().equalsIgnoreCase("citrus")) {
                        mRRP.setLast_name("");
                    }
                    if (mRRP.getlastName() != null && mRRP.getlastName().equalsIgnoreCase("citrus")) {
                        mRRP.setlastName("");
                    }
                    // The merged request is saved back before sending, and the loader stays up
                    // until BuyRsaResponse or error hides it.
                    AppSettings.setValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", new Gson().toJson(mRRP));
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    values.put("Amount", Float.parseFloat(mRRP.getAmount()));
                    values.put("Phone", user.getPhone());
                    values.put("Email", user.getEmailid());
                    values.put("Name", user.getFirstname());
                    values.put("Payment Mode", mRRP.getPaymentMode());

                    DriveMeApplication.update_cleverTap("RSA Revenue", values);
                    showLoader();
                    buyRsa.onNext(mRRP);
                }
                Log.d(TAG, "Transaction response : " + transactionResponse.getJsonResponse() + " pay_for:" + pay_for);

            } else if (resultModel != null && resultModel.getTransactionResponse() != null) {
                // Same pending-bill handling for the ResultModel shape, except that isRideActive
                // is not changed here.
                if (pay_for.trim().equalsIgnoreCase("PENDING BILL")) {
                    AppSettings.setValue(getApplicationContext(), "pay_for", "");
                    adp.setUser_id(user.getUserId());
                    try {
                        JSONObject jobj = new JSONObject(resultModel.getTransactionResponse().getJsonResponse());
                        adp.setTransaction_id(jobj.getString("TxId"));
                        adp.setAmount(jobj.getString("amount"));
                        adp.setPaid_from(jobj.getString("paymentMode"));
                    } catch (Exception ex) {

                    }
                    adp.setRide_id(user.getBalance_details().getPending_ride_id());
                    AppSettings.setValue(getApplicationContext(), "PAYED_PENDING_BILL", new Gson().toJson(adp));
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    values.put("Amount", Float.parseFloat(adp.getAmount()));
                    values.put("Phone", user.getPhone());
                    values.put("Email", user.getEmailid());
                    values.put("Name", user.getFirstname());
                    values.put("Payment Mode", adp.getPaid_from());
                    DriveMeApplication.update_cleverTap("Ride Revenue", values);
                    cardPayment.onNext(adp);
                } else {
                    // For an RSA purchase this shape also supplies typed fields (auth code,
                    // billing address, transaction id, names and reference number), set before the
                    // JSON fields are copied.
                    Gson gson = new Gson();
                    String json = AppSettings.getValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", "");
                    RequestRSAPackageParam mRRP = gson.fromJson(json, RequestRSAPackageParam.class);
                    mRRP.setAuthIdCode(resultModel.getTransactionResponse().getAuthIdCode());
                    mRRP.setAddressStreet1(resultModel.getTransactionResponse().getCitrusUser().getAddress().getStreet1());
                    mRRP.setAddressCity(resultModel.getTransactionResponse().getCitrusUser().getAddress().getCity());
                    mRRP.setAddressState(resultModel.getTransactionResponse().getCitrusUser().getAddress().getState());
                    mRRP.setAddressCountry(resultModel.getTransactionResponse().getCitrusUser().getAddress().getCountry());
                    mRRP.setAddressZip(resultModel.getTransactionResponse().getCitrusUser().getAddress().getZip());
                    mRRP.setTransactionId(resultModel.getTransactionResponse().getTransactionId());
                    mRRP.setFirstName(resultModel.getTransactionResponse().getCitrusUser().getFirstName());
                    mRRP.setLastName(resultModel.getTransactionResponse().getCitrusUser().getLastName());
                    mRRP.setTxRefNo(resultModel.getTransactionResponse().getTransactionDetails().getTxRefNo());
                    try {
                        JSONObject jobj = new JSONObject(resultModel.getTransactionResponse().getJsonResponse());
                        mRRP.setTxStatus(jobj.getString("TxStatus"));
                        mRRP.setPgTxnNo(jobj.getString("pgTxnNo"));
                        mRRP.setSignature(jobj.getString("signature"));
                        mRRP.setPgRespCode(jobj.getString("pgRespCode"));
                        mRRP.setTxnDateTime(jobj.getString("txnDateTime"));
                        mRRP.setCurrency(jobj.getString("currency"));
                        mRRP.setCitrus_email(jobj.getString("email"));
                        mRRP.setAmount(jobj.getString("amount"));
                        mRRP.setPaymentMode(jobj.getString("paymentMode"));
                        mRRP.setCardHolderName(jobj.getString("cardHolderName"));
                        mRRP.setCardType(jobj.getString("cardType"));
                        mRRP.setCitrus_mobile(jobj.getString("mobileNo"));
                        mRRP.setTxId(jobj.getString("TxId"));
                        mRRP.setIsSuerRefNo(jobj.getString("issuerRefNo"));
                    } catch (Exception e) {

                    }
                    AppSettings.setValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", new Gson().toJson(mRRP));
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    values.put("Amount", Float.parseFloat(mRRP.getAmount()));
                    values.put("Phone", user.getPhone());
                    values.put("Email", user.getEmailid());
                    values.put("Name", user.getFirstname());
                    values.put("Payment Mode", mRRP.getPaymentMode());
                    DriveMeApplication.update_cleverTap("RSA Revenue", values);

                    showLoader();
                    buyRsa.onNext(mRRP);

                    Log.d(TAG, "Result response : " + new Gson().toJson(resultModel.getTransactionResponse()));
                }
            } else if (resultModel != null && resultModel.getError() != null) {
                Log.d(TAG, "Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.d(TAG, "Both objects are null!");
            }
        }
    }

    private BuyModel BuyRSAModel() {
        return new ServiceBuyModel(RestClient.service());
    }

    /**
     * Input stream of the buy presenter; init and onActivityResult push purchase requests into
     * buyRsa.
     */
    @Override
    public Observable<RequestRSAPackageParam> BuyRSA() {
        return bindObservable(buyRsa.asObservable());
    }

    @Override
    public Observable<BlankParams> generate_lead_for_rsa() {
        return bindObservable(generate_rsa_lead);
    }

    @Override
    public void generate_Response(ApiResponse apiResponse) {

    }

    /**
     * 1 while a purchase sent again at start-up is in flight; BuyRsaResponse then skips reopening
     * the buy screen and resets it to 0.
     */
    private int pending_buy_rsa = 0;

    /**
     * Success is detected only by the message "RSA Purchased Successfully", ignoring case; any
     * other message just hides the loader. The bought package id is written onto the first car
     * whose ud_id matches the saved request's car id, and the user is saved. A normal purchase
     * then clears the saved request and reopens the buy screen; a purchase sent again at start-up
     * keeps the saved request and only resets pending_buy_rsa.
     */
    @UiThread
    @Override
    public void BuyRsaResponse(ApiResponse apiResponse) {
        hideLoader();
        if (apiResponse.getMessage().equalsIgnoreCase("RSA Purchased Successfully")) {
            Utility.showToast(mContext, "SUBSCRIBED", "RSA Subscribed. Refer email for Activation details  ");
            List<UserCar> cars = user.getUsersCar();
            String json = AppSettings.getValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", "");
            RequestRSAPackageParam mRRP = new Gson().fromJson(json, RequestRSAPackageParam.class);
            String car_id = mRRP.getCarId();
            String package_id = mRRP.getPackage_id();
            for (int i = 0; i < cars.size(); i++) {

                Log.d("RSACARID", cars.get(i).getUd_id() + " " + car_id + " package: " + package_id);
                if (cars.get(i).getUd_id().equalsIgnoreCase(car_id)) {
                    cars.get(i).setRsa_package_id(package_id);
                    break;
                }
            }

            user.setUsersCar(cars);
            AppSettings.setValue(getApplicationContext(), "PREF_USER_DATA", new Gson().toJson(user));
            if (pending_buy_rsa == 0) {
                AppSettings.setValue(getApplicationContext(), "PENDING_BUY_RSA_RESULT", null);
                BuyRSAFragment fragment = BuyRSAFragment_.builder().build();
                new BuyRSAPresenter(fragment, buyRSAPackageModel());
                homeContainer.setVisibility(View.GONE);
                Fragments.loadContentFragment(this, container.getId(), fragment);
            } else {
                pending_buy_rsa = 0;
            }
        }

    }

    /**
     * Lets other screens show or hide the call icon with a View visibility constant.
     */
    public void call_icon_display_action(int visibility) {
        call_button.setVisibility(visibility);
    }


    /**
     * Builds the RSA services presenter with this activity as its view, then decides whether to
     * fetch the service list. Only names ending in lower-case .jpg, .png or .jpeg in the external
     * "talriren" folder are counted. An unset total becomes "0"; a non-numeric one throws
     * NumberFormatException.
     */
    private void get_rsa_services() {
        new RSAPresenter(this, rsaServicesModel());

        String last_updated = AppSettings.getValue(this, "UPDATE_SERVICES", "");
        String total_services = AppSettings.getValue(this, "total_services", "");
        String root = Environment.getExternalStorageDirectory().toString();
        File dir = new File(root + "/talriren");
        File list[] = dir.listFiles();
        int count = 0;
        if (list != null) {
            for (File f : list) {
                String name = f.getName();
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                    count++;
                }
            }
        }
        if (total_services.equalsIgnoreCase(""))
            total_services = "0";

        Log.d("SERVICEIMAGES", last_updated + " " + total_services + " " + count);
        // reload the services when flagged or when fewer images are stored than services exist
        if (last_updated.equalsIgnoreCase("YES") || last_updated.equalsIgnoreCase("") || Integer.parseInt(total_services) > count) {
            // Example: total_services "5" with three images counted gives 5 > 3, so the list is
            // fetched even when UPDATE_SERVICES is "NO".
            showLoader();
            getRSAServices.onNext(new BlankParams());
        }
    }

    @Override
    public Observable<BlankParams> getRSAServices() {
        return bindObservable(getRSAServices.asObservable());
    }

    /**
     * Backs getRSAServices; get_rsa_services sends one BlankParams when a reload is needed.
     */
    PublishSubject getRSAServices = PublishSubject.create();

    /**
     * Downloads each service image to the external "talriren" folder, named by the trimmed image
     * id and overwriting any file of that name, from BASE_URL + "/assets/app_images/" + the
     * untrimmed id. The download runs on whatever thread the presenter calls back on. An
     * IOException for one image is logged and the loop moves on to the next.
     */
    @Override
    public void getServicesSucceeded(ApiResponse<List<RsaServices>> rsaServices) {
        hideLoader();
        if (rsaServices.isSuccess()) {
            // url is replaced with the ids of this response; inside the loop a local URL variable
            // of the same name hides it.
            url = new ArrayList<String>();
            List<RsaServices> rsa_services = rsaServices.getResponse();
            Log.d("PICASSO", "Total Services: " + rsa_services.size());
            for (int i = 0; i < rsa_services.size(); i++) {
                RsaServices service = rsa_services.get(i);
                url.add(service.getImageId());
                Log.d("PICASSO", "url: " + Constants.BASE_URL + "/assets/app_images/" + service.getImageId());

                try {
                    String fileName = service.getImageId();
                    URL url = new URL(Constants.BASE_URL + "/assets/app_images/" + service.getImageId());

                    String root = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(root + "/talriren");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(dir, fileName.trim());
                    // The canonical-path check keeps each download inside the talriren folder. A
                    // name such as "../a.png" resolves outside it and is skipped.
                    if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        Log.d("ImageManager", "skipped file name:" + fileName);
                        continue;
                    }

                    long startTime = System.currentTimeMillis();
                    Log.d("ImageManager", "download begining");
                    Log.d("ImageManager", "download url:" + url);
                    Log.d("ImageManager", "downloaded file name:" + fileName);

        /* Open a connection to that URL. */
                    URLConnection ucon = url.openConnection();

        /*
         * Define InputStreams to read from the URLConnection.
         */
                    InputStream is = ucon.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);

        /*
         * Read bytes to the Buffer until there is nothing more to read(-1).
         */
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current = 0;
                    // The buffer starts at 50 bytes and grows, and the whole image is read one
                    // byte at a time into memory before the output file is opened.
                    try {
                        while ((current = bis.read()) != -1) {
                            baf.append((byte) current);
                        }
                    } finally {
                        // The input stream is closed even when reading fails.
                        bis.close();
                    }


        /* Write the downloaded bytes to the file. */
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(baf.toByteArray());
                    } finally {
                        fos.close();
                    }
                    Log.d("ImageManager", "download ready in"
                            + ((System.currentTimeMillis() - startTime) / 1000) + " sec");

                } catch (IOException e) {
                    Log.d("ImageManager", "Error: " + e);
                }

            }
            Log.d("RSASERVICES", new Gson().toJson(rsaServices.getResponse()));
        } else {
            Log.d("RSASERVICES", rsaServices.getMessage());
        }
    }

    /**
     * Sends the user's profile to analytics: first and last name joined by a space, with the email
     * as both identity and email; a null name part shows as "null".
     */
    private void UpdateClavertapInfo() {
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put("Name", user.getFirstname() + " " + user.getLastname());
        profileUpdate.put("Identity", user.getEmailid());
        profileUpdate.put("Email", user.getEmailid());
        profileUpdate.put("Phone", user.getPhone());

        DriveMeApplication.update_cleverTap_profile(profileUpdate);
    }

    /**
     * Static, reading the static containers and current_fragment. With home visible it clears
     * current_fragment and shows both icons; with the content container holding a BuyRSAFragment
     * it clears current_fragment and asks that fragment to restore its screen; any other fragment
     * leaves current_fragment as it was.
     */
    public static void check_current_fragment_on_resume(FragmentManager fm) {
        if (homeContainer.getVisibility() == View.VISIBLE) {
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
}
