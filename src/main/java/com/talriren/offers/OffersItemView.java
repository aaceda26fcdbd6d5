/*
 * Renders one offer summary row in the offer_list_item layout. Binding sets the title and short
 * description and stores the image location in a field. That location goes to Fresco as a resized,
 * progressively rendered request that reuses the view's current controller, and then the default
 * font is reapplied.
 */
package com.talriren.offers;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.BaseListItemView;
import com.talriren.FontUtils;
import com.talriren.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.offer_list_item)
public class OffersItemView extends RelativeLayout implements BaseListItemView<AvailOffersList>
{
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.subtitle)
    TextView subtitle;
    @ViewById(R.id.offer_logo)
    SimpleDraweeView image;
    @ViewById(R.id.container)
    LinearLayout container;
    private Context context;
    String path;
    AvailOffersList availOffersList;
    @AfterViews
    void init()
    {

    }
    public OffersItemView(Context context)
    {
        super(context);
        this.context=context;
    }

    /**
     * The subclass generated by AndroidAnnotations runs this on the UI thread.
     */
    @UiThread
    @Override
    public void bind(AvailOffersList item)
    {
        title.setText(item.getOffer_title());
        subtitle.setText(item.getOffer_short_desc());
        // setImage reads the path from this field, so the field must be assigned before the call.
        path = item.getImage();
        setImage();
        FontUtils.setDefaultFont(context, this);
    }

    private void setImage()
    {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .setResizeOptions(new ResizeOptions(150, 150))
                .setProgressiveRenderingEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(image.getController())
                .build();

        image.setController(controller);
    }
}
