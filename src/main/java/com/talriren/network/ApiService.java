/*
 * Declares, as a Retrofit 1 interface, the server calls for sign-in and OTP checks, car lists,
 * driver search and booking, SOS contacts, offers, coupons, payments, saved addresses, the /rsa
 * package calls and map lookups. A client class passes it to RestAdapter.create, which fixes the
 * host, so each path here is relative and only works through a client whose endpoint serves it.
 * Most methods return an RxJava Observable that sends nothing until subscribed, while the two that
 * return ApiResponse directly block the caller. Form methods post their arguments as url-encoded
 * fields under their @Field keys, and the client's Gson converter parses each reply into the
 * declared return type.
 */
package com.talriren.network;

import com.talriren.BookedDriverDetail;
import com.talriren.CarMake;
import com.talriren.CarModel;
import com.talriren.CarType;
import com.talriren.ETARideCost;
import com.talriren.GeocodeResponse;
import com.talriren.GooglePlaceResponse;
import com.talriren.GooglePlacesAutoCompleteResponse;
import com.talriren.User;
import com.talriren.UserBalance;
import com.talriren.UserCancelRideDetails;
import com.talriren.UserCar;
import com.talriren.UserSOS;
import com.talriren.driverObjects.DriverSearchResult;
import com.talriren.fareChart.FareChart;
import com.talriren.mapRoute.RouteResponse;
import com.talriren.offers.AvailOffersDetails;
import com.talriren.offers.AvailOffersList;
import com.talriren.rsaMyAccount.RSAMyAccountModel;
import com.talriren.rsaPackages.BuyRSA.Compare.ComparePackages;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.RSAPackageServices;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.RSAPackages;
import com.talriren.rsaServices.RsaServices;
import com.talriren.transactions.Transactions;
import com.talriren.updateAddress.ModifyAddressParams;
import com.talriren.userCars.InsuranceCompany;
import com.talriren.userCars.InsuranceType;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * Each RestAdapter.create call builds a separate implementation, so all three clients share these
 * declarations but send them to their own endpoint, with their own headers and logging.
 */
public interface ApiService {
    /**
     * Email and password sign-in that also reports device and app details. appVersion is an int,
     * which Retrofit turns into text with String.valueOf, so 42 is posted as "42". The reply is
     * parsed as List<User> because Gson is given the full generic return type.
     */
    @FormUrlEncoded
    @POST("/Login/login_details")
    Observable<ApiResponse<List<User>>> signin(@Field("email") String email, @Field("password") String password,
                                               @Field("gcm_token") String gcmToken, @Field("device_id") String device_id, @Field("device_token") String deviceToken, @Field("device_type") String deviceType, @Field("ip_address") String ipAddress,@Field("lat_lng") String latLong, @Field("pass_type") String passType, @Field("app_version") int appVersion, @Field("app_version_name")String appVersionName,@Field("device_manufact")String device_manufact, @Field("device_model") String device_model, @Field("device_product") String device_product, @Field("os_version") String os_version);

    @FormUrlEncoded
    @POST("/Registration/post_user_detail")
    Observable<ApiResponse<List<User>>> signup(@Field("first_name") String firstName,
                                               @Field("last_name") String lastName,
                                               @Field("email") String email, @Field("pass") String password, @Field("device_id") String deviceId, @Field("device_type") String deviceType, @Field("mobile") String mobile, @Field("ip_address") String ipAddress,
                                               @Field("gcm_token") String gcm_token,@Field("profile_image_url") String profile_image_url,@Field("profile") String profile, @Field("auth_type") String auth_type,@Field("app_version") int app_version,@Field("app_version_name")String app_version_name,@Field("referee_mobile")String referee_mobile,@Field("device_manufact")String device_manufact, @Field("device_model") String device_model, @Field("device_product") String device_product, @Field("os_version") String os_version);

    /**
     * Declared with a raw ApiResponse, so Gson is given no element type for the payload of this
     * reply.
     */
    @FormUrlEncoded
    @POST("/Registration/terms")
    Observable<ApiResponse> validateTC(@Field("mobile") String mobile, @Field("user_action") String tc);

    @POST("/Car_list/get_car_trans_type")
    Observable<ApiResponse<List<CarType>>> getCarType();

    /**
     * Makes are requested per car_id; getCarModel below needs that same car_id plus a make id, so
     * a model list depends on both earlier choices.
     */
    @FormUrlEncoded
    @POST("/Car_list/get_car_makes")
    Observable<ApiResponse<List<CarMake>>> getCarMake(@Field("car_id") String carId);

