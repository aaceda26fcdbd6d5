/*
 * Opens the document viewer for a local image URI and checks that the Fresco controller of its
 * zoomable view asks the pipeline for that URI. A request listener records each source URI as
 * requests start, and the test waits until the URI it passed appears among them.
 */
package com.talriren.documentView;

import android.content.Intent;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.talriren.Constants;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.facebook.zoomable.ZoomableDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fresco decodes with its native library, which only an Android device loads: on this host the
 * test follows the image as far as the pipeline's request for the URI.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewTest {

    @Test
    public void imageOfTheUriIsRequestedForTheZoomableView() throws Exception {
        TestApp.signIn();
        TestApp.fresco(false);
        Uri uri = Uri.parse("file:///sdcard/Documents/licence.png");
        // The viewer receives the URI as a string extra under Constants.INTENT_FILE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentViewActivity_.class)
                .putExtra(Constants.INTENT_FILE, uri.toString());
        DocumentViewActivity_ activity = Robolectric.buildActivity(DocumentViewActivity_.class, intent).setup().get();
        ZoomableDraweeView image = activity.findViewById(R.id.imageView);

        // A copy-on-write list lets the listener add from whatever thread the pipeline starts
        // requests on, while waitFor reads it from the test thread.
        List<Uri> requested = new CopyOnWriteArrayList<>();
        ((PipelineDraweeController) image.getController()).addRequestListener(new BaseRequestListener() {
            @Override
            public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
                requested.add(request.getSourceUri());
            }
        });
        // The listener is attached before the window is shown, so a request started by showing the
        // view is not missed.
        TestApp.showWindow(activity);
        TestApp.waitFor(() -> requested.contains(uri));
    }
}
