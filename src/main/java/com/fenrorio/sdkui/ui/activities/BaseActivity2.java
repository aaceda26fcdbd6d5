/*
 * Hosts page fragments in one container and keeps a matching list of integer page ids, which sets
 * the action bar title and drives the back behaviour. onFragmentAdded, onFragmentReplaced and
 * replaceFragment push an id and commit a fragment transaction. onBackPressed and popToPage remove
 * ids and pop the fragment manager's back stack, whose entries are named with the same id strings.
 * onResume registers a connectivity receiver, which shows a snackbar when the network drops, and
 * an SMS receiver; onPause unregisters both and records the paused state that onBackPressed reads.
 * Subclasses supply the layout.
 */
package com.fenrorio.sdkui.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.sms.SmsReceiver;
import com.fenrorio.sdkui.ui.utils.AppConstants;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity2 extends AppCompatActivity implements ActivityListener {

    String headerTitle = "";
    String subtitle = "";
    String amount = "0";
    /**
     * Page ids in the order they were shown. The last element is the current page and sets the
     * title, and onBackPressed treats the first element as the bottom page.
     */
    final ArrayList<Integer> fragmentStack = new ArrayList<>();
    ProgressDialog progressDialog = null;
    JSONObject configJson;
    /**
     * When false, a back press on page 2 with page 0 at the bottom finishes the activity instead
     * of popping.
     */
    public boolean homeExitAllowed = false;

    int themeResId = -1;
    public boolean isProcessing = false;
    private Toolbar toolbar;
    private ConnectivityReceiver connectivityReceiver;
    private IntentFilter smsFilter;
    private IntentFilter connectivityFilter;
    private SmsReceiver smsReceiver;
    /**
     * True between onPause and the next onResume; onBackPressed skips the fragment pop while it is
     * set.
     */
    private boolean paused;

    /**
     * Parses the string from CitrusUiUtils.loadIfscConfig on first use and caches the result. If
     * parsing throws, the exception is logged and null is returned; the field stays null, so the
     * next call tries again.
     */
    public JSONObject getConfigJson() {
        if (configJson == null) {
            try {
                configJson = new JSONObject(CitrusUiUtils.loadIfscConfig(BaseActivity2.this));
            } catch (JSONException e) {
                AppLogger.getInstance().logException("JsonException", e);
            }
        }
        return configJson;
    }

    /**
     * Maps a page id to a title string. Ids 4 and 6 share the add-money title, and ids with no
     * case, such as 2, leave the current title unchanged.
     */
    void setActionBarTitleForPage(int page) {
        AppLogger.getInstance().logDebug("BaseActivity$ setActionBarTitle" + page);
        switch (page) {
            case 0:
                setActionBarTitle(getString(R.string.text_shopmatic_tores));
                break;
            case 1:
                setActionBarTitle(getString(R.string.text_add_card));
                break;
            case 3:
                setActionBarTitle(getString(R.string.text_bank_list));
                break;
            case 4:
                setActionBarTitle(getString(R.string.text_add_money));
                break;
            case 5:
                setActionBarTitle(getString(R.string.text_my_wallet));
                break;
            case 6:
                setActionBarTitle(getString(R.string.text_add_money));
                break;
            case 7:
                setActionBarTitle(getString(R.string.text_manage_cards));
                break;
            case 8:
                setActionBarTitle(getString(R.string.text_withdraw_money));
                break;
            case 9:
                setActionBarTitle(getString(R.string.label_setup_autoload));
                break;
            case 10:
                setActionBarTitle(getString(R.string.text_update_autoload));
                break;
            case 11:
                setActionBarTitle(getString(R.string.text_get_cvv));
                break;
            default:
                // do nothing
        }
    }

    @Override
    public void onCardSelected(CardOption cardOption) {

    }

    @Override
    public void onPaymentOptionSelected(PaymentOption paymentOption) {

    }

    /**
     * The page is recorded before the commit so the title changes at once. The tag and back-stack
     * name are the page id as a string, which popToPage later parses back with Integer.valueOf.
     */
    @Override
    public void onFragmentAdded(Fragment fragment, int page) {
        fragmentStack.add(page);
        setActionBarTitleForPage(page);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, fragment, String.valueOf(page));
        fragmentTransaction.addToBackStack(String.valueOf(page));
        fragmentTransaction.commit();
    }


    /**
     * The ForegroundColorSpan runs from index 0 to the full length, so the whole title is drawn in
     * AppConstants.THEME_COLOR.
     */
    void setActionBarTitle(String title) {
        SpannableString text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(AppConstants.THEME_COLOR), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(text);
    }


    /**
     * Does nothing when no dialog has been set. A hidden dialog is configured and then shown:
     * touches outside never cancel it, and the back key cancels it only if cancascalable is true.
     * A dialog that is already showing only gets the new message, so repeated calls don't show it
     * again.
     */
    @Override
    public void showStatus(boolean cancascalable, String message) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(cancascalable);
                progressDialog.setMessage(message);
                progressDialog.show();
            } else {
                progressDialog.setMessage(message);
            }
        }
    }

    /**
     * Only changes the text of a dialog already on screen and never shows one, and it does nothing
     * once the activity is finishing. An IllegalArgumentException from the dialog is logged
     * instead of thrown.
     */
    @Override
    public void updateProgressMessage(String message) {
        try {
            if (!isFinishing()) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.setMessage(message);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            AppLogger.getInstance().logException("IllegalArgumentException", e);

        }
    }

    /**
     * Returns true only when there is an active network that reports connected; a null NetworkInfo
     * counts as offline. When offline it also shows the snackbar, so callers get the message as a
     * side effect of the check.
     */
    public boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (!isConnected) {
            showNoInternetSnackbar(context);
        }
        return isConnected;
    }


    /**
     * Snackbar with message for no internet connectivity
     */
    private void showNoInternetSnackbar(Context context) {
        // The context must be an Activity, since it is cast to one to find the content view. An
        // activity that is finishing gets no snackbar.
        if (context != null) {
            if (!((Activity) context).isFinishing()) {
                Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Layout set in onCreate. It must hold the R.id.container view that every fragment transaction
     * here targets, and it may hold R.id.custom_toolbar.
     */
    protected abstract int getLayoutId();

    /**
     * replaces the fragment in the container without adding it to the back stack,
     * saves the page in the stack and sets the page header text
     *
     * @param fragment the Fragment
     * @param position the page id of the Fragment
     */
    public void replaceFragment(Fragment fragment, int position) {
        // The page id is still pushed onto fragmentStack, so the list can hold more ids than the
        // fragment back stack has entries.
        fragmentStack.add(position);
        setActionBarTitleForPage(position);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, String.valueOf(position));
        fragmentTransaction.commit();
    }

    @Override
    public void onFragmentReplaced(Fragment fragment, int page) {
        // Unlike replaceFragment, the transaction is named with the page id and added to the back
        // stack, so a back press or popToPage can bring back the previous fragment.
        fragmentStack.add(page);
        setActionBarTitleForPage(page);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, String.valueOf(page));
        fragmentTransaction.addToBackStack(String.valueOf(page));
        fragmentTransaction.commit();
    }

    @Override
    public void popToPage(String fragmentName) {
        if (!isFinishing()) {
            // Pops every back-stack entry down to and including the one named fragmentName, then
            // trims fragmentStack the same way from its end. For [0, 1, 4, 6] and "1", ids 6, 4
            // and 1 are removed, leaving [0]. The name must be a decimal page id or
            // Integer.valueOf throws. If the id is not in the list, the loop empties the list.
            getSupportFragmentManager().popBackStackImmediate(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            for (int i = fragmentStack.size() - 1; i >= 0; i--) {
                if (fragmentStack.get(i).equals(Integer.valueOf(fragmentName))) {
                    fragmentStack.remove(i);
                    break;
                } else {
                    fragmentStack.remove(i);
                }
            }
        }
    }

    public void clearFragmentStack() {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. That pop is
        // queued, while the id list is cleared at once.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentStack.clear();
    }

    public String getHeaderTitle() {
        // TextUtils.isEmpty treats null as empty, so this getter and the two below never return
        // null.
        return !TextUtils.isEmpty(headerTitle) ? headerTitle : "";
    }

    public String getSubtitle() {
        return !TextUtils.isEmpty(subtitle) ? subtitle : "";
    }

    /**
     * @return the amount, or an empty string
     */
    @Override
    public String getAmount() {
        return !TextUtils.isEmpty(amount) ? amount : "";
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppLogger.getInstance().logDebug("BaseActivity$ onBackPressed");
        // With fewer than two ids the activity finishes. Otherwise the top id is removed and the
        // title is set from the new top, so [0, 1, 4] becomes [0, 1] with the page 1 title.
        if (fragmentStack.size() > 1) {
            AppLogger.getInstance().logDebug("BaseActivity$stack top = " + fragmentStack.get(fragmentStack.size() - 1));
            AppLogger.getInstance().logDebug("BaseActivity$stack bot = " + fragmentStack.get(0));
            // With page 2 on top and page 0 at the bottom, the activity finishes instead of going
            // back, unless homeExitAllowed is set.
            if (fragmentStack.get(fragmentStack.size() - 1) == 2 && !homeExitAllowed && fragmentStack.get(0) == 0) {
                finish();
            } else {
                try {
                    fragmentStack.remove(fragmentStack.size() - 1);
                    setActionBarTitleForPage(fragmentStack.get(fragmentStack.size() - 1));
                } catch (IndexOutOfBoundsException ex) {
                    AppLogger.getInstance().logException("IndexOutOfBoundsException", ex);
                }
                // After onPause the fragment pop is skipped, but the page id has already been
                // removed above. The pop is queued, not immediate: results reach here from a
                // fragment's onResume, while the fragment manager is still moving fragments.
                if (!isFinishing() && !paused) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout is set first because the toolbar lookup below needs it.
        setContentView(getLayoutId());
        toolbar = (Toolbar) findViewById(R.id.custom_toolbar);

        // The connectivity receiver and filter are built here, and onResume registers them.
        connectivityReceiver = new ConnectivityReceiver();
        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // The up button is enabled only when the layout has R.id.custom_toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tintUpArrow();

    }

    private void tintUpArrow() {
        // SRC_ATOP keeps the arrow's shape and replaces its colour with AppConstants.THEME_COLOR.
        // The tinted arrow is installed as the up indicator only when a toolbar exists.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.img_back_arrow);
        upArrow.setColorFilter(AppConstants.THEME_COLOR, PorterDuff.Mode.SRC_ATOP);

        if (toolbar != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean callSuper = false;
        switch (item.getItemId()) {
            // The up button acts like the back key, including the page-stack handling, and
            // consumes the event; other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                callSuper = true;
                break;
        }
        return callSuper ? super.onOptionsItemSelected(item) : true;
    }

    @Override
    protected void onPause() {
        // Both receivers are unregistered and nulled here so that each onResume registers them
        // exactly once.
        unregisterSmsReceiver();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        super.onPause();
        // paused is set after super.onPause and cleared at the end of onResume, so onBackPressed
        // sees it true only between the two.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the receiver is dropped in onPause, so it is created again here
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
        }
        // Each registration here pairs with the unregister in onPause, using the filter built in
        // onCreate.
        registerReceiver(connectivityReceiver, connectivityFilter);
        registerSmsReceiver();
        paused = false;
    }

    /**
     * The filter and its priority, read from an integer resource, are built only together with a
     * new receiver. Because unregisterSmsReceiver nulls the receiver, both are rebuilt on every
     * resume.
     */
    private void registerSmsReceiver() {
        if (smsReceiver == null) {
            smsReceiver = new SmsReceiver();

            smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            smsFilter.setPriority(getResources().getInteger(R.integer.SMS_RECEIVE_PRIORITY));
        }
        registerReceiver(smsReceiver, smsFilter);
    }

    private void unregisterSmsReceiver() {
        // The null check lets this run when nothing is registered.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * Inner (non-static) class so it can call the activity's isNetworkAvailable. Each connectivity
     * broadcast rechecks the network, which shows the snackbar when offline; the returned result
     * is ignored.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isNetworkAvailable(context);
        }
    }
}
