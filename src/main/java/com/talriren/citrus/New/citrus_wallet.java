/*
 * Empty fragment whose layout AndroidAnnotations' @EFragment binds to the recharge payment dialog.
 */
package com.talriren.citrus.New;

import android.support.v4.app.Fragment;

import com.talriren.R;

import org.androidannotations.annotations.EFragment;

@EFragment(value = R.layout.recharge_paymentdialog)
public class citrus_wallet extends Fragment{
	
}
