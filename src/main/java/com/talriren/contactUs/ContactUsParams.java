package com.talriren.contactUs;

/**
 * One contact-us message. The form sets only the user, the message and the IP address; name,
 * email and phone stay null and are then left out of the request.
 */
public class ContactUsParams {
    private String userId;
    private String name;
    private String email;
    private String phone;
    private String message;
    private String ipAddress;

    public ContactUsParams(String userId, String message, String ipAddress) {
        this.userId = userId;
        this.message = message;
        this.ipAddress = ipAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getMessage() {
        return message;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
