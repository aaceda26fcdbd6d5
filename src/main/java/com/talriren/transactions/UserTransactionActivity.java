/*
 * Hosts the transactions screen. It loads UserTransactionsFragment and wires it to a presenter
 * over a service-backed model. It also sets up a toolbar titled Transactions whose back icon
 * finishes the activity.
 */
package com.talriren.transactions;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.network.RestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_transaction)
public class UserTransactionActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.title)
    TextView title;

    @AfterViews
    void init() {
        UserTransactionsFragment userTransactionsFragment = UserTransactionsFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, userTransactionsFragment);
        // The presenter is not stored, because it subscribes to the fragment's request stream in
        // its constructor.
        UserTransactionPresenter userTransactionPresenter = new UserTransactionPresenter(userTransactionsFragment, model());
    }

    private UserTransactionModel model() {

        return new ServiceUserTransactionModel(RestClient.service());
    }

    @AfterViews
    void initHeader() {
        title.setText("Transactions");
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

    }

}
