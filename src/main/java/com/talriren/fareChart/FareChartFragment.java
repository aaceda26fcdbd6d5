/*
 * Shows the fare chart screen: on view setup it hides the scroll content and, if a connection
 * exists, shows a loader and emits a request through a subject the presenter listens to via
 * getFareChart. The result returns through getFareChartSucceeded, which hides the loader and
 * either fills the day and night text views from the first two list entries or toasts the server
 * message. Without a connection it only toasts, leaving the content hidden and sending no request.
 */
package com.talriren.fareChart;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_farechart_new)
public class FareChartFragment extends BaseFragment implements FareChartView {

    @ViewById(R.id.daytime_play)
    TextView dayTimePlay;

    @ViewById(R.id.daytime_time)
    TextView dayTimeTime;

    @ViewById(R.id.nighttime_play)
    TextView nightTimePlay;

    @ViewById(R.id.nighttime_time)
    TextView nightTimeTime;

    @ViewById(R.id.night_cancel_bill_before)
    TextView nightCancelBillBefore;

    @ViewById(R.id.scroll_fare)
    ScrollView scrollFare;

    @ViewById(R.id.day_time_allocation)
    TextView dayTimeAllocation;

    @ViewById(R.id.night_time_allocation)
    TextView nightTimeAllocation;


    /**
     * A PublishSubject delivers only to subscribers present at onNext, so the presenter must
     * already have subscribed through getFareChart before init emits, or the request is lost.
     */
    PublishSubject getChart = PublishSubject.create();

    @AfterViews
    void init(){
        // Kept hidden until a successful response arrives, so a failed or absent request never
        // shows empty fare text.
        scrollFare.setVisibility(View.GONE);
        BlankParams bParams = new BlankParams();
        if (!Util.checkConnection(getActivity())) {

                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            }

            else {
            showLoader();
            // The BlankParams carries nothing the presenter uses; the emission itself triggers one
            // model call.
            getChart.onNext(bParams);
        }
        FontUtils.setDefaultFont(getActivity(),getActivity().findViewById(android.R.id.content));
    }

    @Override
    public Observable<BlankParams> getFareChart() {
        return bindObservable(getChart.asObservable());
    }

    /**
     * AndroidAnnotations runs this on the UI thread and skips it when the fragment is detached, so
     * the model's callback thread does not matter and views are not touched after detach.
     */
    @Override
    @UiThread
    @IgnoredWhenDetached
    public void getFareChartSucceeded(ApiResponse<List<FareChart>> response) {
        hideLoader();
        if(response.isSuccess()){
            scrollFare.setVisibility(View.VISIBLE);
            // Day values come only from entry 0 and night values only from entry 1, so the list
            // must hold at least two entries.
            dayTimeAllocation.setText(response.getResponse().get(0).getDay_from_time()+" to "+response.getResponse().get(0).getDay_to_time());
            dayTimePlay.setText("Rs."+response.getResponse().get(0).getDay_trip_charges()+" (base charge) for the first "+response.getResponse().get(0).getDay_min_ride_time()+" minutes starting from the driver arrival time.");
            dayTimeTime.setText("Rs."+response.getResponse().get(0).getDay_ride_extra_charges()+" for every "+ response.getResponse().get(0).getDay_ride_extra_time() + " minutes of driver usage time after first " +
                    response.getResponse().get(0).getDay_min_ride_time() + " minutes.");

            nightTimeAllocation.setText(response.getResponse().get(1).getNight_from_time()+" to "+response.getResponse().get(1).getNight_to_time());
            nightTimePlay.setText("Rs."+ response.getResponse().get(1).getNight_trip_charges()+" (base charge) for the first "+ response.getResponse().get(1).getNight_min_ride_time()+" minutes starting from the driver arrival time.");
           nightTimeTime.setText("Rs."+response.getResponse().get(1).getNight_ride_extra_charges()+" for every "+response.getResponse().get(1).getNight_ride_extra_time() + " minutes of driver usage time after first " +
                    response.getResponse().get(1).getNight_min_ride_time() + " minutes.");
        } else {
            // The scroll content stays hidden in this case; the loader was already hidden above.
            Utility.showToast(getActivity(),"Error",response.getMessage());
        }
    }
}
