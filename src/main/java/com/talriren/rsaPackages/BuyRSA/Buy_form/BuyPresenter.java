/*
 * Wires a BuyView to a BuyModel once, in the constructor. Each value the view emits triggers one
 * model request, and each response or failure is handed back to the view.
 */
package com.talriren.rsaPackages.BuyRSA.Buy_form;

import android.util.Log;

public class BuyPresenter {

    public BuyPresenter(final BuyView view, final BuyModel model) {

        Log.d("Enter", "BuyRSAPendding");
        // Every RequestRSAPackageParam emission is unpacked into the 36 positional strings of
        // buy_rsa, so the getter order must track ServiceBuyModel.buy_rsa's parameter order. A new
        // inner subscription is made per emission, so two quick emissions send two purchases.
        view.BuyRSA().subscribe(BuyRsaParams -> model.buy_rsa(BuyRsaParams.getUserId(), BuyRsaParams.getCarId(), BuyRsaParams.getPackage_id(), BuyRsaParams.getFirstName(), BuyRsaParams.getLastName(), BuyRsaParams.getEmail(), BuyRsaParams.getCouponId(), BuyRsaParams.getYear(), BuyRsaParams.getTxnDateTime(), BuyRsaParams.getAuthIdCode(), BuyRsaParams.getAddressStreet1(), BuyRsaParams.getAddressCity(), BuyRsaParams.getAddressState(), BuyRsaParams.getAddressCountry(), BuyRsaParams.getAddressZip(), BuyRsaParams.getTransactionId(), BuyRsaParams.getFirstName(), BuyRsaParams.getLastName(), BuyRsaParams.getTxStatus(), BuyRsaParams.getPgTxnNo(), BuyRsaParams.getSignature(), BuyRsaParams.getPgRespCode(), BuyRsaParams.getCurrency(), BuyRsaParams.getIsSuccess(), BuyRsaParams.getAmount(), BuyRsaParams.getPaymentMode(), BuyRsaParams.getCardHolderName(), BuyRsaParams.getCardType(), BuyRsaParams.getCitrus_mobile(), BuyRsaParams.getCitrus_email(), BuyRsaParams.getTxRefNo(), BuyRsaParams.getTxId(), BuyRsaParams.getIsSuerRefNo(), BuyRsaParams.getCity(), BuyRsaParams.getState(), BuyRsaParams.getPincode()).subscribe(view::BuyRsaResponse, view::error));

        // The emitted BlankParams value is ignored and only signals when to request a lead.
        view.generate_lead_for_rsa().subscribe(param -> model.generate_lead_for_rsa().subscribe(view::generate_Response, view::error));
    }
}
