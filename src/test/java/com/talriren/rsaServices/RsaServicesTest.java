package com.talriren.rsaServices;

import android.graphics.BitmapFactory;

import com.talriren.Constants;
import com.talriren.Replies;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.rsaPackages.RsaPurchases;
import com.talriren.rsaServices.ServiceRequest.ServiceApiServiceRequestModel;
import com.talriren.rsaServices.ServiceRequest.ServiceRequestPeram;
import com.talriren.rsaServices.ServiceRequest.ServiceRequestPresenter;
import com.talriren.rsaServices.ServiceRequest.ServiceRequestView;
import com.talriren.userCars.BlankParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Taking assistance through the presenters RsaServicesFragment is to build (it comes in with the
 * launcher): the services with their icons, and a service request for a car.
 */
@RunWith(RobolectricTestRunner.class)
public class RsaServicesTest {

    @Test
    public void serviceIsRequestedOnlyForACarWhosePackageHoldsIt() throws Exception {
        User user = TestApp.signIn();
        String withoutRsa = RsaPurchases.addCar(user, "1", "KA01AB1234");
        String basic = RsaPurchases.addCar(user, "2", "KA02CD5678");
        RsaPurchases.buy(user, basic, "1", "1178.82");

        PublishSubject<BlankParams> load = PublishSubject.create();
        Replies<ApiResponse<List<RsaServices>>> services = new Replies<>();
        new RSAPresenter(new RSAView() {
            public Observable<BlankParams> getRSAServices() {
                return load;
            }

            public void getServicesSucceeded(ApiResponse<List<RsaServices>> list) {
                services.add(list);
            }

            public void error(Throwable throwable) {
                services.error(throwable);
            }
        }, new ServiceRsaAPIModel(RestClient.service()));
        load.onNext(new BlankParams());
        List<RsaServices> list = services.next().getResponse();
        assertEquals(5, list.size());
        RsaServices towing = list.get(0);
        assertEquals("1 Towing towing.png", towing.getService_id() + " " + towing.getServiceName() + " " + towing.getImageId());
        try (InputStream icon = new URL(Constants.BASE_URL + "/assets/app_images/" + towing.getImageId()).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(icon));
        }

        PublishSubject<ServiceRequestPeram> request = PublishSubject.create();
        Replies<ApiResponse> replies = new Replies<>();
        new ServiceRequestPresenter(new ServiceRequestView() {
            public Observable<ServiceRequestPeram> putServiceRequest() {
                return request;
            }

            public void getServiceRequestResult(ApiResponse result) {
                replies.add(result);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceApiServiceRequestModel(RestClient.service()));

        request.onNext(new ServiceRequestPeram("1", "1", user.getUserId(), withoutRsa, "18.52", "73.85"));
        assertEquals("This car has no active RSA package", replies.next().getMessage());
        request.onNext(new ServiceRequestPeram("1", "5", user.getUserId(), basic, "18.52", "73.85"));
        assertFalse(replies.next().isSuccess());                       // key lockout is Premium only

        request.onNext(new ServiceRequestPeram("1", "1", user.getUserId(), basic, "18.52", "73.85"));
        assertEquals("Towing requested: our team will call you shortly", replies.next().getMessage());
        List<backend.Store.RsaServiceRequest> made = TestApp.store().rsaServiceRequests();
        assertEquals(basic + " 1", made.get(made.size() - 1).getUdId() + " " + made.get(made.size() - 1).getServiceId());
    }
}