    /**
     * The second parameter is called modelId but is posted as make_id; the server reads the key,
     * never the Java name.
     */
    @FormUrlEncoded
    @POST("/Car_list/get_car_models")
    Observable<ApiResponse<List<CarModel>>> getCarModel(@Field("car_id") String carId, @Field("make_id") String modelId);

    /**
     * user_id sits between the start and end location parameters, so callers must pass start
     * location, user id, end location, then the two names, in exactly this order.
     */
    @FormUrlEncoded
    @POST("/Car_list/search_car_driver")
    Observable<ApiResponse<List<DriverSearchResult>>> searchDriver(@Field("car_id") String car_id, @Field("user_start_location") String userStartLocation, @Field("user_id") String userId,
                                                                   @Field("user_end_location") String userEndLocation, @Field("start_location_name") String startLocationName, @Field("end_location_name") String endLocationName);

    /**
     * Unlike the other car-list calls, this one posts the key userId in camel case rather than
     * user_id.
     */
    @FormUrlEncoded
    @POST("/Car_list/all_car_name")
    Observable<ApiResponse<List<CarType>>> getAllCars(@Field("userId") String userId);

    /**
     * A GET with a query string instead of a form body: latlongString is URL-encoded and appended
     * as latlng, and the reply is parsed straight into GeocodeResponse rather than an ApiResponse.
     */
    @GET("/geocode/json")
    Observable<GeocodeResponse> geocode(@Query("latlng") String latlongString);

    /**
     * The reply has the same List<UserCar> type as the delete, update and add calls below, so any
     * of them can refresh a car list from its result.
     */
    @FormUrlEncoded
    @POST("/User/get_cars_datails")
    Observable<ApiResponse<List<UserCar>>> getUserCars(@Field("user_id") String userId);

    /**
     * ud_id names the saved car to delete, the same key updateUserCar uses to pick which car to
     * change.
     */
    @FormUrlEncoded
    @POST("/User/delete_car_details")
    Observable<ApiResponse<List<UserCar>>> deleteUserCar(@Field("user_id") String userId, @Field("ud_id") String carDetailId);

    /**
     * rating travels as a String, so a rating of 4 must be passed as "4".
     */
    @FormUrlEncoded
    @POST("/Feedback/post_driver_feedback")
    Observable<ApiResponse> driverFeedBack(@Field("user_id") String user_id, @Field("driver_id") String driver_id, @Field("feedback") String clientfeedback, @Field("rating") String rating);

    /**
     * Same fields as addUserCar plus ud_id, but exp_date and ins_no come in the opposite order in
     * the two signatures, so a call copied from one to the other posts the expiry date as the
     * insurance number.
     */
    @FormUrlEncoded
    @POST("/User/update_user_car_details")
    Observable<ApiResponse<List<UserCar>>> updateUserCar(@Field("user_id") String userId,
                                                         @Field("ud_id") String car_detail_id,
                                                         @Field("car_id") String carId,
                                                         @Field("car_make_id") String makeId,
                                                         @Field("car_model_id") String modelId,
                                                         @Field("exp_date") String expiryDate,
                                                         @Field("ins_no") String insuranceNumber,
                                                         @Field("ins_company_name") String companyId,
                                                         @Field("ins_type") String insuranceTypeId,
                                                         @Field("ins_photo") String insuranceImage,
                                                         @Field("car_no") String carNumber);

    /**
     * No ud_id is sent; the argument order is user, car type, make, model, insurance number, then
     * expiry date, which differs from updateUserCar above.
     */
    @FormUrlEncoded
    @POST("/User/post_user_car_details")
    Observable<ApiResponse<List<UserCar>>> addUserCar(@Field("user_id") String userId,
                                                      @Field("car_id") String carId,
                                                      @Field("car_make_id") String makeId,
                                                      @Field("car_model_id") String modelId,
                                                      @Field("ins_no") String insuranceNumber,
                                                      @Field("exp_date") String expiryDate,
                                                      @Field("ins_company_name") String companyId,
                                                      @Field("ins_type") String insuranceTypeId,
                                                      @Field("ins_photo") String insuranceImage,
                                                      @Field("car_no") String carNumber);

    /**
     * Posts only user_id, to the get_user_profile path.
     */
    @FormUrlEncoded
    @POST("/User/get_user_profile")
    Observable<ApiResponse> userVerification(@Field("user_id") String userId);

