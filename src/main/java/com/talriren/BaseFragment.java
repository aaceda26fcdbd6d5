/*
 * Base fragment that holds a loading dialog, an analytics tracker and the current user, and stops
 * bound Observables when it detaches. onCreate and onResume both call initUser, which reloads the
 * user and copies its token, id and minimum ride amount into static Constants fields. error posts
 * to the main thread, and a toast is shown only while the fragment still has an activity.
 */
package com.talriren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.Tracker;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.subjects.PublishSubject;

public class BaseFragment extends Fragment {
    protected AsyncLoader asyncLoader;
    public User user;
    public Tracker gaTracker;
    /**
     * Emits from onDetach; streams passed through bindObservable complete at that emission.
     */
    PublishSubject<Void> detached = PublishSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncLoader = AsyncLoader.dialog(getActivity());
        gaTracker = ((DriveMeApplication) getActivity().getApplication()).googleAnalyticsTracker();
        initUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fonts are applied to the container passed in, which may be null, and this happens before
        // the superclass builds the view.
        onPostCreateView(container);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached.onNext(null);
    }

    protected <T> Observable<T> bindObservable(Observable<T> in) {
        return AppObservable.bindFragment(this, in).takeUntil(detached);
    }

    protected void onPostCreateView(View view) {
        FontUtils.setDefaultFont(getActivity(), view);
    }

    public void showLoader() {
        try {
            asyncLoader.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initUser();
    }

    public void hideLoader() {
        try {
            asyncLoader.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void error(Throwable throwable) {
        new Handler(Looper.getMainLooper()).post( () -> { genericError(throwable); });
    }

    private void genericError(Throwable throwable) {
        Logger.logError(throwable);
        String s = isNetworkError(throwable) ? "Network error" : "Some error occurred. Try again.";
        // Skipped once the fragment is detached, because there is no activity to show a toast in.
        // In that case the loader is not dismissed here either.
        if (getActivity() != null) {
            Utility.showToast(getActivity(), "Error", s);
            hideLoader();
        }
    }

    private boolean isNetworkError(Throwable throwable) {
        return throwable instanceof RetrofitError
                && RetrofitError.Kind.NETWORK.equals(((RetrofitError) throwable).getKind());
    }

    public boolean onBackPressed(){
        return false;
    }

    private void initUser(){
        user = Util.getUser(getActivity());
        if(user!=null){
            // gaTracker is assigned in onCreate before the first initUser call, so it is non-null
            // on both paths that reach here.
            gaTracker.set("&uid", user.getEmailid());
            Constants.API_TOKEN = user.getApiToken();
            Constants.USER_TOKEN = user.getUserId();
            // A null or empty amount leaves MIN_RIDE_AMOUNT unchanged. A non-integer string such
            // as "10.5" makes parseInt throw NumberFormatException out of onCreate or onResume.
            if(user.getMinRideAmount()!= null && !user.getMinRideAmount().equalsIgnoreCase("")) {
                Constants.MIN_RIDE_AMOUNT = Integer.parseInt(user.getMinRideAmount());
            }
        }
    }

}
