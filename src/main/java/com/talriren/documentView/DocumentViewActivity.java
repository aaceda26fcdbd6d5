/*
 * Screen that shows one image whose location arrives as a string intent extra. After the views
 * bind, it sets the toolbar title and a back action that closes the screen, and initializes
 * Fresco. If a path was passed, it then loads the image into a zoomable drawee with fit-center
 * scaling, a progress bar and tap-to-retry.
 */
package com.talriren.documentView;

import android.graphics.Matrix;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.Constants;
import com.talriren.R;
import com.talriren.facebook.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Activity of zoomable layout.
 * Implemented using FrescoLib.
 */
@EActivity(R.layout.fragment_document)
public class DocumentViewActivity extends BaseActivity {
    @ViewById(R.id.imageView)
    ZoomableDraweeView imageView;

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleGestureDetector;
    private String filePath;

    @AfterViews
    void init() {
        title.setText(getResources().getString(R.string.document_view_document));
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Fresco must be initialized before setImage calls newDraweeControllerBuilder, so this has
        // to stay ahead of the setImage call below.
        Fresco.initialize(this);
        filePath = getIntent().getStringExtra(Constants.INTENT_FILE);

        // With no extra, no controller is set and the image view stays empty.
        if (filePath != null)
            setImage(Uri.parse(filePath));
    }

    /**
     * Displays image using setUri param.
     *
     * @param uri location of the image
     */
    private void setImage(Uri uri) {
        DraweeController ctrl = Fresco.newDraweeControllerBuilder().setUri(uri).setTapToRetryEnabled(true).build();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setProgressBarImage(new ProgressBarDrawable()).build();
        // The controller supplies the URI and retry behaviour, while the hierarchy supplies
        // scaling and the progress drawable; both are set on the same view.
        imageView.setController(ctrl);
        imageView.setHierarchy(hierarchy);
    }

}
