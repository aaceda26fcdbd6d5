/*
 * Wires the free-package flow in the constructor. Each parameter object the view emits is unpacked
 * into nine fields and sent to the model, with success routed to FreeRsaResponse and failures to
 * error.
 */
package com.talriren.rsaPackages.BuyRSA.FreeRSA;

public class FreeRSAPresenter {
    public FreeRSAPresenter(FreeRSAView view, FreeRSAModel model){

        view.FreeRSA().subscribe(BuyRSAParam -> {
            model.free_rsa(BuyRSAParam.getUserId(),
                    BuyRSAParam.getCarId(),
                    BuyRSAParam.getPackage_id(),
                    BuyRSAParam.getFirst_name(),
                    BuyRSAParam.getlastName(),
                    BuyRSAParam.getEmail(),
                    BuyRSAParam.getYear(),
                    BuyRSAParam.getAmount(),
                    BuyRSAParam.getRide_id()
            ).subscribe(view::FreeRsaResponse,view::error);
        });
    }
}
