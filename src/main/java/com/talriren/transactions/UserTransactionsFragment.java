/*
 * Lets the user pick a from and to date, requests that range for the stored user and lists the
 * results. Requests go out through a PublishSubject that the presenter subscribes to, and
 * responses come back on the UI thread into a new adapter. Picked dates arrive as Otto bus events,
 * and a flag set by the tapped field decides which field gets the date. Both dates start as today,
 * and today's range is requested once the views are bound.
 */
package com.talriren.transactions;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.BusProvider;
import com.talriren.DatePickerFragment;
import com.talriren.DateRecievedEvent;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.R;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_user_transactions)
public class UserTransactionsFragment extends BaseFragment implements TransactionView {

    @ViewById(R.id.day)
    TextView day;
    @ViewById(R.id.date)
    TextView date;
    @ViewById(R.id.from)
    TextView from;
    @ViewById(R.id.to)
    TextView to;
    private User mUserDetail;
    ListView listViewTransactions;
    private TransactionListAdapter transactionListAdapter;
    /**
     * A PublishSubject delivers only to subscribers present when onNext runs, so a request emitted
     * before the presenter subscribes is dropped.
     */
    private PublishSubject userTransactions = PublishSubject.create();
    /**
     * True when the from field opened the date picker and false for the to field. It is read when
     * the picked date arrives.
     */
    private boolean is_from_set = false;

    @Override
    public Observable<UserTransactionParams> userTransaction() {

        return bindObservable(userTransactions.asObservable());
    }

    @Override
    @UiThread
    @IgnoredWhenDetached /* skipped when the fragment is no longer attached */
    public void userTransactionResponse(ApiResponse<List<Transactions>> transactionApiResponse) {
        // The loader shown before onNext is hidden on both success and failure.
        hideLoader();
        if(transactionApiResponse.isSuccess()){
            if (transactionApiResponse.getResponse().size() > 0) {
                transactionListAdapter = new TransactionListAdapter(getActivity(),transactionApiResponse.getResponse());
                listViewTransactions.setAdapter(transactionListAdapter);
                transactionListAdapter.notifyDataSetChanged();
            } else {
                List<Transactions> transactionsList = new ArrayList<>();
                transactionListAdapter = new TransactionListAdapter(getActivity(),transactionsList);
                listViewTransactions.setAdapter(transactionListAdapter);
                transactionListAdapter.notifyDataSetChanged();
                Utility.showToast(getActivity(), "Transaction", transactionApiResponse.getMessage() + "");
            }
        }else {
            List<Transactions> transactionsList = new ArrayList<>();
            transactionListAdapter = new TransactionListAdapter(getActivity(),transactionsList);
            listViewTransactions.setAdapter(transactionListAdapter);
            transactionListAdapter.notifyDataSetChanged();
            Utility.showToast(getActivity(), "Transaction", transactionApiResponse.getMessage() + "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listViewTransactions = (ListView) getView().findViewById(R.id.listViewTransactions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.instance().unregister(this);
    }

    @AfterViews
    void registerBusProvider() {
        BusProvider.instance().register(this);
    }
    @Click(R.id.from)
    void onFromClick() {

        // Set before the picker opens so the returned date fills the from field.
        is_from_set = true;
        DialogFragment newFragment = DatePickerFragment.newInstance();
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Click(R.id.to)
    void onToClick() {
        is_from_set = false;
        DialogFragment newFragment = DatePickerFragment.newInstance();
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @AfterViews
    void init() {

        mUserDetail = Util.getUser(getActivity());

        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);

       // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6. For example, Monday
       // is 2 and becomes 1.
       day.setText(Util.getDay(c.get(Calendar.DAY_OF_WEEK) - 1));
        // Calendar.MONTH is already 0-based, so it is passed unchanged. For example, MONTH 2 and
        // DATE 5 give Util.getMonth(2) + " 5, " + year.
        String fullDate = Util.getMonth(c.get(Calendar.MONTH)) + " " +c.get(Calendar.DATE) + ", " + c.get(Calendar.YEAR);

        date.setText(fullDate);
        // This yyyy-MM-dd text is what gets sent as the range ends. Both fields start as today, so
        // the first request covers a single day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = dateFormat.format(new Date());
        from.setText(todayDate);
        to.setText(todayDate);

        // Runs last because it reads mUserDetail and both date fields, which are all set above.
        getTodaysTransactions();
    }

    /**
     * The range is read from the field text when this runs. With no connection it shows a toast
     * and emits nothing, so no loader is left showing.
     */
    private void getTodaysTransactions() {
        UserTransactionParams userTransactionParams = new UserTransactionParams(mUserDetail.getUserId(), this.from.getText().toString(), this.to.getText().toString());
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            userTransactions.onNext(userTransactionParams);
        }
    }

    /**
     * A picked date only changes the field text, and nothing is requested until submit.
     */
    @Subscribe
    public void dateRecievedEvent(DateRecievedEvent dateRecievedEvent){
        if(is_from_set){
            from.setText(dateRecievedEvent.getDate().getDate());
        }else {
            to.setText(dateRecievedEvent.getDate().getDate());
        }
    }

    /**
     * Same check-then-emit path as getTodaysTransactions, using the dates the fields show now.
     */
    @Click(R.id.submit)
    void onCustomReportClick() {

        UserTransactionParams userTransactionParams = new UserTransactionParams(mUserDetail.getUserId(), this.from.getText().toString(), this.to.getText().toString());
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            userTransactions.onNext(userTransactionParams);
        }
    }


}
