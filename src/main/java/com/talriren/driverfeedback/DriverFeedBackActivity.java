/*
 * Runs the app's main screen: a navigation drawer and toolbar menu around three stacked
 * containers, namely the home area holding the driver-feedback fragment, a general container for
 * drawer destinations, and a wallet container for payment screens. init() builds the drawer rows,
 * toolbar and presenters. checkId() then switches which container is visible and loads the chosen
 * fragment into it. Public static fields such as current_fragment, ud_id, buyMyAccount and
 * BUY_SERVICE hold navigation state that code outside this class can set, and onBackPressed()
 * reads them to decide where Back goes. The wallet flow runs from onLoadMoneyScreen to either a
 * sign-in fragment or a recharge dialog, and the card and wallet fragments report back through the
 * listener methods at the end.
 */
package com.talriren.driverfeedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.crashlytics.android.Crashlytics;
import com.talriren.AppSettings;
import com.talriren.BaseActivityBind;
import com.talriren.BusProvider;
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
import com.talriren.UserCar;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.analytics.GoogleAnalytics;
import com.talriren.citrus.CardPaymentFragment;
import com.talriren.citrus.CitrusManager;
import com.talriren.citrus.New.Citrus_Main;
import com.talriren.citrus.Utils;
import com.talriren.citrus.WalletFragmentListener;
import com.talriren.citrus.WalletPaymentFragment;
import com.talriren.fareChart.FareChartFragment;
import com.talriren.fareChart.FareChartFragment_;
import com.talriren.fareChart.FareChartModel;
import com.talriren.fareChart.FareChartPresenter;
import com.talriren.fareChart.ServiceFareChartModel;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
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

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * Implements SosMessageView so the SOS presenter can take messages from sendMessageToSos and
 * report results. It also implements the two wallet listener interfaces, so the payment fragments
 * shown in containerCitrus call back into this activity.
 */
@EActivity(R.layout.activity_driver_feedback)
public class DriverFeedBackActivity extends BaseActivityBind implements SosMessageView, Citrus_Main.UserManagementInteractionListener, WalletFragmentListener {
    /**
     * Tag given to the fare chart and offers fragments when they replace the container, so both
     * destinations share one tag.
     */
    public static final String NAVIGATION_ITEM_TAG = "NAVIGATION_ITEM_TAG";
    private Context mContext = this;
    /**
     * The home feedback fragment, built once in init; onBackPressed only checks whether it is
     * null.
     */
    DriverFeedBackFragment fragment;
    /**
     * Index into rowItems of the highlighted drawer row. It is reset to 0 by show_home_container,
     * and the rate and share rows never become it.
     */
    int last_menu_item_pos = 0;
    private CitrusClient citrusClient = null;
    private CitrusConfig citrusConfig = null;
    /**
     * Carries SOS parameters. onSosClick and address push values in, and sendMessageToSos exposes
     * the stream to the presenter.
     */
    PublishSubject sendMessage = PublishSubject.create();
    /**
     * Intent extra passed unchanged to the feedback fragment's builder; it keeps the empty default
     * when the intent does not supply it.
     */
    @Extra
    String from = "";
    private FragmentManager fragmentManager = null;
    /**
     * Last known wallet balance as text. getBalance's callbacks write it, and the recharge dialog
     * parses it as a double, so it must stay numeric. It starts at "0".
     */
    String balanceAmount = "0";
    /**
     * Balance view of the most recently built recharge dialog. It stays null until showLoadDialog
     * runs, which is why getBalance's callback checks it before writing.
     */
    TextView currbalanceText;
    /**
     * Runs once the annotated views are bound, during onCreate. It must create drawerToggle via
     * setupNavigationView before onPostCreate and onConfigurationChanged use it. The feedback
     * fragment is loaded before its presenter is attached, and rowItems is filled before the
     * adapter that reads it is built.
     */
    @AfterViews
    void init() {

        // The wallet container may still show from earlier use of the static view, so it is hidden
        // before the home fragment loads.
        if (containerCitrus.getVisibility() == View.VISIBLE)
            containerCitrus.setVisibility(View.GONE);


        fragment = DriverFeedBackFragment_
                .builder()
                .from(from)
                .build();
        Fragments.loadContentFragment(this, R.id.feedback_container, fragment);

        // Resets the stored ride revenue marker to "not updated" each time this screen is created.
        AppSettings.setValue(getApplicationContext(), Constants.RIDE_REVENUE, "not updated");

        new DriverFeedBackPresenter(fragment, model());
        // Sends a broadcast with the action "finish_activity" to any receiver registered for that
        // action.
        Intent intent = new Intent("finish_activity");
        sendBroadcast(intent);
        toolbar.inflateMenu(R.menu.home);
        toolbar.setNavigationOnClickListener((view) -> navMenuClicked(view));
        toolbar.setOnMenuItemClickListener(item -> navMenuItemClicked(item));
        Log.d("User_Id", user.getUserId());
        addDrawerRowItem();
        DrawerAdapter adapter = new DrawerAdapter(this,
                R.layout.drawer_row, rowItems);

        drawerList.setAdapter(adapter);
        // The position i indexes rowItems, which includes the sub-category rows, so it does not
        // match the menu arrays one to one. For example, "Road Side Assitance" sits at 2, its
        // three sub rows fill 3 to 5, and Offers lands at 6.
        drawerList.setOnItemClickListener((adapterView, view, i, l) -> {
            if (containerCitrus.getVisibility() == View.VISIBLE)
                containerCitrus.setVisibility(View.GONE);
            // Clicking the row that is already highlighted does nothing, not even closing the
            // drawer.
            if (i != last_menu_item_pos) {

                DrawerRow r = rowItems.get(i);
                DrawerRow last_item = rowItems.get(last_menu_item_pos);
                Log.d("SelectedId", r.getId() + " " + R.id.rate + " " + R.id.share);
                // Rate and share only launch outside intents, so they never take the highlight and
                // last_menu_item_pos keeps pointing at the current screen.
                if (r.getId() != R.id.rate && r.getId() != R.id.share) {
                    last_item.setColor("414143");
                    rowItems.set(last_menu_item_pos, last_item);
                    r.setColor("2e7bbf");
                    rowItems.set(i, r);
                    adapter.notifyDataSetChanged();
                    drawerList.invalidateViews();
                    drawerList.refreshDrawableState();
                    last_menu_item_pos = i;
                }
                // checkId gets the clicked row view's id together with the row's sub-category
                // count. A header with children, such as the RSA row with 3, therefore leaves the
                // drawer open so its sub rows stay reachable.
                checkId(view.getId(), r.getSubCategoriesCount());

            }
        });

        //GA Analytic
        GoogleAnalytics.eventAppLoaded(this, gaTracker, "User", new Date().toString());

        //AppsFlyer event
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The only event value sent is the current time as text from Date.toString.
        eventValue.put("af_date_a", new Date().toString());
        ((DriveMeApplication) getApplication()).appsFlyerLib().trackEvent(this, "User", eventValue);
        FontUtils.setDefaultFont(this, findViewById(android.R.id.content));
        Log.e("DRIVER FEEDBACK", "On Create");
        // Registers with the Otto bus so onSendCitrusTokenEvent receives events; onDestroy
        // unregisters it.
        BusProvider.instance().register(this);
        // Sets fragmentManager and citrusClient, which showUI, the recharge dialog and the payment
        // callbacks depend on, so it has to run before any of them.
        citrusInit();
        // Fresco must be initialized before setImage calls Fresco.getImagePipeline from onResume.
        Fresco.initialize(this);
        setupNavigationView();


        // The presenter is not stored; this activity is passed to it as its SosMessageView.
        new SosMessagePresenter(this, new ServiceSosMessageModel(RestClient.service()));
        Bundle extras = new Bundle();
        // Ends on the home screen with row 0 highlighted; because row 0 has no sub-categories,
        // checkId also closes the drawer.
        show_home_container();

    }


