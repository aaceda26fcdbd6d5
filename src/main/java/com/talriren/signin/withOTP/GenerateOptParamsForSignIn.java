/*
 * A mutable holder for the mobile, ipAdress and pos values. The OTP view emits it, and the model
 * receives it both when an OTP is first generated and when it is resent.
 */
package com.talriren.signin.withOTP;

public class GenerateOptParamsForSignIn
{
    String mobile, ipAdress, pos;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIpAdress() {
        return ipAdress;
    }

    public void setIpAdress(String ipAdress) {
        this.ipAdress = ipAdress;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
