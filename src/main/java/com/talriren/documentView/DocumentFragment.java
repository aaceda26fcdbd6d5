/*
 * Fragment that inflates the document layout; its after-views hook is empty, so the layout is
 * shown exactly as inflated.
 */
package com.talriren.documentView;

import com.talriren.BaseFragment;
import com.talriren.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_document)
public class DocumentFragment extends BaseFragment {

    @AfterViews
    void init() {

    }
}
