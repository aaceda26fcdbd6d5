/*
 * Hosts the profile screen. It builds the profile fragment, places it in the main container, wires
 * it to a presenter backed by the REST service, and registers with the event bus for the life of
 * the activity. A second container holds a recharge screen. showCitrusScreen and hideCitrusScreen
 * swap which container, header and toolbar are visible, and both the back key and a completed
 * payment return to the profile view. A completed payment also asks the profile fragment to reload
 * its balance. The side drawer is locked closed, and the toolbar menu opens the edit screen.
 */
package com.talriren.profile;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.talriren.BaseActivity;
import com.talriren.BusProvider;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.citrus.New.Citrus_Main;
import com.talriren.citrus.Utils;
import com.talriren.citrus.WalletFragmentListener;
import com.talriren.network.RestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class ProfileActivity extends BaseActivity implements WalletFragmentListener,
        Citrus_Main.UserManagementInteractionListener {

    @ViewById(R.id.drawer)
    DrawerLayout drawer;
    @ViewById(R.id.container)
    FrameLayout frameContainer;
    @ViewById(R.id.containerCitrus)
    FrameLayout frameContainerCitrus;

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.citrusTitle)
    TextView citrusTitle;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.citrusHeaderHead)
    RelativeLayout citrusHeaderHead;


    /**
     * Kept as a field so onPaymentComplete can ask this same fragment instance to refresh the
     * balance after a recharge.
     */
    ProfileFragment profileFragment;

    @AfterViews
    void init() {
        profileFragment = ProfileFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, profileFragment);
        // Paired with the unregister call in onDestroy, so the two must stay matched.
        BusProvider.instance().register(this);
        // The presenter is not stored here; it receives the fragment as its view and a model built
        // on the REST service.
        new ProfilePresenter(profileFragment, model());

        // Locked closed so the drawer cannot be swiped open on this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }



    @AfterViews
    void initHeader() {
        title.setText(getResources().getString(R.string.profile));
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.inflateMenu(R.menu.profile);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return menuItemClicked(menuItem);
            }
        });

    }

    /**
     * Returns true only for the edit item, which opens the edit activity; any other item returns
     * false, so the click is not treated as handled.
     */
    final boolean menuItemClicked(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.edit:
                ProfileEditActivity_.intent(this).start();
                return true;
        }
        return false;
    }



    private ProfileModel model() {
        return new ServiceProfileModel(RestClient.service());
    }



    /**
     * Only visibility and the header title change here; nothing is loaded into the recharge
     * container by this method.
     */
    public void showCitrusScreen() {
        frameContainerCitrus.setVisibility(View.VISIBLE);
        frameContainer.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        citrusHeaderHead.setVisibility(View.VISIBLE);
        citrusTitle.setText(getResources().getString(R.string.profile_recharge_pocket));
    }

    /**
     * Reverses showCitrusScreen; the recharge title text is left as it is.
     */
    public void hideCitrusScreen() {
        frameContainerCitrus.setVisibility(View.GONE);
        frameContainer.setVisibility(View.VISIBLE);
        citrusHeaderHead.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the recharge screen is shown, back returns to the profile view instead of closing
        // the activity.
        if (frameContainerCitrus.getVisibility() == View.VISIBLE) {
            hideCitrusScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPaymentComplete(TransactionResponse transactionResponse) {
        // A null response leaves the recharge screen open and the balance unchanged.
        if (transactionResponse != null) {
            hideCitrusScreen();
            profileFragment.getBalance();
        }

    }


    @Override
    public void onPaymentTypeSelected(Utils.PaymentType paymentType, Amount amount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.instance().unregister(this);
    }

    @Override
    public void onShowWalletScreen() {

    }

    @Override
    public void onCashoutSelected(CashoutInfo cashoutInfo) {

    }




}