    @POST("/Car_list/get_insurance_company")
    Observable<ApiResponse<List<InsuranceCompany>>> getInsuranceCompany();

    @POST("/Car_list/get_insurance_type")
    Observable<ApiResponse<List<InsuranceType>>> getInsuranceType();

    /**
     * Creates a contact from name, relation and phone_no; updateSOSDetails below sends the same
     * three plus s_id to pick which contact to change.
     */
    @FormUrlEncoded
    @POST("/Sos/add_sos_details")
    Observable<ApiResponse<List<UserSOS>>> addSOSDetails(@Field("name") String name,
                                                         @Field("relation") String relationship,
                                                         @Field("phone_no") String phoneNumber,
                                                         @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("/Sos_update/update_data")
    Observable<ApiResponse<List<UserSOS>>> updateSOSDetails(@Field("name") String name,
                                                            @Field("relation") String relationship,
                                                            @Field("phone_no") String phoneNumber,
                                                            @Field("user_id") String userId,
                                                            @Field("s_id") String sosId);

    /**
     * Fetches the saved contacts for one user, in the same List<UserSOS> shape that the add and
     * update calls return.
     */
    @FormUrlEncoded
    @POST("/Sos_update/get_sos_datails")
    Observable<ApiResponse<List<UserSOS>>> getSOSDetails(@Field("user_id") String userId);


    /**
     * Sends the place twice, as a readable name and as a lat/long string; both come from the
     * caller and are not checked here.
     */
    @FormUrlEncoded
    @POST("/Sos/send_sos_msg")
    Observable<ApiResponse> sendSOSMessage(@Field("user_id") String userId,
                                           @Field("current_location_name") String sosLocation,
                                           @Field("current_lat_long") String sosLatLong);

    /**
     * Posts only user_id, to the /User/profile_image path.
     */
    @FormUrlEncoded
    @POST("/User/profile_image")
    Observable<ApiResponse> removeProfile(@Field("user_id") String userId);

    /**
     * coupon_id and payment_method go with the booking request; a null coupon_id is left out of
     * the form altogether.
     */
    @FormUrlEncoded
    @POST("/Car_list/search_driver_book")
    Observable<ApiResponse<List<BookedDriverDetail>>> bookRide(@Field("car_id") String carId, @Field("user_id") String userId,@Field("coupon_id") String coupon_id,@Field("payment_method")String payment_method);

    /**
     * remove_profile_flag is a String field posted next to profile, so both must be set together
     * by the caller.
     */
    @FormUrlEncoded
    @POST("/User/update_user_profile_details")
    Observable<ApiResponse<List<User>>> saveProfile(@Field("first_name") String firstname,
                                                    @Field("last_name") String lastname,
                                                    @Field("email") String email,
                                                    @Field("address") String address,
                                                    @Field("user_id") String userId,
                                                    @Field("profile") String profile,
                                                    @Field("remove_profile_flag") String remove_profile_flag);

    /**
     * Returns ApiResponse instead of an Observable, so Retrofit 1 runs it synchronously on the
     * calling thread and throws RetrofitError on failure; on Android it must not run on the main
     * thread, where network access throws.
     */
    @FormUrlEncoded
    @POST("/Update_gcm_user/update_gcm_token")
    ApiResponse sendRegistrationToken(@Field("user_id") String userId, @Field("token_id") String token);

    /**
     * The three OTP senders here and below post the same mobile, ip_address and pos fields and
     * differ only in their path.
     */
    @FormUrlEncoded
    @POST("/Registration/mobile_regis_otp")
    Observable<ApiResponse> generateOtpForSignin(@Field("mobile") String mobile,
                                       @Field("ip_address") String ipAddress,@Field("pos")String pos);
    @FormUrlEncoded
    @POST("/Registration/mobile_regis")
    Observable<ApiResponse> generateOtp(@Field("mobile") String mobile,
                                       @Field("ip_address") String ipAddress,@Field("pos")String pos);

    @FormUrlEncoded
    @POST("/Registration/resend_otp")
    Observable<ApiResponse> resend_sign_in_otp(@Field("mobile") String mobile,
                                        @Field("ip_address") String ipAddress,@Field("pos")String pos);

    /**
     * Checks an OTP during registration and returns a raw ApiResponse, unlike validateOtpForSignin
     * below, which returns the user list.
     */
    @FormUrlEncoded
    @POST("/Registration/confirm_otp_regis")
    Observable<ApiResponse> validateOtp(@Field("mobile") String mobile,
                                        @Field("otp") String otp);

    /**
     * Sends the same device and app fields as signin, with the OTP standing in for the password,
     * and returns List<User> the same way.
     */
    @FormUrlEncoded
    @POST("/Registration/confirm_otp_for_signin")
    Observable<ApiResponse<List<User>>> validateOtpForSignin(@Field("mobile") String mobile,
                                        @Field("otp") String otp,
                                        @Field("gcm_token") String gcm_token,
                                                             @Field("device_id") String deviceId,
                                                             @Field("device_token") String deviceToken,
                                                             @Field("device_type") String deviceType,
                                                             @Field("ip_address") String ipAddress,
                                                             @Field("lat_lng") String latLong,
                                                             @Field("pass_type") String passType,
                                                             @Field("app_version") int appVersion,
                                                             @Field("app_version_name") String appVersionName,
                                                             @Field("device_manufact")String device_manufact,
                                                             @Field("device_model") String device_model,
                                                             @Field("device_product") String device_product,
                                                             @Field("os_version") String os_version
                                        );

    @FormUrlEncoded
    @POST("/App_feedback/send_feedback_user")
    Observable<ApiResponse> userFeedback(@Field("user_id") String userId, @Field("message") String message);

    /**
     * user_id and ip_address are sent next to the typed name, email, phone and message.
     */
    @FormUrlEncoded
    @POST("/Contact_us/user_contact_us")
    Observable<ApiResponse> userContactUs(@Field("user_id") String userId, @Field("name") String name,
                                          @Field("email") String email, @Field("phone") String phone,
                                          @Field("message") String message, @Field("ip_address") String ipAddress);

    /**
     * Posts mobile and ip_address to the forgot_password path; updateUserPassword below then posts
     * mobile and the new password.
     */
    @FormUrlEncoded
    @POST("/Login/forgot_password")
    Observable<ApiResponse> forgotPassword(@Field("mobile") String mobile,
                                           @Field("ip_address") String ipAddress);

    @FormUrlEncoded
    @POST("/Login/update_password")
    Observable<ApiResponse> updateUserPassword(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("/Login/logout_details")
    Observable<ApiResponse> logoutUser(@Field("user_id") String userId);

    /**
     * The minutes value is sent as a String under total_mints.
     */
    @FormUrlEncoded
    @POST("/Driver_ride_request/charges_per_ride")
    Observable<ApiResponse<List<ETARideCost>>> getETARideCost(@Field("total_mints") String totalMints);

    /**
     * ride_id picks the ride whose driver details come back, as a raw ApiResponse with no element
     * type.
     */
    @FormUrlEncoded
    @POST("/driver_ride_request/get_driver_details")
    Observable<ApiResponse> driverLocation(@Field("user_id") String user_id,@Field("ride_id") String ride_id);

    /**
     * Cancels with a free-text reason; the reply is parsed as List<UserCancelRideDetails>.
     */
    @FormUrlEncoded
    @POST("/User_ride_cancel/ride_cancel")
    Observable<ApiResponse<List<UserCancelRideDetails>>> userCanelRide(@Field("user_id") String user_id,@Field("reason") String reason);

    @POST("/Transactions/user_fare_chart")
    Observable<ApiResponse<List<FareChart>>> getFareChart();

    @POST("/offers/get_all_offers")
    Observable<ApiResponse<List<AvailOffersList>>> getOfferList();

    /**
     * offer_id selects one entry from the list that getOfferList returns.
     */
    @FormUrlEncoded
    @POST("/offers/get_offer_details")
    Observable<ApiResponse<List<AvailOffersDetails>>> getOfferDetails(@Field("offer_id") String offer_id);

    /**
     * Both dates are plain Strings, sent in whatever format the caller builds; nothing here checks
     * them.
     */
    @FormUrlEncoded
    @POST("/Transactions/user_transaction")
    Observable<ApiResponse<List<Transactions>>> userTransactionDetails(
            @Field("user_id") String user_id,
            @Field("from_date") String from_date,
            @Field("to_date") String to_date
    );

    /**
     * The fourth argument is the int app version and the fifth its name, matching signin; regToken
     * is posted under oauth_token.
     */
    @FormUrlEncoded
    @POST("/User/user_location")
    Observable<ApiResponse> updateUserLocation(@Field("user_id") String userId,
                                               @Field("latlong") String latitude_longitude,
                                               @Field("oauth_token")String regToken,
                                               @Field("app_version") int app_version,@Field("app_version_name")String app_version_name );

    /**
     * Posts user_id, coupon_code and payment_mode; enterCoupon_for_rsa below posts only user_id
     * and coupon_code.
     */
    @FormUrlEncoded
    @POST("/coupon/check_coupon")
    Observable<ApiResponse> enterCoupon(@Field("user_id") String userId,
                                               @Field("coupon_code") String couponCode,
                                               @Field("payment_mode") String paymentMode);
    @FormUrlEncoded
    @POST("/coupon/check_coupon_for_rsa")
    Observable<ApiResponse> enterCoupon_for_rsa(@Field("user_id") String userId,
                                               @Field("coupon_code") String couponCode);


    @GET("/place/autocomplete/json")
    Observable<GooglePlacesAutoCompleteResponse> autoComplete(@Query("input") String place,
                                                              @Query("key") String APIKey,
                                                              @Query("types") String types,
                                                              @Query("location") String location,
                                                              @Query("components") String components

    );

    /**
     * placeid and key go in the query string, and the reply is parsed into GooglePlaceResponse,
     * not an ApiResponse.
     */
    @GET("/place/details/json")
    Observable<GooglePlaceResponse> place(@Query("placeid") String placeId,
                                          @Query("key") String APIKey);

    /**
     * The path already holds a query string, so Retrofit appends origin and destination after it
     * with &, each URL-encoded.
     */
    @GET("/directions/json?key=YOUR_GOOGLE_MAPS_API_KEY")
    Observable<RouteResponse> getRoute(
                                          @Query("origin") String origin,
                                          @Query("destination") String destination
    );

    /**
     * This path is shared with updateToken below, which posts the same four fields; here the token
     * argument comes last, there it comes second.
     */
    @FormUrlEncoded
    @POST("/v2/user/update_access_token")
    Observable<ApiResponse> updateCitrusDetails(
            @Field("user_id") String userId,
            @Field("citrus_email") String c_email,
            @Field("citrus_mobile") String citrus_mobile,
            @Field("citrus_response") String token
    );

    /**
     * Synchronous like sendRegistrationToken, so it blocks and throws RetrofitError on failure.
     * Arguments are posted by position as client_id, client_secret, grant_type, username and
     * password, whatever the Java parameter names say.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    ApiResponse autoDebitCitrus(
            @Field("client_id") String driverId,
            @Field("client_secret") String headerAccessToken,
            @Field("grant_type") String type,
            @Field("username") String driverEmail,
            @Field("password") String driverPassword
    );

    @FormUrlEncoded
    @POST("/v2/user/update_access_token")
    Observable<ApiResponse> updateToken1(
            @Field("dfgdfg") String userId,
            @Field("dfhdfhdf") String token
    );

    @FormUrlEncoded
    @POST("/v2/user/update_access_token")
    Observable<ApiResponse> updateToken(
            @Field("user_id") String userId,
            @Field("citrus_response") String token,
            @Field("citrus_email") String c_mail,
            @Field("citrus_mobile") String c_phone
    );

    /**
     * Posts user_id, access_token and ride_id and returns the resulting List<UserBalance>.
     */
    @FormUrlEncoded
    @POST("/transactions/user_pay_amount")
    Observable<ApiResponse<List<UserBalance>>> autoDebitPendingPalance(
            @Field("user_id") String userId,
            @Field("access_token") String token,
            @Field("ride_id") String rideId
    );

    /**
     * Keys follow position: for arguments (user, txn, ride, "250", "card") the form carries
     * amount=250 and paid_from=card, because the fourth parameter maps to amount and the fifth to
     * paid_from.
     */
    @FormUrlEncoded
    @POST("/transactions/user_pay_amount_by_card")
    Observable<ApiResponse<List<UserBalance>>> pay_amount_by_card(
            @Field("user_id") String userId,
            @Field("transaction_id") String token,
            @Field("ride_id") String rideId,
            @Field("amount") String amount1,
            @Field("paid_from") String amount
    );

    /**
     * addAddress posts userId first, while updateAddress and removeAddress below take the address
     * id first; place_id is sent next to the address text.
     */
    @FormUrlEncoded
    @POST("/user_data/add_user_address")
    Observable<ApiResponse<List<ModifyAddressParams>>> addAddress(
            @Field("user_id") String userId,
            @Field("tag") String tag,
            @Field("address") String address,
            @Field("place_id") String place_id
    );

    @FormUrlEncoded
    @POST("/user_data/update_user_address")
    Observable<ApiResponse<List<ModifyAddressParams>>> updateAddress(
            @Field("id") String id,
            @Field("user_id") String userId,
            @Field("tag") String tag,
            @Field("address") String address,
            @Field("place_id") String place_id
    );

    @FormUrlEncoded
    @POST("/user_data/remove_user_address")
    Observable<ApiResponse> removeAddress(
            @Field("id") String id,
            @Field("user_id") String userId
    );

    /**
     * The parameter is called userId but is posted as package_id.
     */
    @FormUrlEncoded
    @POST("/rsa/get_single_rsa_package_details")
    Observable<ApiResponse<List<RSAPackageServices>>> single_package_services(@Field("package_id") String userId);

    @POST("/rsa/get_rsa_packages")
    Observable<ApiResponse<List<RSAPackages>>> getRSAPackages();

    @POST("/rsa/get_rsa_packages_details")
    Observable<ApiResponse<List<ComparePackages>>> comapre_packages();

    @POST("/rsa/get_rsa_services")
    Observable<ApiResponse<List<RsaServices>>> getRSAServices();

    @FormUrlEncoded
    @POST("/rsa/rsa_car_details")
    Observable<ApiResponse<List<RSAMyAccountModel>>> get_rsa_details(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("/rsa/rsa_purchase_transaction_mobile")
    Observable<ApiResponse> buy_rsa(
            @Field("user_id") String userId,
            @Field("car_id") String carId,
            @Field("package_id") String packageId,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("email") String emailAddress,
            @Field("coupon_id") String couponId,
            @Field("year") String amount,
            @Field("txnDateTime") String order_id,
            @Field("authIdCode") String paymentTransactionTimestamp,
            @Field("addressStreet1") String payment_complete,
            @Field("addressCity") String paymentTrackId,
            @Field("addressState") String paymentRequestDetail,
            @Field("addressCountry") String premium_id,
            @Field("addressZip") String env,
            @Field("transactionId") String updated_plan_id,
            @Field("firstName") String pur_amount,
            @Field("lastName") String eff_date,
            @Field("TxStatus") String paymentTransactionForId,
            @Field("pgTxnNo") String paymentForId,
            @Field("signature") String paymentTransactionStatus,
            @Field("pgRespCode") String purchasedForId,
            @Field("currency") String purchasedPlan,
            @Field("isSuccess") String payment_from,
            @Field("amount") String payment_complete_hidden,
            @Field("paymentMode") String isPlanUpgrade,
            @Field("cardHolderName") String txn_source,
            @Field("cardType") String txn_mode,
            @Field("citrus_mobile") String citrus_mobile,
            @Field("citrus_email") String citrus_email,
            @Field("TxRefNo") String vehicleNumber,
            @Field("TxId") String transactionTrackId,
            @Field("issuerRefNo") String citrus_response,
            @Field("city") String city,
            @Field("state") String state,
            @Field("pincode") String pincode

    );


    /**
     * The seventh argument is posted as year and the eighth as amount, followed by ride_id.
     */
    @FormUrlEncoded
    @POST("/rsa/free_rsa_first_ride")
    Observable<ApiResponse> free_rsa(
            @Field("user_id") String userId,
            @Field("car_id") String carId,
            @Field("package_id") String packageId,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("email") String emailAddress,
            @Field("year") String amount,
            @Field("amount") String payment_amount,
            @Field("ride_id") String ride_id
    );

    /**
     * Latitude and longitude go in two separate fields here, unlike the single combined strings
     * used by the other location calls.
     */
    @FormUrlEncoded
    @POST("/rsa/rsa_service_request")
    Observable<ApiResponse> service_request(
            @Field("package_id") String package_id,
            @Field("service_id") String service_id,
            @Field("user_id") String user_id,
            @Field("ud_id") String ud_id,
            @Field("lat_location") String lat_location,
            @Field("long_location") String long_location
    );

    @POST("/rsa/generate_lead_mobile")
    Observable<ApiResponse> generate_lead_for_rsa();

    /**
     * Posts a single combined latitude/longitude string under lat_lang.
     */
    @FormUrlEncoded
    @POST("/welcome/check_is_local")
    Observable<ApiResponse> check_is_local(
            @Field("lat_lang") String lat_lang
    );
}
