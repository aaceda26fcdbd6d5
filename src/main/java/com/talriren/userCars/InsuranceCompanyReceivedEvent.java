package com.talriren.userCars;

/**
 * Bus event carrying the company chosen in InsuranceCompanyTypeDialog.
 */
public class InsuranceCompanyReceivedEvent {
    private InsuranceCompany insuranceCompany;

    public InsuranceCompanyReceivedEvent(InsuranceCompany insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public InsuranceCompany getInsuranceCompany() {
        return insuranceCompany;
    }
}
