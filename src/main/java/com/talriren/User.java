/*
 * A plain data holder with no logic beyond getters and setters. Fields with only a getter, such as
 * userId, apiToken, the addresses, the ride state and refereeMobile, can be filled only by a
 * reflective deserializer such as Gson; citrusEmail, citrusMobile and name have only a setter and
 * leave the object only when it is serialized. Lists and nested objects are stored and returned by
 * reference.
 */
package com.talriren;

import com.talriren.notification.events.PushType;
import com.talriren.updateAddress.ModifyAddressParams;

import java.util.List;

/**
 * The signed-in user as the login, OTP-login, sign-up and profile replies send it, also kept as
 * JSON (plain Gson, Java field names) under PREF_USER_DATA, and used as the sign-up request object.
 * Server keys follow LOWER_CASE_WITH_UNDERSCORES: userId is user_id, usersCar is users_car, fields
 * that already contain underscores keep their name.
 */
public class User {

    /**
     * No setter: the id comes only from a reply or the stored JSON.
     */
    private String userId;
    /**
     * First and last name are separate fields; name further down is another single field with a
     * setter only.
     */
    private String firstname;
    private String lastname;
    /**
     * Email under the key emailid; citrusEmail below is a separate value.
     */
    private String emailid;
    /**
     * Phone kept as text, so leading zeros and a plus sign survive.
     */
    private String phone;
    /**
     * Kept so that the stored user can sign in again with pass_type=encrypt.
     */
    private String password;
    private String address;
    /**
     * Profile photo URL.
     */
    private String image;
    /**
     * A text value, not a boolean.
     */
    private String email_verified;
    /**
     * Getter only; this class never writes Constants.API_TOKEN or any other static.
     */
    private String apiToken;
    /**
     * Numeric text; BaseFragment parses it with Integer.parseInt.
     */
    private String minRideAmount;
    /**
     * Replaced as a whole through setBalance_details; nothing here recalculates it.
     */
    private UserBalance balance_details;
    /**
     * Returned by reference, so edits to the returned list change this user's list.
     */
    private List<UserCar> usersCar;
    private List<UserSOS> usersSos;
    /**
     * Same type as the address update request; home and work have getters only.
     */
    private ModifyAddressParams home_address;
    private ModifyAddressParams work_address;
    /**
     * Ride state at sign-in: {type, details[UserRideState]}.
     */
    private PushType user_ride_state;
    /**
     * "no" once the user has had a ride.
     */
    private String first_ride;
    /**
     * "local" for users inside the service area. Text, not a boolean.
     */
    private String is_local;
    /**
     * Service counts kept as text; nothing here parses them.
     */
    private String last_updated_services;
    private String total_services;
    /**
     * Setter only, like citrusMobile and name: written into the object, read by no method here.
     */
    private String citrusEmail;
    private String citrusMobile;
    private String name;
    /**
     * Device, push-token and version fields have both getter and setter, so a locally built User,
     * as for a sign-up request, can carry them.
     */
    private String deviceId;
    private String deviceType;
    private String ipAddress;
    private String gcmToken;
    private String imageUrl;
    private String auth_type;
    /**
     * An int, so an absent key leaves 0, while absent String fields stay null.
     */
    private int appVersion;
    private String appVersionName;
    /**
     * Getter only, like userId.
     */
    private String refereeMobile;
    private String device_manufact;
    private String device_model;
    private String device_product;
    private String osVersion;
    /**
     * Text flag with getter and setter; its values are not checked here.
     */
    private String remove_profile_flag;

    public String getUserId() {
        return userId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stored as given; nothing here hashes or clears it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEmail_verified() {
        return email_verified;
    }

    public void setEmail_verified(String email_verified) {
        this.email_verified = email_verified;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getMinRideAmount() {
        return minRideAmount;
    }

    public UserBalance getBalance_details() {
        return balance_details;
    }

    public void setBalance_details(UserBalance balance_details) {
        this.balance_details = balance_details;
    }

    public List<UserCar> getUsersCar() {
        return usersCar;
    }

    /**
     * Swaps the list reference; the old list is neither merged nor copied.
     */
    public void setUsersCar(List<UserCar> usersCar) {
        this.usersCar = usersCar;
    }

    public List<UserSOS> getUsersSos() {
        return usersSos;
    }

    public void setUsersSos(List<UserSOS> usersSos) {
        this.usersSos = usersSos;
    }

    /**
     * Returns the stored object itself, not a copy.
     */
    public ModifyAddressParams getHome_address() {
        return home_address;
    }

    public ModifyAddressParams getWork_address() {
        return work_address;
    }

    public PushType getUser_ride_state() {
        return user_ride_state;
    }

    public String getFirst_ride() {
        return first_ride;
    }

    /**
     * Named is_local() rather than in getter form and returns the raw text, so testing for "local"
     * is left to the caller.
     */
    public String is_local() {
        return is_local;
    }

    public String getLast_updated_services() {
        return last_updated_services;
    }

    public String getTotal_services() {
        return total_services;
    }

    public void setCitrusEmail(String citrusEmail) {
        this.citrusEmail = citrusEmail;
    }

    public void setCitrusMobile(String citrusMobile) {
        this.citrusMobile = citrusMobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    /**
     * Returns 0 when no version was set or sent.
     */
    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getRefereeMobile() {
        return refereeMobile;
    }

    public String getDevice_manufact() {
        return device_manufact;
    }

    public void setDevice_manufact(String device_manufact) {
        this.device_manufact = device_manufact;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_product() {
        return device_product;
    }

    public void setDevice_product(String device_product) {
        this.device_product = device_product;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getRemove_profile_flag() {
        return remove_profile_flag;
    }

    public void setRemove_profile_flag(String remove_profile_flag) {
        this.remove_profile_flag = remove_profile_flag;
    }
}
