/*
 * Base activity that owns a loading dialog, turns errors into toasts on the main thread, and ties
 * Observables to its own lifetime. onCreate and onResume both reload the stored user and copy its
 * API token into the static Constants.API_TOKEN, so later requests use the current user's token.
 * bindObservable ends a stream when onDestroy emits on the detached subject.
 */
package com.talriren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.subjects.PublishSubject;

public class BaseActivityBind extends BaseActivity {

    private AsyncLoader asyncLoader;
    /**
     * Emits once from onDestroy; every stream wrapped by bindObservable completes at that emission
     * through takeUntil.
     */
    PublishSubject<Void> detached = PublishSubject.create();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncLoader = AsyncLoader.dialog(this);
        user = Util.getUser(this);
        if(user!=null){
            Constants.API_TOKEN = user.getApiToken();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        FontUtils.setDefaultFont(this, findViewById(android.R.id.content));
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Wrap network Observables here so they complete once onDestroy emits on detached.
     */
    protected <T> Observable<T> bindObservable(Observable<T> in) {
        return AppObservable.bindActivity(this, in).takeUntil(detached);
    }


    @Override
    public void showLoader() {
        try {
            asyncLoader.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideLoader() {
        try {
            asyncLoader.dismiss();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Posts to the main looper so the toast and the dialog dismissal run on the UI thread, even
     * when error is called from a background subscriber.
     */
    public void error(Throwable throwable) {
        new Handler(Looper.getMainLooper()).post( () -> { genericError(throwable); });
    }

    private void genericError(Throwable throwable) {
        Logger.logError(throwable);
        // Only a RetrofitError whose kind is NETWORK gets "Network error". Any other throwable,
        // including a RetrofitError of another kind, gets the generic message.
        String s = isNetworkError(throwable) ? "Network error" : "Some error occurred. Try again.";
        if (this!= null) {
            Utility.showToast(this, "Error", s);
            hideLoader();
        }
    }
    private boolean isNetworkError(Throwable throwable) {
        return throwable instanceof RetrofitError
                && RetrofitError.Kind.NETWORK.equals(((RetrofitError) throwable).getKind());
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = Util.getUser(this);
        if(user!=null){
            Constants.API_TOKEN = user.getApiToken();
        }
    }

    @Override
    protected void onDestroy() {
        detached.onNext(null);
        super.onDestroy();
    }


}
