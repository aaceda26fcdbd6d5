/*
 * Loads services when the views are bound: init pushes an empty BlankParams into loadServices,
 * which the RSAPresenter reads through getRSAServices, and the reply comes back on the UI thread
 * in getServicesSucceeded. A request follows the same path: RequestService pushes a
 * ServiceRequestPeram into serviceRequest, the ServiceRequestPresenter built in init reads it
 * through putServiceRequest, and getServiceRequestResult shows the reply. A PublishSubject drops
 * items sent before anyone subscribes, so both presenters must already be subscribed when these
 * emit. The cars list is shared state: init fills the spinner from it in order, and RequestService
 * indexes it by the spinner position.
 */
package com.talriren.rsaServices;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.talriren.BaseFragment;
import com.talriren.MainActivity;
import com.talriren.R;
import com.talriren.UserCar;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.driverfeedback.DriverFeedBackActivity;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.pendingBill.PendingBillActivity;
import com.talriren.rsaMyAccount.CarListAdapter;
import com.talriren.rsaMyAccount.RSAMyAccountFragment;
import com.talriren.rsaServices.ServiceRequest.ServiceApiServiceRequestModel;
import com.talriren.rsaServices.ServiceRequest.ServiceRequestPeram;
import com.talriren.rsaServices.ServiceRequest.ServiceRequestPresenter;
import com.talriren.rsaServices.ServiceRequest.ServiceRequestView;
import com.talriren.userCars.BlankParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Take Assistance: the road-side services as tiles (RsaAdapter) and a picker of the user's cars
 * (CarListAdapter, with Buy on a car without RSA). Confirming a service requests it for the picked
 * car under its package, from the last known location. The host builds the RSAPresenter; this
 * screen builds its ServiceRequestPresenter.
 */
@EFragment(R.layout.rsa_services)
public class RsaServicesFragment extends BaseFragment implements RSAView, ServiceRequestView {

    @ViewById(R.id.sCars)
    Spinner sCars;
    @ViewById(R.id.rvServices)
    RecyclerView rvServices;

    /**
     * Hot subjects: each emission reaches only the observers subscribed at that moment.
     */
    PublishSubject<BlankParams> loadServices = PublishSubject.create();
    PublishSubject<ServiceRequestPeram> serviceRequest = PublishSubject.create();
    /**
     * Starts empty, so that with no cars the loop and the spinner adapter still get lists. It is
     * then replaced by the user's own list, and its order becomes the spinner's order.
     */
    List<UserCar> cars = new ArrayList<>();

    @AfterViews
    void init() {
        // Writes this screen's tag into the static current_fragment of whichever host holds it. A
        // host of any other type gets nothing.
        if (getActivity() instanceof MainActivity) {
            MainActivity.current_fragment = "RSA_SERVICES";
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            DriverFeedBackActivity.current_fragment = "RSA_SERVICES";
        } else if (getActivity() instanceof PendingBillActivity) {
            PendingBillActivity.current_fragment = "RSA_SERVICES";
        }
        // Built before any request can be emitted; this screen keeps no field for it.
        new ServiceRequestPresenter(this, new ServiceApiServiceRequestModel(RestClient.service()));

        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> rsaIds = new ArrayList<>();
        if (user.getUsersCar() != null) {
            cars = user.getUsersCar();
        }
        // names and rsaIds run parallel to cars, one entry per car at the same index. For example,
        // make A, model B and number C give the label "A B C".
        for (UserCar car : cars) {
            names.add(car.getMake_name() + " " + car.getModel_name() + " " + car.getCar_no());
            rsaIds.add(car.getRsa_package_id());
        }
        sCars.setAdapter(new CarListAdapter(getActivity(), names, rsaIds, this));
        rvServices.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The loader stays up until getServicesSucceeded hides it, whether the load succeeds or
        // fails.
        showLoader();
        loadServices.onNext(new BlankParams());
    }

    @Override
    public Observable<BlankParams> getRSAServices() {
        return bindObservable(loadServices.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getServicesSucceeded(ApiResponse<List<RsaServices>> services) {
        hideLoader();
        // On failure no adapter is set, so the grid stays empty and only the message shows.
        if (services.isSuccess()) {
            rvServices.setAdapter(new RsaAdapter(getActivity(), services.getResponse(), this));
        } else {
            Utility.showToast(getActivity(), "Road Side Assistance", services.getMessage());
        }
    }

    /**
     * Called by RsaAdapter when a service is confirmed: requests it for the picked car.
     */
    public void RequestService(String action, int serviceId, String serviceName) {
        // The spinner position is used directly as an index into cars, which holds only because
        // init built the spinner entries from cars in the same order.
        UserCar car = cars.get(sCars.getSelectedItemPosition());
        // Splits "lat,lng", so "12.97,77.59" gives "12.97" and "77.59". With no comma there is one
        // part, and the longitude is sent as "".
        String[] latLng = Util.getLatLng(getActivity()).split(",");
        showLoader();
        // The package id comes from the picked car, and the int serviceId is turned into text,
        // because every field of the request is a String.
        serviceRequest.onNext(new ServiceRequestPeram(car.getRsa_package_id(), String.valueOf(serviceId),
                user.getUserId(), car.getUd_id(), latLng[0], latLng.length > 1 ? latLng[1] : ""));
    }

    @Override
    public Observable<ServiceRequestPeram> putServiceRequest() {
        return bindObservable(serviceRequest.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getServiceRequestResult(ApiResponse apiResponse) {
        // The server's message is shown for success and failure alike.
        hideLoader();
        Utility.showToast(getActivity(), "Road Side Assistance", apiResponse.getMessage());
    }

    /**
     * Called by CarListAdapter's Buy on a car without RSA: back goes to Buy RSA, and from there
     * back to these services.
     */
    public void ClickAction(String action) {
        // Sets BUY_SERVICE on the host and points its current_fragment at Buy RSA before going
        // back, so the host has that state in place when back runs.
        if (getActivity() instanceof MainActivity) {
            MainActivity.BUY_SERVICE = "BUY_SERVICE";
            MainActivity.current_fragment = RSAMyAccountFragment.GO_TO_BUY_RSA;
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            DriverFeedBackActivity.BUY_SERVICE = "BUY_SERVICE";
            DriverFeedBackActivity.current_fragment = RSAMyAccountFragment.GO_TO_BUY_RSA;
        } else if (getActivity() instanceof PendingBillActivity) {
            PendingBillActivity.BUY_SERVICE = "BUY_SERVICE";
            PendingBillActivity.current_fragment = RSAMyAccountFragment.GO_TO_BUY_RSA;
        }
        getActivity().onBackPressed();
    }
}
