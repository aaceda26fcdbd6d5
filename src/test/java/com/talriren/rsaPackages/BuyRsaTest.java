package com.talriren.rsaPackages;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.google.gson.Gson;
import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.Constants;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.Replies;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.UserCar;
import com.talriren.home.CouponParams;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAModelParams;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAPresenter;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAView;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.ServiceAddCarInRSA;
import com.talriren.rsaPackages.BuyRSA.Buy_form.BuyPresenter;
import com.talriren.rsaPackages.BuyRSA.Buy_form.BuyView;
import com.talriren.rsaPackages.BuyRSA.Buy_form.RequestRSAPackageParam;
import com.talriren.rsaPackages.BuyRSA.Buy_form.ServiceBuyModel;
import com.talriren.rsaPackages.BuyRSA.Compare.ComparePackageFragment;
import com.talriren.rsaPackages.BuyRSA.Compare.ComparePackageFragment_;
import com.talriren.rsaPackages.BuyRSA.Compare.ComparePackagesPresenter;
import com.talriren.rsaPackages.BuyRSA.Compare.ServiceComparePackagesAPIModel;
import com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon.RSAPromoCodePresenter;
import com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon.RSAPromoCodeView;
import com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon.ServiceRSAPromoCodeModel;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.RSAPackageServicePresenter;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.RSAPackageServiceView;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.RSAPackageServices;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.ServicePackageServicesModel;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.BuyRSAPresenter;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.BuyRSAView;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.RSAPackages;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.ServiceBuyRsaAPIModel;
import com.talriren.userCars.BlankParams;
import com.talriren.userCars.InsuranceCompany;
import com.talriren.userCars.InsuranceType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing, comparing and buying RSA packages through the presenters and screens BuyRSAFragment
 * wires (BuyRSAFragment and the payment result in MainActivity come in with the launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyRsaTest {
    private User user;

    @Before
    public void signIn() {
        user = TestApp.signIn();
    }

    private List<RSAPackages> packages() throws Exception {
        PublishSubject<Object> load = PublishSubject.create();
        Replies<ApiResponse<List<RSAPackages>>> replies = new Replies<>();
        new BuyRSAPresenter(new BuyRSAView() {
            public Observable getBuyRSAPackages() {
                return load;
            }

            public void getRSAPackagesSucceeded(ApiResponse<List<RSAPackages>> packages) {
                replies.add(packages);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceBuyRsaAPIModel(RestClient.service()));
        load.onNext(new BlankParams());
        return replies.next().getResponse();
    }

    private List<String> serviceNames(String packageId) throws Exception {
        PublishSubject<String> load = PublishSubject.create();
        Replies<ApiResponse<List<RSAPackageServices>>> replies = new Replies<>();
        new RSAPackageServicePresenter(new RSAPackageServiceView() {
            public void getRSAPackagesServicesSucceeded(ApiResponse<List<RSAPackageServices>> services) {
                replies.add(services);
            }

            public Observable<String> getRSAPackageServices() {
                return load;
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServicePackageServicesModel(RestClient.service()));
        load.onNext(packageId);
        List<String> names = new ArrayList<>();
        for (RSAPackageServices s : replies.next().getResponse()) {
            names.add(s.getService_name() + " (" + s.getService_icon() + ")");
        }
        return names;
    }

    @Test
    public void packagesAndTheServicesOfEachAreListed() throws Exception {
        List<RSAPackages> packages = packages();
        assertEquals(2, packages.size());
        RSAPackages premium = packages.get(1);
        assertEquals("2 Premium Plan 1999 3799 5399", premium.getId() + " " + premium.getName() + " "
                + premium.getCost() + " " + premium.getCost_2_year() + " " + premium.getCost_3_year());
        assertEquals("9 9 18", premium.getCgst() + " " + premium.getSgst() + " " + premium.getIgst());

        assertEquals("[Towing (towing.png), Flat tyre (flat_tyre.png), Battery jump start (battery.png)]",
                serviceNames("1").toString());
        assertEquals(5, serviceNames("2").size());
    }

    private View cell(TableLayout table, int row, int column) {
        return ((ViewGroup) ((TableRow) table.getChildAt(row)).getChildAt(column)).getChildAt(0);
    }

    private int icon(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void compareShowsWhatEachPackageGivesOfEachService() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComparePackageFragment fragment = ComparePackageFragment_.builder().packages(new Gson().toJson(packages())).build();
        new ComparePackagesPresenter(fragment, new ServiceComparePackagesAPIModel(RestClient.service()));
        Fragments.loadContentFragment(activity, android.R.id.content, fragment);
        TestApp.waitFor(() -> fragment.getView() != null
                && ((ViewGroup) fragment.getView().findViewById(R.id.ll_container)).getChildCount() > 0
                && ((TableLayout) ((ViewGroup) fragment.getView().findViewById(R.id.ll_container)).getChildAt(0)).getChildCount() > 0);

        TableRow heading = (TableRow) ((TableLayout) ((ViewGroup) fragment.getView().findViewById(R.id.ll_heading_container)).getChildAt(0)).getChildAt(0);
        assertEquals("BASIC ", ((TextView) heading.getChildAt(1)).getText().toString());
        assertEquals("PREMIUM ", ((TextView) heading.getChildAt(2)).getText().toString());

        // Two fixed rows, then one per service in the server's order
        TableLayout table = (TableLayout) ((ViewGroup) fragment.getView().findViewById(R.id.ll_container)).getChildAt(0);
        assertEquals(2 + 5, table.getChildCount());
        assertEquals("FUEL DELIVERY", ((TextView) ((TableRow) table.getChildAt(5)).getChildAt(0)).getText().toString());
        assertEquals(R.drawable.hiphen, icon(cell(table, 5, 1)));                   // Basic: "No"
        assertEquals("5 litres", ((TextView) cell(table, 5, 2)).getText().toString());
        assertEquals(R.drawable.hiphen, icon(cell(table, 6, 1)));                   // Key lockout: not in Basic
        assertEquals(R.drawable.checked, icon(cell(table, 6, 2)));
    }

    private Replies<ApiResponse> promo(PublishSubject<CouponParams> codes) {
        Replies<ApiResponse> replies = new Replies<>();
        new RSAPromoCodePresenter(new RSAPromoCodeView() {
            public Observable<CouponParams> enterCoupon() {
                return codes;
            }

            public void enteredcouponsucceeded(ApiResponse response) {
                replies.add(response);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceRSAPromoCodeModel(RestClient.service()));
        return replies;
    }

    @Test
    public void promoCodeTheServerRefusesGivesNoCoupon() throws Exception {
        PublishSubject<CouponParams> codes = PublishSubject.create();
        Replies<ApiResponse> replies = promo(codes);
        codes.onNext(new CouponParams(user.getUserId(), "NOSUCHCODE"));
        ApiResponse refused = replies.next();
        assertFalse(refused.isSuccess());
        assertEquals("Invalid promo code", refused.getMessage());

        // A known code, read as BuyRSAFragment reads it: the first element of the response
        codes.onNext(new CouponParams(user.getUserId(), "rsa10"));
        ApiResponse applied = replies.next();
        JSONObject coupon = new JSONArray(new Gson().toJson(applied.getResponse())).getJSONObject(0);
        assertEquals("1 % 10", coupon.getString("coupon_id") + " " + coupon.getString("coupon_type") + " "
                + coupon.getString("coupon_value"));
    }

    @Test
    public void purchaseIsRecordedOnlyWhenPaidAndMarksTheCar() throws Exception {
        String udId = RsaPurchases.addCar(user, "1", "KA01AB1234");
        PublishSubject<RequestRSAPackageParam> buy = PublishSubject.create();
        PublishSubject<BlankParams> lead = PublishSubject.create();
        Replies<ApiResponse> replies = new Replies<>();
        new BuyPresenter(new BuyView() {
            public Observable<RequestRSAPackageParam> BuyRSA() {
                return buy;
            }

            public void BuyRsaResponse(ApiResponse response) {
                replies.add(response);
            }

            public Observable<BlankParams> generate_lead_for_rsa() {
                return lead;
            }

            public void generate_Response(ApiResponse response) {
                replies.add(response);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceBuyModel(RestClient.service()));

        // Opening the buy form sends a lead; the Token header names the user, as BaseFragment sets it
        Constants.USER_TOKEN = user.getUserId();
        lead.onNext(new BlankParams());
        assertTrue(replies.next().isSuccess());
        assertTrue(TestApp.store().rsaLeads().contains(user.getUserId()));

        // The buy form's request (BuyRSAFragment), then the gateway's answer (MainActivity)
        RequestRSAPackageParam request = new RequestRSAPackageParam();
        request.setUserId(user.getUserId());
        request.setCarId(udId);
        request.setPackage_id("1");
        request.setYear("1");
        request.setCouponId("");
        request.setAmount("1178.82");
        request.setName("Asha");
        request.setLastName("");

        // Unpaid, the payment SDK answers with an error and there is no transaction to register;
        // a transaction the gateway did not pass is refused.
        assertNull(RsaPurchases.pay(request.getAmount()));
        request.setTxStatus("FAIL");
        buy.onNext(request);
        assertEquals("Payment not received: " + CitrusClient.NOT_PAID, replies.next().getMessage());

        CitrusClient.payments = RsaPurchases.PAID;
        try {
            JSONObject tx = RsaPurchases.pay(request.getAmount());
            request.setTxStatus(tx.getString("TxStatus"));
            request.setTxId(tx.getString("TxId"));
            request.setPaymentMode(tx.getString("paymentMode"));
        } finally {
            CitrusClient.payments = CitrusClient.UNPAID;
        }
        buy.onNext(request);
        assertEquals("RSA Purchased Successfully", replies.next().getMessage());

        UserCar car = RestClient.service().getUserCars(user.getUserId()).toBlocking().first().getResponse().get(0);
        assertEquals("1 1 " + request.getTxId(), car.getRsa_package_id() + " " + car.getIs_rsa_active() + " " + car.getRsa_transaction_id());
    }

    @Test
    public void carUpdatedFromTheBuyFormKeepsItsInsurance() throws Exception {
        PublishSubject<UserCar> add = PublishSubject.create();
        PublishSubject<UserCar> update = PublishSubject.create();
        Replies<ApiResponse<List<UserCar>>> replies = new Replies<>();
        new AddCarInRSAPresenter(new AddCarInRSAView() {
            public Observable<BlankParams> getCarType() {
                return Observable.never();
            }

            public void getCarTypeSucceeded(ApiResponse<List<CarType>> types) {
            }

            public Observable<AddCarInRSAModelParams> getCarMake() {
                return Observable.never();
            }

            public void getCarMakeSucceeded(ApiResponse<List<CarMake>> makes) {
            }

            public Observable<AddCarInRSAModelParams> getCarModel() {
                return Observable.never();
            }

            public void getCarModelSucceeded(ApiResponse<List<CarModel>> models) {
            }

            public Observable<UserCar> addUserCar() {
                return add;
            }

            public void addUserCarSucceeded(ApiResponse<List<UserCar>> cars) {
                replies.add(cars);
            }

            public Observable<BlankParams> getInsuranceCompany() {
                return Observable.never();
            }

            public void getInsuranceCompanySucceeded(ApiResponse<List<InsuranceCompany>> companies) {
            }

            public Observable<BlankParams> getInsuranceType() {
                return Observable.never();
            }

            public void getInsuranceTypeSucceeded(ApiResponse<List<InsuranceType>> types) {
            }

            public Observable<UserCar> updateUserCar() {
                return update;
            }

            public void updateUserCarSucceeded(ApiResponse<List<UserCar>> cars) {
                replies.add(cars);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceAddCarInRSA(RestClient.service()));

        // As BuyRSAFragment fills the car: the picked ids, insurance company 2 and type 1
        UserCar car = new UserCar();
        car.setUser_id(user.getUserId());
        car.setCar_id("1");
        car.setCar_make_id("1");
        car.setCar_model_id("1");
        car.setIns_no("POL-9");
        car.setExp_date("2027-03-31");
        car.setIc_id("2");
        car.setIt_id("1");
        car.setCar_no("KA01AB1234");
        add.onNext(car);
        UserCar added = replies.next().getResponse().get(0);
        assertEquals("New India Assurance Comprehensive", added.getIns_company_name() + " " + added.getIns_type());

        car.setUd_id(added.getUd_id());
        car.setCar_no("KA01ZZ0001");
        update.onNext(car);
        UserCar updated = replies.next().getResponse().get(0);
        assertEquals("KA01ZZ0001 New India Assurance Comprehensive",
                updated.getCar_no() + " " + updated.getIns_company_name() + " " + updated.getIns_type());
    }
}