    /**
     * Prepares the payment SDK. It stores the support fragment manager used for every wallet
     * transaction, applies the app's colors to the shared CitrusConfig instance, builds the
     * CitrusManager, and finally hides the wallet container.
     */
    public void citrusInit() {
        Log.d("CitrusLoginCheck", "Enter");


        //Instantiate the fragment manager
        fragmentManager = getSupportFragmentManager();
        //Get the instance of the client
        citrusClient = CitrusClient.getInstance(getApplicationContext());
        //Set the citrus configuration like theme colors
        citrusConfig = CitrusConfig.getInstance();
        citrusConfig.setColorPrimary(Constants.colorPrimary);
        citrusConfig.setColorPrimaryDark(Constants.colorPrimaryDark);
        citrusConfig.setTextColorPrimary(Constants.textColor);

        //Create the manager class
        mCitrusManager = new CitrusManager(this, citrusClient);


        hideCitrusScreen();
        Log.d("CitrusLoginCheck", "Exit");


    }

    /**
     * Restores the toolbar and navigation along with hiding the wallet. showCitrusScreen changes
     * only the wallet container, so this is the way back to a normal screen.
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
     * These view fields are static so that the static check_current_fragment_on_resume and code
     * outside this class can reach them. Each new activity's view binding overwrites them.
     */
    @ViewById(R.id.sos_icon)
    public static ImageView sos_button;

    @ViewById(R.id.call_icon)
    public static ImageView call_button;

    /**
     * Lets other code show or hide the call icon with a View visibility constant.
     */
    public void
    call_icon_display_action(int visibility) {
        call_button.setVisibility(visibility);
    }

    @ViewById(R.id.container)
    public static FrameLayout container;
    @ViewById(R.id.feedback_container)
    public static FrameLayout feedback_container;
    @ViewById(R.id.containerCitrus)
    public static FrameLayout containerCitrus;


    /**
     * Key naming the screen now shown in the container. It is set by fragments and cleared here,
     * and onBackPressed compares it case-insensitively against fragment constants.
     */
    public static String current_fragment = "";
    /**
     * Car id handed to BuyRSAFragment in its arguments. It is cleared before the generic buy flows
     * and kept for the specific-car flow.
     */
    public static String ud_id = "";
    /**
     * One-shot flags. onBackPressed compares each against its own name as text and clears it after
     * acting on it.
     */
    public static String buyMyAccount = "";
    public static String BUY_SERVICE = "";
    public static String FREE_RSA = "";

