/*
 * An immutable value: RsaServicesFragment.RequestService builds it once and passes it through
 * putServiceRequest. With getters only, every field keeps what the constructor received.
 */
package com.talriren.rsaServices.ServiceRequest;

/**
 * A request for one road-side service for one of the user's cars (ud_id) under its package,
 * from where the user stands.
 */
public class ServiceRequestPeram {

    private String package_id;
    private String service_id;
    private String user_id;
    private String ud_id;
    /**
     * Latitude and longitude arrive as separate text, split by the caller from one "lat,lng"
     * string. long_location is "" when that string has no comma.
     */
    private String lat_location;
    private String long_location;

    public ServiceRequestPeram(String package_id, String service_id, String user_id, String ud_id,
                               String lat_location, String long_location) {
        this.package_id = package_id;
        this.service_id = service_id;
        this.user_id = user_id;
        this.ud_id = ud_id;
        this.lat_location = lat_location;
        this.long_location = long_location;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getService_id() {
        return service_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUd_id() {
        return ud_id;
    }

    public String getLat_location() {
        return lat_location;
    }

    public String getLong_location() {
        return long_location;
    }
}
