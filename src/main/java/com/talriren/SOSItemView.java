/*
 * Renders one UserSOS contact as a list row, with the name as the title and the relation and phone
 * number as the subtitle. AndroidAnnotations inflates sos_item and injects the three views into a
 * generated subclass, so bind may only run on an instance built that way, after injection.
 */
package com.talriren;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sos_item)
public class SOSItemView extends RelativeLayout implements BaseListItemView<UserSOS > {

    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.subtitle)
    TextView subtitle;

    @ViewById(R.id.container)
    LinearLayout container;

    @AfterViews
    void init() {
    }

    private Context context;

    public SOSItemView(Context context) {
        super(context);
        // Kept so that bind can pass it to FontUtils.
        this.context = context;
    }

    @Override
    public void bind(UserSOS item) {
        // Applies the default font to the whole row, this view included, before the texts are set.
        FontUtils.setDefaultFont(context,this);
        title.setText(item.getName());
        // E.g. relation "Brother" and phone "12345" give "Brother - 12345"; a null part appears as
        // the text "null".
        subtitle.setText(item.getRelation() + " - " + item.getPhoneNo());
    }
}