    /**
     * Checks run in a fixed priority order: an open drawer, then the wallet container, then the
     * current_fragment keys, then the two flags, then the exit prompt, and finally home. The order
     * matters. For example, GO_TO_BUY_RSA_FOR_SPEIFIC_CAR also appears in the broad list further
     * down, but the earlier branch wins, so Back reloads the buy screen instead of going home.
     */
    @Override
    public void onBackPressed() {

        // The SOS and call icons are shown again on every Back press, before any branch is chosen.
        sos_button.setVisibility(View.VISIBLE);
        call_button.setVisibility(View.VISIBLE);


        if (drawer.isDrawerOpen(GravityCompat.START)) {
            Log.d("Return_back", "Drawer close");

            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (containerCitrus.getVisibility() == View.VISIBLE) {
                Log.d("Return_back", "Hide citrus screen");
                hideCitrusScreen();
            } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.RSAMyAcccount)) {
                Log.d("Return_back", "Show Home container");

                show_home_container();
            } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.RSAMyAcccount_DETAILS) || current_fragment.equalsIgnoreCase(RSAMyAccountFragment.ADD_CAR_NEW)) {
                Log.d("Return_back", "RSA Account back");
                // Detail and add-car screens delegate Back to the account fragment's static
                // handler.
                RSAMyAccountFragment.onBack();
            } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA)) {
                Log.d("Return_back", "Buy rsa fragment call");
                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                ud_id = "";
                // The argument becomes the "select_last" string in the fragment bundle: 0 here and
                // 1 in the next branch.
                BuyRSAFragment(0);
            } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_AND_SELECT_LAST)) {
                Log.d("Return_back", "Buy rsa fragment call");
                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                ud_id = "";
                BuyRSAFragment(1);
            } else if (current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_FOR_SPEIFIC_CAR)) {
                Log.d("Return_back", "Buy rsa fragment call");
                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);

                // ud_id is kept here, unlike the two branches above, so the reloaded buy screen
                // still targets that car.
                BuyRSAFragment(0);
            } else if (feedback_container.getVisibility() != View.VISIBLE && (current_fragment.equalsIgnoreCase(BuyRSAFragment.BUY_RSA_FORM_FRAGMENT) || current_fragment.equalsIgnoreCase(BuyRSAFragment.CAR_DETAILS) || current_fragment.equals(BuyRSAFragment.PERSON_DETAILS))) {
                Log.d("Return_back", "BUY RSA");
                BuyRSAFragment.onBack(current_fragment);
            } else if (BUY_SERVICE.equalsIgnoreCase("BUY_SERVICE")) {
                RSAServicesFragment();
                BUY_SERVICE = "";
            } else if (buyMyAccount.equalsIgnoreCase("buyMyAccount")) {
                RSAMyAccountFragment();
                buyMyAccount = "";
            } else if (current_fragment.equalsIgnoreCase("BuyRSADetailsFragment") || current_fragment.equalsIgnoreCase("BuyRSAFragment") || current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_FOR_SPEIFIC_CAR) || current_fragment.equalsIgnoreCase(RSAMyAccountFragment.GO_TO_BUY_RSA_AND_SELECT_LAST) || current_fragment.equalsIgnoreCase("RSA_SERVICES")) {
                show_home_container();
                current_fragment = "";
            } else if (title.getText().toString().equalsIgnoreCase("D R I V I F Y")) {

                Log.d("Return_back", "Talriren Exit confirm");

                if (fragment != null) {
                    if (DriveMeApplication.isRideActive) {
                        Log.d("Return_back", "Exit Alert");
                        exitAppAlert();
                    } else {
                        Log.d("Return_back", "Exit Alert");

                        exitAppAlert();
                    }
                } else {
                    Log.d("Return_back", "Exit Alert");

                    exitAppAlert();
                }

            } else {

                // Any other state falls back to home, which also resets current_fragment and the
                // drawer highlight.
                show_home_container();
                Log.d("Return_back", "Show home container");

            }
        }
    }

    /**
     * "Yes" finishes this activity; "No" takes no action here.
     */
    private void exitAppAlert() {
        CustomAlertDialog d = new CustomAlertDialog(this, "Exit application?", "Yes", "No", "both", new CustomAlertDialog.CustomAlertDialogListener() {
            @Override
            public void onPositiveAction() {
                finish();
            }

            @Override
            public void onNegativeAction() {

            }
        });

        d.show();
    }

    /**
     * Resets to home. It clears current_fragment, moves the highlight from last_menu_item_pos to
     * row 0 by changing the shared rowItems entries and invalidating the list so the rows are
     * redrawn, then routes through checkId with row 0's sub-count.
     */
    private void show_home_container() {
        current_fragment = "";
        title.setText("D R I V I F Y");
        feedback_container.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        DrawerAdapter adapter = new DrawerAdapter(this,
                R.layout.drawer_row, rowItems);
        DrawerRow r = rowItems.get(last_menu_item_pos);

        // The old highlight is cleared before row 0 is set. When last_menu_item_pos is already 0,
        // both steps touch the same row and it ends up highlighted.
        r.setColor("414143");
        rowItems.set(last_menu_item_pos, r);
        r = rowItems.get(0);
        r.setColor("2e7bbf");
        rowItems.set(0, r);
        adapter.notifyDataSetChanged();
        drawerList.invalidateViews();
        drawerList.refreshDrawableState();
        last_menu_item_pos = 0;
        checkId(R.id.home, r.getSubCategoriesCount());
    }

    /**
     * Posts the success constant on the bus, opens the main activity, then finishes this one.
     */
    private void finishActivity() {
        BusProvider.instance().post(Constants.CONSTANT_SUCCESS);
        MainActivity_.intent(this).start();
        finish();
    }

    @ViewById(R.id.drawer)
    DrawerLayout drawer;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.lvDrawerNavigation)
    ListView drawerList;

    @ViewById(R.id.navigation)
    NavigationView navigation;

    private ActionBarDrawerToggle drawerToggle;

    CitrusManager mCitrusManager;

    final void navMenuClicked(View view) {
        toggleDrawer();
    }

    /**
     * The toggle gets no toolbar, and its indicator ends up disabled, so the toolbar shows the
     * custom hamburger icon. Taps on that icon go through navMenuClicked, set in init.
     */
    private void setupNavigationView() {
        drawerToggle = new ActionBarDrawerToggle(this, drawer, null, R.string.driverfeedback_driver_feedback, R.string.driverfeedback_driver_feedback);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.hamburger_icon);
        drawer.setDrawerListener(drawerToggle);
        navigation.setNavigationItemSelectedListener((menuItem) -> navigationItemSelected(menuItem));
    }


    @ViewById(R.id.title)
    TextView title;

    /**
     * Returning false tells NavigationView not to mark the item as selected.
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

    private void switchFragment(MenuItem menuItem) {
        checkId(menuItem.getItemId(), 0);
    }

    /**
     * Dispatches on a view or menu id. Most destinations hide the home area, show the container,
     * set the title and load a fragment. sCat is the sub-category count: 0 or less closes the
     * drawer, and a positive count keeps it open.
     */
    public void checkId(int id, int sCat) {
        switch (id) {
            case R.id.buy_rsa:

                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("");
                title.setText("D R I V I F Y");
                ud_id = "";
                HashMap<String, Object> values = new HashMap<>();
                // Logs the drawer choice to CleverTap with no extra values.
                DriveMeApplication.update_cleverTap("Buy RSA Menu", values);
                BuyRSAFragment(0);
                break;

            case R.id.home:
                title.setText("D R I V I F Y");
                feedback_container.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                current_fragment = "";
                break;
            case R.id.my_rsa_account:
                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("D R I V I F Y");
                RSAMyAccountFragment();
                DriveMeApplication.update_cleverTap("RSA Account");
                break;

            case R.id.take_assistance:
                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("D R I V I F Y");
                // Cars whose package id is anything but "0" count as purchased, and activate
                // becomes 1 if any purchased car has is_rsa_active equal to 1. For example, cars
                // with ids "0" and "7", the second inactive, give purchased 1 and activate 0, so
                // the activation dialog appears.
                int activate = 0, purchased = 0;
                for (int i = 0; i < user.getUsersCar().size(); i++) {
                    if (!((UserCar) user.getUsersCar().get(i)).getRsa_package_id().equalsIgnoreCase("0")) {
                        purchased++;
                        if (((UserCar) user.getUsersCar().get(i)).getIs_rsa_active() == 1)
                            activate = 1;
                    }
                }
                if (purchased == 0)
                    new pending_activitation_dialog(this, "No RSA is bought");
                else if (activate == 0)
                    new pending_activitation_dialog(this, "RSA WILL BE ACTIVATED ON THE 4TH DAY FROM THE SUBSCRIPTION DATE.");
                else
                    RSAServicesFragment();
                DriveMeApplication.update_cleverTap("Take Assistance");
                break;
            case R.id.fare_chart:
                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);

                title.setText("Fare Chart");
                fareChartPresenter();
                DriveMeApplication.update_cleverTap("Fare Chart");
                break;
            case R.id.offer:
                feedback_container.setVisibility(View.GONE);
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
                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("T & C");
                termsFragment();
                break;
            case R.id.policy:
                feedback_container.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                title.setText("Privacy Policy");
                policyFragment();
                break;
            // Ids with no case, such as the RSA header and the version row, change nothing. The
            // drawer then stays open or closes by sCat alone.
            default:
                break;
        }

        if (sCat <= 0) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Syncs the toggle after state restore; this relies on init having created drawerToggle.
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
     * Flattened drawer entries, top-level rows followed directly by their sub rows, indexed by
     * list position.
     */
    List<DrawerRow> rowItems;

    /**
     * Builds rowItems from parallel arrays read by index up to Imageids.length, which is 9, so
     * only the first 9 entries of sub_cats are used. The final row has image 0 and shows the app
     * version.
     */
    private void addDrawerRowItem() {
        String is_local = AppSettings.getValue(this, "IS_LOCAL", "");
        rowItems = new ArrayList<DrawerRow>();
        // adding nav drawer items to array
        int[] Imageids = {R.drawable.ic_drawer_home, R.drawable.ic_drawer_fare,R.drawable.rsa,
                R.drawable.ic_drawer_offer, R.drawable.ic_drawer_share,
                R.drawable.ic_drawer_tnc, R.drawable.ic_drawer_policy, R.drawable.ic_drawer_rate, 0};
        String[] menuName = {"Feedback","Fare Chart","Road Side Assitance","Offers","Share Our App","Terms & Conditions","Privacy Policy","Rate our App","v " + DriveMeApplication.version};
        int[] ids = {R.id.home, R.id.fare_chart, R.id.rsa,R.id.offer, R.id.share, R.id.terms, R.id.policy,
                R.id.rate, R.id.version};
        // Each sub-category packs "name,id", with the resource id appended as decimal text. It is
        // later split on the comma and parsed back, so names must not contain commas.
        String[][] sub_cats = {{}, {}, {"Buy RSA,"+R.id.buy_rsa, "Take Assistance,"+R.id.take_assistance, "My RSA Account,"+R.id.my_rsa_account},
                {}, {}, {}, {}, {}, {}, {}, {}};

        String color;
        for (int i = 0; i < Imageids.length; i++) {
            color = "414143";
            if (i == 0) {
                // Row 0 starts highlighted only when the stored IS_LOCAL setting equals "local";
                // sub rows reuse their parent's color.
                if (is_local.equalsIgnoreCase("local"))
                    color = "2e7bbf";
            }
            DrawerRow item = new DrawerRow(Imageids[i], menuName[i], ids[i], color, sub_cats[i].length, false);
            rowItems.add(item);
            if (sub_cats[i].length > 0) {
                for (int j = 0; j < sub_cats[i].length; j++) {
                    // "Buy RSA," plus the id splits into the name "Buy RSA" and the id text, and
                    // parseInt recovers the int. Sub rows use the drawable named "plus", which
                    // getIdentifier reports as 0 if it is not found.
                    String[] sub_Cat = sub_cats[i][j].split(",");
                    int id = Integer.parseInt(sub_Cat[1]);
                    //Add subcat
                    item = new DrawerRow(getResources().getIdentifier(
                            "plus", "drawable", this.getPackageName())
                            , sub_Cat[0], id, color, 0, true);
                    rowItems.add(item);
                }
            }

            drawerList.setDividerHeight(0);
            drawerList.setDivider(null);
        }
    }


    /**
     * Location-update subscription started by an SOS long press. It is replaced on each press and
     * unsubscribed in onPause.
     */
    Subscription sub;


    /**
     * On a long press it vibrates for 300 ms and sends any saved SOS parameters at once, or shows
     * a toast if there are none. With either location permission it also starts fresh location
     * updates. Each fix is geocoded in address and sent again, so one press can send several
     * messages until onPause unsubscribes.
     */
    @LongClick(R.id.sos_icon)
    void onSosClick() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(300);
        SosMessageParams sos = Util.getSosMessageParams(this);
        if (sos != null)
            sendMessage.onNext(sos);
        else
            Utility.showToast(this, "Location", "Fetching location details");
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // The previous update stream is cancelled before a new one starts, so repeated presses
            // keep only one running.
            if (sub != null) sub.unsubscribe();
            sub = new ReactiveLocationProvider(this).getUpdatedLocation(request()).subscribe((location) -> locationUpdated((Location) location));
        }
    }


    /**
     * A LocationRequest with the library's default interval and priority.
     */
    private LocationRequest request() {
        return LocationRequest.create();
    }


    @ViewById(R.id.email)
    TextView email;
    @ViewById(R.id.navigation_profile_image)
    SimpleDraweeView image;
    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.profile_header)
    RelativeLayout profileHeader;


    /**
     * Converts the fix to LatLng and hands it to the background geocoder. Conversion failures are
     * printed and dropped.
     */
    final void locationUpdated(Location location) {
        try {
            address(Locations.toLatLng(location));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the SOS location updates, then finishes the activity whenever it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sub != null)
            sub.unsubscribe();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.instance().unregister(this);
    }

    /**
     * With the CALL permission granted it places the call directly. Otherwise it asks with request
     * code 103, which onRequestPermissionsResult handles.
     */
    @Click({R.id.call_icon})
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
     * Only request code 103, from caltoOffice, is handled; any other code reaches the empty
     * default.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Checks the permission again rather than reading grantResults. If it is still
            // missing, it asks again while the system still shows the prompt.
            case 103:
                boolean res = Utility.checkPerMission(new String[]{"CALL"});
                if (res) {
                    String phone = "5550100100";
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null));
                    startActivity(callIntent);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)) {
                    Utility.makeRequest(this, new String[]{"CALL"}, 103, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Annotated to run on the main thread, because the toast needs it and the presenter may call
     * this from another thread.
     */
    @Override
    @UiThread
    public void sendSosMessageSucceeded(ApiResponse response) {
        Utility.showToast(this, "SOS MESSAGE", response.getMessage().toString());
    }

    /**
     * Send failures reported by the presenter are ignored.
     */
    @Override
    public void error(Throwable throwable) {

    }

    /**
     * Runs on a background thread, because Geocoder.getFromLocation blocks on I/O. It asks for at
     * most one address. An empty result or an IOException sends nothing, and when there is no
     * connection a toast replaces the send.
     */
    @Background
    void address(LatLng ll) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(ll.latitude, ll.longitude, 1);
            if (addresses.size() > 0) {
                SosMessageParams sosMessageParams = new SosMessageParams();
                sosMessageParams.setUser_id(user.getUserId());
                sosMessageParams.setCurrent_lat_long(ll.latitude + "," + ll.longitude);
                // The name joins sub-locality, locality and sub-admin area with commas. A missing
                // part prints as "null", giving for example "null,City,District".
                sosMessageParams.setCurrent_location_name(addresses.get(0).getSubLocality() + "," + addresses.get(0).getLocality() + "," + addresses.get(0).getSubAdminArea());
                if (!Util.checkConnection(this))
                    Utility.showToast(this, Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                else
                    sendMessage.onNext(sosMessageParams);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The subject is passed through the base class's bindObservable before the presenter receives
     * it.
     */
    @Override
    public Observable<SosMessageParams> sendMessageToSos() {
        return bindObservable(sendMessage.asObservable());
    }

    /**
     * The presenter is built only to wire the fragment to its model and is not kept. This
     * destination and offers use replaceContentFragment with a tag, while the others use
     * loadContentFragment.
     */
    private void fareChartPresenter() {
        final FareChartFragment fragment = FareChartFragment_
                .builder()
                .build();
        final FareChartModel model = fareChartModel();
        //noinspection unused
        final FareChartPresenter presenter = new FareChartPresenter(fragment, model);
        Fragments.replaceContentFragment(this, R.id.container, fragment, NAVIGATION_ITEM_TAG);
    }

    private FareChartModel fareChartModel() {
        return new ServiceFareChartModel(RestClient.service());
    }

    /**
     * Follows the same wiring as the fare chart: build the fragment, attach an untracked
     * presenter, then replace the container under the shared tag.
     */
    private void offersPresenter() {
        final OffersListFragment fragment = OffersListFragment_
                .builder()
                .build();
        final OffersListModel model = offersListModel();
        //noinspection unused
        final OffersListPresenter presenter = new OffersListPresenter(fragment, model);
        Fragments.replaceContentFragment(this, R.id.container, fragment, NAVIGATION_ITEM_TAG);
    }

    private OffersListModel offersListModel() {
        return new ServiceOffersListModel(RestClient.service());
    }

    /**
     * Builds the services fragment and its presenter and loads it into the general container; the
     * local fragment hides the field of the same name.
     */
    public void RSAServicesFragment() {
        RsaServicesFragment fragment = RsaServicesFragment_.builder().build();
        RsaServicesModel model = rsaServicesModel();
        RSAPresenter rsaPresenter = new RSAPresenter(fragment, model);
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    /**
     * Same pattern for the RSA account screen; the presenter is not stored.
     */
    public void RSAMyAccountFragment() {
        RSAMyAccountFragment fragment = RSAMyAccountFragment_.builder().build();
        RSAMyAccountServiceModel model = rsaMyAccountModel();
        RSAMyAccountPresenter rsaMyAccountPresenter = new RSAMyAccountPresenter(fragment, model);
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

    /**
     * Policy and terms load without any presenter or model.
     */
    private void policyFragment() {
        PolicyFragment fragment = PolicyFragment_.builder().build();
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    /**
     * Passes "select_last" as "0" or "1" and the current ud_id as string arguments. It also hides
     * the home area itself, so callers that skip that step still show the container's content.
     */
    public void BuyRSAFragment(int last) {
        Bundle bundle = new Bundle();
        bundle.putString("select_last", String.valueOf(last));
        bundle.putString("ud_id", ud_id);
        Log.d("CarUdID", ud_id);
        BuyRSAFragment fragment = BuyRSAFragment_.builder().build();
        fragment.setArguments(bundle);
        feedback_container.setVisibility(View.GONE);
        BuyRSAPackageModel model = buyRSAPackageModel();
        BuyRSAPresenter buyRSAPresenter = new BuyRSAPresenter(fragment, model);
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    private void termsFragment() {
        TermsConditionFragment fragment = TermsConditionFragment_.builder().build();
        Fragments.loadContentFragment(this, container.getId(), fragment);
    }

    /**
     * Starts a thread for the delayed profile refresh and then re-syncs current_fragment with
     * whatever is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The user data and image are filled in one second after resume, on the UI thread. An
        // interrupt skips the refresh silently.
        Thread time = new Thread() {
            public void run() {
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
        // Runs before the delayed refresh, so the back state is correct as soon as the screen
        // returns.
        check_current_fragment_on_resume(getSupportFragmentManager());
        Log.e("Main_Activity", "On Resume " + current_fragment);


    }


    /**
     * Looks the view up again and skips loading when the image URL is null or empty. Clearing
     * every pipeline cache first makes the picture load again from its source instead of from
     * cache, and passing the old controller lets the view reuse it.
     */
    private void setImage() {
        image = (SimpleDraweeView) findViewById(R.id.navigation_profile_image);
        if (user.getImage() != null && !user.getImage().equals("")) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
            imagePipeline.clearDiskCaches();
            imagePipeline.clearCaches();
            ImageRequest imageRequest = ImageRequestBuilder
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
    }

    /**
     * Fills the drawer header. The name is set only when both first and last names are present,
     * the email only when non-null, and the same values are given to Crashlytics as the crash user
     * identity.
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
                // Opening the profile sets current_fragment to "profile". onBackPressed has no
                // branch for that key, so it falls through to the later checks.
                ProfileActivity_.intent(DriverFeedBackActivity.this).start();
                drawer.closeDrawer(GravityCompat.START);
                current_fragment = "profile";
            }
        });
        if (user.getUserId() != null) {
            Crashlytics.setUserIdentifier(user.getUserId());
        }
    }

    /**
     * Static, so it works only through the static view fields. With the home area visible it
     * clears current_fragment and shows the icons. With the container visible it clears the key
     * and calls the resume hook only for a BuyRSAFragment; other fragments keep their key.
     */
    public static void check_current_fragment_on_resume(FragmentManager fm) {
        if (feedback_container.getVisibility() == View.VISIBLE) {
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
     * Handles the toolbar menu. Recharge opens the wallet flow, and the other items start separate
     * activities. Returning false leaves the event unconsumed.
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
     * Shows a loader while the SDK checks sign-in asynchronously. Signed in opens the recharge
     * dialog with no pending bill, and signed out shows the sign-in fragment. The loader is hidden
     * on both success and error, and an error shows nothing else.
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
     * Puts the sign-in fragment into the wallet container with this activity as its listener.
     * commitAllowingStateLoss lets the commit run even after state was saved, which can happen
     * because this is reached from an async callback. The commit is not added to the back stack.
     */
    public void showUI() {
        showCitrusScreen();
        Citrus_Main fragment = Citrus_Main.newInstance(this);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .replace(R.id.containerCitrus, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Builds the recharge dialog with the app theme. A pending bill makes it non-cancelable and
     * sets the minimum top-up that the add button checks. The three preset tiles only write text
     * into amountEdit, and the watcher then redraws the highlight.
     */
    public void showLoadDialog(boolean is_pending_bill, double
            pendingAmt) {
        Dialog dialog = new Dialog(this, R.style.AppTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        dialog.setTitle("Recharge Pocket");
        final View promptView = layoutInflater.inflate(R.layout.recharge_paymentdialog, null);
        dialog.setContentView(promptView);

        final EditText amountEdit = (EditText) promptView.findViewById(R.id.amountEdit);
        final Button addButton = (Button) promptView.findViewById(R.id.addAmountBtn);

        if (is_pending_bill)
            dialog.setCancelable(false);

        currbalanceText = (TextView) promptView.findViewById(R.id.currbalanceText);
        Button logout = (Button) promptView.findViewById(R.id.btn_logout);
        // Signing out dismisses the dialog only on success; a sign-out error leaves it open.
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
        // The shown balance is whatever balanceAmount holds when getBalance returns, until the
        // fetch it starts delivers the current one.
        String amount = getBalance();
        currbalanceText.setText(amount);
        final TextView TextView500 = (TextView) promptView.findViewById(R.id.tv500);
        final TextView TextView1000 = (TextView) promptView.findViewById(R.id.tv1000);
        final TextView TextView1500 = (TextView) promptView.findViewById(R.id.tv1500);
        final TextView TextViewR500 = (TextView) promptView.findViewById(R.id.tv_r500);
        final TextView TextViewR1000 = (TextView) promptView.findViewById(R.id.tv_r1000);
        final TextView TextViewR1500 = (TextView) promptView.findViewById(R.id.tv_r1500);


        final LinearLayout fiveHundredButton = (LinearLayout) promptView.findViewById(R.id.fiveHundredButton);
        final LinearLayout oneKButton = (LinearLayout) promptView.findViewById(R.id.oneKButton);
        final LinearLayout oneKFiveButton = (LinearLayout) promptView.findViewById(R.id.oneKFiveButton);
        // Each change first resets all three tiles, then highlights one only when the text is
        // exactly "500", "1000" or "1500". Text such as "500.0" highlights none.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                oneKButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);

                TextView1000.setTextColor(getResources().getColor(R.color.black));
                TextViewR1000.setTextColor(getResources().getColor(R.color.black));

                oneKFiveButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
                TextView500.setTextColor(getResources().getColor(R.color.black));
                TextViewR500.setTextColor(getResources().getColor(R.color.black));

                fiveHundredButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
                TextView1500.setTextColor(getResources().getColor(R.color.black));

                TextViewR1500.setTextColor(getResources().getColor(R.color.black));

                if (amountEdit.getText().toString().equals("500")) {
                    fiveHundredButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);

                    TextView500.setTextColor(getResources().getColor(R.color.profile_selected));
                    TextViewR500.setTextColor(getResources().getColor(R.color.profile_selected));
                } else if (amountEdit.getText().toString().equals("1000")) {
                    oneKButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);

                    TextView1000.setTextColor(getResources().getColor(R.color.profile_selected));
                    TextViewR1000.setTextColor(getResources().getColor(R.color.profile_selected));
                } else if (amountEdit.getText().toString().equals("1500")) {
                    oneKFiveButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);

                    TextView1500.setTextColor(getResources().getColor(R.color.profile_selected));
                    TextViewR1500.setTextColor(getResources().getColor(R.color.profile_selected));
                }
            }
        });
        oneKFiveButton.setOnClickListener(view ->
        {

            amountEdit.setText("1500");


        });
        fiveHundredButton.setOnClickListener(view ->
        {
            amountEdit.setText("500");


        });
        oneKButton.setOnClickListener(view ->
        {
            amountEdit.setText("1000");


        });

        // Parses the entered amount and the last known balance; empty or non-numeric text throws,
        // is printed and leaves the dialog open. With a pending bill the minimum is the absolute
        // difference between balance and pendingAmt. For example, balance "120" with pending 300
        // gives 180, so entering 150 shows a toast ending "180.00" and entering 200 proceeds.
        addButton.setOnClickListener(view -> {

            try {
                double enterAmount = Double.parseDouble(amountEdit.getText().toString());
                double a = Double.parseDouble(balanceAmount);
                double actual;
                // Because of Math.abs, a balance of 400 with pending 300 also gives a minimum of
                // 100.
                actual = Math.abs(a - pendingAmt);
                if (is_pending_bill) {


                    if (enterAmount < actual) {

                        Utility.showToast(this, Error_Messages_Hash_Map.AMOUNT_TITLE,
                                Error_Messages_Hash_Map.AMOUNT_MESSAGE + String.format("%.2f", actual));
                    } else {
                        showCitrusScreen();

                        // The card payment gets the raw edit text as its Amount, not the parsed
                        // double. It goes on the back stack before the dialog is dismissed.
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                                .replace(R.id.containerCitrus, CardPaymentFragment.newInstance(Utils.PaymentType.LOAD_MONEY, new Amount(amountEdit.getText().toString())));
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                        dialog.dismiss();
                    }
                } else {
                    // Without a pending bill any amount that parses proceeds straight to card
                    // payment.
                    showCitrusScreen();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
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
     * Starts an async balance fetch and returns balanceAmount at once. On success the callback
     * updates balanceAmount and the latest dialog's balance view. On error it resets the value to
     * "0" but leaves the view unchanged, and the log shows the value from before either callback.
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
     * Swaps the wallet container to the wallet payment screen and adds it to the back stack.
     */
    @Override
    public void onShowWalletScreen() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .replace(R.id.containerCitrus, WalletPaymentFragment.newInstance());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A null response leaves the wallet screen open with no message. Otherwise it shows the
     * message, hides the wallet, and reloads the user so later reads see the updated data.
     */
    @Override
    public void onPaymentComplete(TransactionResponse transactionResponse) {
        if (transactionResponse != null) {
            Utils.showToast(mContext, transactionResponse.getMessage());
            hideCitrusScreen();
            user = Util.getUser(DriverFeedBackActivity.this);


        }

    }

    /**
     * Non-cash payment types open card payment with slide animations on the back stack;
     * CITRUS_CASH is ignored here.
     */
    @Override
    public void onPaymentTypeSelected(final Utils.PaymentType paymentType, final Amount amount) {

        if (paymentType != Utils.PaymentType.CITRUS_CASH) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.containerCitrus, CardPaymentFragment.newInstance(paymentType, amount));
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();

        }
    }


    /**
     * Starts both SDK calls one after the other from here; each reports its own outcome as a
     * toast.
     */
    @Override
    public void onCashoutSelected(CashoutInfo cashoutInfo) {
        /* Save the cashout information to the user's account before cashing out */
        citrusClient.saveCashoutInfo(cashoutInfo, new com.citrus.sdk.Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                Utils.showToast(getApplicationContext(), citrusResponse.getMessage());
            }

            @Override
            public void error(CitrusError error) {
                Utils.showToast(getApplicationContext(), error.getMessage());
            }
        });


        /* Then cash out the amount */
        citrusClient.cashout(cashoutInfo, new com.citrus.sdk.Callback<PaymentResponse>() {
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

    /**
     * Receives the bus event. Only when no ride is active does it send the event's email and
     * mobile with the stored access token to the server. A "200" status triggers nothing further,
     * and during an active ride the event is only logged.
     */
    @Subscribe
    public void onSendCitrusTokenEvent(SendCitrusTokenEvent event) {
        DriveMeApplication application = (DriveMeApplication) getApplication();
        Log.d("CitrusResult", "Ride is Active: " + DriveMeApplication.isRideActive);

        application = (DriveMeApplication) getApplication();
        if (!DriveMeApplication.isRideActive) {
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
}
