package com.talriren.check_is_local;

import com.talriren.Replies;
import com.talriren.ServiceAuthModel;
import com.talriren.TestApp;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The first launch's service-area check, through its presenter (the splash is not in the build yet). */
@RunWith(RobolectricTestRunner.class)
public class CheckIsLocalTest {

    @Test
    public void lastFixDecidesWhetherTheRiderIsLocal() throws Exception {
        TestApp.startServer();
        PublishSubject<String> check = PublishSubject.create();
        Replies<ApiResponse> replies = new Replies<>();
        new CheckIsLocalPresenter(new CheckIsLocalView() {
            public Observable<String> check_is_local() {
                return check;
            }

            public void CheckIsLocalSuccess(ApiResponse response) {
                replies.add(response);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceAuthModel(RestClient.service()));

        check.onNext("18.5913,73.7389");
        assertEquals("local", replies.next().getMessage());
        check.onNext("26.9124,75.7873");
        assertEquals("not local", replies.next().getMessage());
        // No fix yet: the splash sends the cleared PREF_LAT_LNG.
        check.onNext("");
        assertFalse(replies.next().isSuccess());
    }
}
