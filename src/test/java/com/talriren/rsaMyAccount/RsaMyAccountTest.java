package com.talriren.rsaMyAccount;

import com.talriren.Replies;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.rsaPackages.RsaPurchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;

/**
 * My RSA account through the presenter RSAMyAccountFragment is built with (the screen comes in
 * with the launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class RsaMyAccountTest {

    @Test
    public void eachCarShowsItsPackageAndStatus() throws Exception {
        User user = TestApp.signIn();
        RsaPurchases.addCar(user, "1", "KA01AB1234");
        String baleno = RsaPurchases.addCar(user, "2", "KA02CD5678");
        RsaPurchases.buy(user, baleno, "2", "2358.82");

        PublishSubject<String> load = PublishSubject.create();
        Replies<ApiResponse<List<RSAMyAccountModel>>> replies = new Replies<>();
        new RSAMyAccountPresenter(new RSAMyAccountView() {
            public Observable<String> getRSAMyAccount() {
                return load;
            }

            public void getRSAMyAccountSuccessed(ApiResponse<List<RSAMyAccountModel>> cars) {
                replies.add(cars);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceRSAMyAccountApiModel(RestClient.service()));
        load.onNext(user.getUserId());
        List<RSAMyAccountModel> cars = replies.next().getResponse();

        RSAMyAccountModel swift = cars.get(0);
        assertEquals("Swift KA01AB1234 0 0", swift.getModel_name() + " " + swift.getUd_car_no() + " "
                + swift.getRsa_package_id() + " " + swift.getIs_rsa_active());
        RSAMyAccountModel bought = cars.get(1);
        assertEquals(baleno + " Premium Plan 1 0", bought.getUd_id() + " " + bought.getPackage_name() + " "
                + bought.getIs_rsa_active() + " " + bought.getIs_pending());
        Calendar c = Calendar.getInstance();
        String from = Util.RSA_My_Account_Date_format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        c.add(Calendar.YEAR, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        String to = Util.RSA_My_Account_Date_format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        assertEquals(from + " - " + to, bought.getRsa_starts_from() + " - " + bought.getRsa_expires_on());
        assertEquals("0 used, 6 left", bought.getRsa_used_count() + " used, " + bought.getRsa_unused_count() + " left");
    }
}
