/*
 * Click listener for a dialog that contains a text field. It captures a fragment and an EditText
 * at creation and passes that field, the dialog and the pressed button id to the fragment's
 * handleEditConfirm.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.content.DialogInterface;
import android.widget.EditText;

final class BuyRSAFragmentEditConfirmListener implements DialogInterface.OnClickListener
{
    private final BuyRSAFragment fragment;
    private final EditText text;

    private BuyRSAFragmentEditConfirmListener(BuyRSAFragment fragment, EditText text)
    {
        this.fragment = fragment;
        this.text = text;
    }

    public static DialogInterface.OnClickListener create(BuyRSAFragment fragment, EditText text)
    {
        return new BuyRSAFragmentEditConfirmListener(fragment,text);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.handleEditConfirm(text,dialog,which);
    }
}
