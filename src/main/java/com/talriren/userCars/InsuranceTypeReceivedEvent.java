package com.talriren.userCars;

/**
 * Bus event carrying the insurance type chosen in InsuranceTypeDialog.
 */
public class InsuranceTypeReceivedEvent {
    private InsuranceType insuranceType;

    public InsuranceTypeReceivedEvent(InsuranceType insuranceType) {
        this.insuranceType = insuranceType;
    }

    public InsuranceType getInsuranceType() {
        return insuranceType;
    }
}
