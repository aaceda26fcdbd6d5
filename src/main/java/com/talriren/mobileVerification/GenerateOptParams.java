/*
 * Holds the mobile number, IP address and pos values for an OTP request, each with a getter and
 * setter.
 */
package com.talriren.mobileVerification;

public class GenerateOptParams {

    /**
     * The fields have package access, so classes in this package can also set them directly.
     */
    String mobile;
    String ipAdress;
    String pos;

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
